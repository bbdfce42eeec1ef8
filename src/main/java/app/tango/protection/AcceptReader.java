/*
 * Turns a payload object into an accept model. Each lookup key is built at run time by
 * decodeString and then used to read an optional token string, a string and an int, which feed the
 * accept constructor. decodeString walks its input two chars at a time and runs sixteen rounds per
 * pair. In each round both halves are updated through a helper loaded by reflection, whose Method
 * is cached in ReflectionCache.methods, and a second cached helper moves the shared
 * PairIndexHolder forward.
 */
package app.tango.protection;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrorel.protection.functional.isSubclassErrorHandlingOn;
import com.welrorel.protection.model.accept;
import com.welrorel.protection.model.handleToken;

import java.lang.reflect.Method;

public final class AcceptReader {
    private static int decodeSeed;
    private static int decodeState = 1;
    private static int flowSeed;
    /**
     * The two roundMix chars go in unchanged as the fourth helper argument, while the two roundKey
     * chars are XORed with a long constant before each use.
     */
    private static char roundMix1 = '\u6617';
    private static char roundKey1 = '\uc13e';
    private static char roundMix2 = '\u8f51';
    private static char roundKey2 = '\u06b0';
    private static int flowState = 1;

    /**
     * Reads the model from the given payload.
     */
    public static accept readAccept(PayloadObject payload)
            throws PayloadException {
        // Linux process ids stay below 2^22, so the shift gives 0 and the key length is 17.
        int tokenKeyLength = (android.os.Process.myPid() >> 22) + 17;
        Object[] tokenKey = new Object[1];
        // decodeString writes its output into the one-element array, so the caller reads
        // result[0], casts it to String and interns it before using it as a key.
        decodeString("",
                tokenKeyLength, tokenKey);
        isSubclassErrorHandlingOn optionalToken;
        // Only when this key is present is the payload's string wrapped in handleToken through
        // isSubclassErrorHandlingOn.Protection; otherwise the value comes from
        // isSubclassErrorHandlingOn.getToken().
        if (payload.has(((String) tokenKey[0]).intern())) {
            // The default scroll delay is far below 65536, so the shift gives 0 and the length is
            // 17.
            int tokenValueLength = 17 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            Object[] tokenValueKey = new Object[1];
            decodeString("",
                    tokenValueLength, tokenValueKey);
            String tokenValue = payload.getString(((String) tokenValueKey[0]).intern());
            optionalToken = isSubclassErrorHandlingOn.Protection(new handleToken(tokenValue));
            int next = flowSeed + 99;
            flowState = next % 128;
            int parity = next % 2;
        } else {
            optionalToken = isSubclassErrorHandlingOn.getToken();
        }
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // The sign of the timeout is subtracted: a positive timeout gives a length of 6 - 1 = 5,
        // zero gives 6 and a negative one gives 7.
        int stringKeyLength = 6 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        Object[] stringKey = new Object[1];
        decodeString("", stringKeyLength, stringKey);
        // Unlike the token key, these two reads are not guarded by has(), so whatever
        // PayloadObject does for a missing key is what readAccept passes on.
        String stringValue = payload.getString(((String) stringKey[0]).intern());
        int intKeyLength = 9 - TextUtils.indexOf("", '0', 0);
        Object[] intKey = new Object[1];
        decodeString("", intKeyLength, intKey);
        int intValue = payload.getInt(((String) intKey[0]).intern());
        // The model is built only after all three values are read, so a failed read leaves no
        // partial model.
        accept model = new accept(stringValue, intValue, optionalToken);
        int after = flowSeed + 97;
        flowState = after % 128;
        int afterParity = after % 2;
        return model;
    }

    /**
     * Decodes an obfuscated string pairwise in 16 rounds and stores it in result[0].
     */
    private static void decodeString(String encoded, int length, Object[] result) {
        try {
            int next = decodeState + 23;
            decodeSeed = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            // A null input gives a null array, whose length access throws a NullPointerException
            // that the outer catch passes to rethrow.
            char[] chars = (char[]) ((encoded != null ? 1 : 0) != 0 ? encoded.toCharArray() : encoded);
            PairIndexHolder holder = new PairIndexHolder();
            // decoded is as long as the input, but only its first length chars become the result,
            // so length must not exceed the input length.
            char[] decoded = new char[chars.length];
            holder.index = 0;
            char[] pair = new char[2];
            // Chars are read in pairs, so the input must have an even length or chars[index + 1]
            // overruns on the last pair.
            while (holder.index < chars.length) {
                pair[0] = chars[holder.index];
                pair[1] = chars[holder.index + 1];
                int step = decodeState + 119;
                decodeSeed = step % 128;
                int stepParity = step % 2;
                // sum is an int that drops by 40503 each round, so after 16 rounds it reaches
                // 58224 - 16 * 40503 = -589824.
                int sum = 58224;
                for (int round = 0; (round < 16 ? 0 : 1) != 1; round++) {
                    char high = pair[1];
                    char low = pair[0];
                    // Since + binds tighter than ^, this is (low + sum) XOR ((low << 4) + key),
                    // where the cast to char keeps only the low 16 bits of the XORed key.
                    int mixA = low + sum ^ (low << 4) + (char) (int) (roundKey1 ^ 0x461accc8a5678bfbL);
                    int shiftedA = low >>> 5;
                    char mixCharA = roundMix1;
                    char newHigh;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) mixCharA;
                        args[2] = shiftedA;
                        args[1] = mixA;
                        args[0] = (int) high;
                        // The helper is looked up by an int id and loaded through
                        // ReflectionCache.loadClass only on the first miss. Later rounds reuse the
                        // cached Method, so the loadClass arguments matter only once.
                        Object method = ReflectionCache.methods.get(-1216033305);
                        if (method == null) {
                            int nameLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 34;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            method = ((Class) ReflectionCache.loadClass(nameLength,
                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1926,
                                    (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16)))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methods.put(-1216033305, method);
                        }
                        // The static helper is invoked with a null receiver, and its boxed
                        // Character result becomes the new high half.
                        newHigh = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps the helper's exceptions in InvocationTargetException.
                        // Throwing the cause surfaces the helper's own exception, and a throwable
                        // with no cause is rethrown as is.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The high half is stored before mixB is computed, so the second half-round
                    // works on the updated value; swapping the order would change every decoded
                    // char.
                    pair[1] = newHigh;
                    char currentLow = pair[0];
                    int mixB = newHigh + sum ^ (newHigh << 4) + (char) (int) (roundKey2 ^ 0x461accc8a5678bfbL);
                    int shiftedB = newHigh >>> 5;
                    char mixCharB = roundMix2;
                    char newLow;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) mixCharB;
                        args[2] = shiftedB;
                        args[1] = mixB;
                        args[0] = (int) currentLow;
                        Object method = ReflectionCache.methods.get(-1216033305);
                        if (method == null) {
                            // This branch shares the cache id of the first half-round, so
                            // whichever branch runs first fills the entry for both.
                            int nameLength = View.resolveSize(0, 0) + 34;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            method = ((Class) ReflectionCache.loadClass(nameLength,
                                    1927 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    (char) (TextUtils.indexOf("", '0', 0) + 1)))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methods.put(-1216033305, method);
                        }
                        newLow = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    pair[0] = newLow;
                    sum -= 40503;
                }
                decoded[holder.index] = pair[0];
                decoded[holder.index + 1] = pair[1];
                // No other code moves holder.index forward, so the while loop ends only if this
                // helper, given the holder twice, moves it forward.
                try {
                    Object[] args = new Object[2];
                    args[1] = holder;
                    args[0] = holder;
                    Object method = ReflectionCache.methods.get(-162523820);
                    if (method == null) {
                        int nameLength = 18 - View.MeasureSpec.getSize(0);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class) ReflectionCache.loadClass(nameLength,
                                1496 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                (char) (32372 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(-162523820, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // The result is cut to length chars, which may be fewer than were decoded.
            result[0] = new String(decoded, 0, length);
        } catch (Throwable thrown) {
            // rethrow lets checked throwables such as the helper's causes leave a method that
            // declares none.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
