/*
 * Builds a PayloadObject from an accept model and writes handleToken values into a PayloadBuilder,
 * with every field key built at run time by decodeString. protect stores model.protection as a
 * string and model.getToken as an integer, then hands a TokenWriter over the builder to
 * model.BuildConfig.protection before building. addToken delegates to writeToken, which stores
 * token.ErrorHandler under its own key. decodeString takes length chars from encodedChars starting
 * at offset, sends each through two helpers loaded by reflection and cached in
 * ReflectionCache.methods, and moves a shared IndexHolder forward with a third.
 */
package app.tango.protection;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrorel.protection.model.accept;
import com.welrorel.protection.model.handleToken;

import java.lang.reflect.Method;

public final class ProtectionHelper {
    private static int decodeSeed;
    private static int decodeState = 1;
    static int flowState = 1;
    static int flowSeed;
    private static char[] encodedChars = {};
    /**
     * decodeKey is passed unchanged as the third argument of the per-char mixing helper, so every
     * key decoded here shares it.
     */
    private static long decodeKey = -4105356685623146798L;

    /**
     * Builds the request payload from the given model.
     */
    public static PayloadObject protect(accept model) {
        // Each put returns a builder, and the next step uses that returned builder rather than the
        // original.
        PayloadBuilder builder = PayloadBuilder.create();
        int firstLength = 4 - MotionEvent.axisFromString("");
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        char firstKey = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
        // Pressed-state durations are far below 65536 ms, so the offset is 0.
        int firstOffset = ViewConfiguration.getPressedStateDuration() >> 16;
        Object[] firstResult = new Object[1];
        decodeString(firstLength, firstKey, firstOffset, firstResult);
        PayloadBuilder withString = builder.putString(((String) firstResult[0]).intern(), model.protection);
        // A touch slop under 256 pixels shifts to 0, giving a length of 10.
        int secondLength = 10 - (ViewConfiguration.getTouchSlop() >> 8);
        char secondKey = (char) (41455 - TextUtils.getOffsetAfter("", 0));
        // Color.alpha(0) takes bits 24 to 31 of 0, which is 0, so the offset is 5.
        int secondOffset = Color.alpha(0) + 5;
        Object[] secondResult = new Object[1];
        decodeString(secondLength, secondKey, secondOffset, secondResult);
        PayloadBuilder withInteger = withString.putInteger(((String) secondResult[0]).intern(),
                Integer.valueOf(model.getToken));
        // The TokenWriter wraps the builder after both puts, and build runs only after
        // BuildConfig.protection returns, so anything written through it is part of the built
        // payload.
        model.BuildConfig.protection(new TokenWriter(withInteger));
        PayloadObject payload = withInteger.build();
        int next = flowSeed + 89;
        flowState = next % 128;
        if ((next % 2 == 0 ? 81 : 73) == 81) {
            throw null;
        }
        return payload;
    }

    static void writeToken(PayloadBuilder builder, handleToken token) {
        int next = flowSeed + 103;
        flowState = next % 128;
        int parity = next % 2;
        // MeasureSpec.getMode(0) is 0 (UNSPECIFIED), so the length is 17.
        int length = 17 - View.MeasureSpec.getMode(0);
        char key = (char) TextUtils.getOffsetAfter("", 0);
        // '0' has no mirror, so getMirror returns it unchanged (48), and the offset is 63 - 48 =
        // 15.
        int offset = 63 - AndroidCharacter.getMirror('0');
        Object[] result = new Object[1];
        decodeString(length, key, offset, result);
        // The builder returned by putString is not kept here.
        builder.putString(((String) result[0]).intern(), token.ErrorHandler);
        int after = flowSeed + 23;
        flowState = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Decodes an obfuscated string and stores it in result[0].
     */
    private static void decodeString(int length, char key, int offset, Object[] result) {
        try {
            IndexHolder holder = new IndexHolder();
            // values gets one mixed long per output char in the first phase. The same while(true)
            // loop then turns them into chars once the index reaches length.
            long[] values = new long[length];
            holder.index = 0;
            while (true) {
                // When the index reaches length, the second phase resets the index to 0 and
                // narrows each value to a char, keeping its low 16 bits. It relies on the advance
                // helper to end that inner loop as well.
                if ((holder.index < length ? 1 : 0) != 1) {
                    char[] chars = new char[length];
                    holder.index = 0;
                    int next = decodeSeed + 83;
                    decodeState = next % 128;
                    int parity = next % 2;
                    while ((holder.index < length ? 95 : 29) != 29) {
                        int step = decodeState + 123;
                        decodeSeed = step % 128;
                        int stepParity = step % 2;
                        chars[holder.index] = (char) (int) values[holder.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = holder;
                            args[0] = holder;
                            Object method = ReflectionCache.methods.get(1632514200);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(Color.green(0) + 19,
                                        TextUtils.indexOf("", "", 0, 0) + 1769,
                                        (char) (50228 - (ViewConfiguration.getTapTimeout() >> 16))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methods.put(1632514200, method);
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
                    String decodedString = new String(chars);
                    int done = decodeSeed + 79;
                    decodeState = done % 128;
                    int doneParity = done % 2;
                    // The decoded string goes into result[0], and the method returns without
                    // re-entering the first phase.
                    result[0] = decodedString;
                    return;
                }
                int step = decodeState + 9;
                decodeSeed = step % 128;
                int stepParity = step % 2;
                // The slot is captured before any helper runs, because the advance helper changes
                // holder.index before values[current] would otherwise be read.
                int current = holder.index;
                // offset + length must not go past encodedChars, or the resulting
                // ArrayIndexOutOfBoundsException leaves through rethrow.
                char encoded = encodedChars[offset + holder.index];
                long decoded;
                try {
                    Object[] args = {(int) encoded};
                    Object method = ReflectionCache.methods.get(-85953978);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 40,
                                Drawable.resolveOpacity(0, 0) + 66,
                                (char) (22727 - (ViewConfiguration.getJumpTapTimeout() >> 16))))
                                .getMethod("", int.class);
                        ReflectionCache.methods.put(-85953978, method);
                    }
                    // The first helper maps the char, passed as an int, to a long that the mixing
                    // helper then combines with the position, decodeKey and the key char.
                    decoded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long position = holder.index;
                long mixKey = decodeKey;
                long mixed;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = mixKey;
                    args[1] = position;
                    args[0] = decoded;
                    Object method = ReflectionCache.methods.get(312241992);
                    if (method == null) {
                        int nameLength = 19 - KeyEvent.keyCodeFromString("");
                        int nameOffset = 1185 - (KeyEvent.getMaxKeyCode() >> 16);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        method = ((Class) ReflectionCache.loadClass(nameLength, nameOffset,
                                (char) (54775 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1))))
                                .getMethod("", long.class, long.class, long.class, int.class);
                        ReflectionCache.methods.put(312241992, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                values[current] = mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = holder;
                    args[0] = holder;
                    Object method = ReflectionCache.methods.get(1632514200);
                    if (method == null) {
                        // This loads the same cache id as the second phase, so whichever call site
                        // runs first fills the entry for both.
                        method = ((Class) ReflectionCache.loadClass(19 - Color.blue(0),
                                1768 - TextUtils.lastIndexOf("", '0'), (char) (50228 - Drawable.resolveOpacity(0, 0))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(1632514200, method);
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
        } catch (Throwable thrown) {
            // Checked throwables from the reflective helpers leave undeclared through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Apart from the counter updates, addToken only forwards the builder and token to writeToken.
     */
    static void addToken(PayloadBuilder builder, handleToken token) {
        int next = flowState + 39;
        flowSeed = next % 128;
        int parity = next % 2;
        writeToken(builder, token);
        int after = flowSeed + 77;
        flowState = after % 128;
        if ((after % 2 == 0 ? 5 : 47) == 5) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the throwable passes through unchanged, and the
        // return type exists only for throw rethrow(...) at call sites.
        throw (T) thrown;
    }
}
