/*
 * Turns byte arrays into lowercase hexadecimal text, two digits per byte with the high nibble
 * first. toString joins the default object text, two strings built at run time by decode, and the
 * charset captured at construction. decode copies a key and a table, alters them with a mask and a
 * shift, then for each input char calls reflectively loaded static methods, caches each Method in
 * ReflectionCache.methods, and XORs the result with the fields set by initKeys. The static
 * initializer sets the keys and defaultCharset before any instance exists, and the instance
 * charset field copies defaultCharset.
 */
package app.tango.internal;

import app.tango.protection.CharsetConstants;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.nio.charset.Charset;

public final class HexEncoder {
    // Opaque-predicate counters used while decoding strings.
    private static int decodeSeed;
    private static int decodeState = 1;
    // Opaque-predicate counters for the remaining methods.
    private static int predicateSeed;
    /**
     * keyLong, keyInt and keyChar are assigned by initKeys, and decode XORs each with the same
     * 64-bit constant to build the final mask for every output char.
     */
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;
    /**
     * Assigned once in the static initializer from CharsetConstants.charset.
     */
    private static Charset defaultCharset;
    /**
     * Lowercase digits indexed by nibble value 0 to 15.
     */
    private static final char[] HEX_DIGITS;
    private static int predicateState;
    /**
     * Instance initializers run after class initialization, so this holds the value defaultCharset
     * received in the static block.
     */
    private final Charset charset = HexEncoder.defaultCharset;

    static {
        predicateState = 1;
        // Keys are set first, so decode, which only toString reaches and which needs an instance,
        // always finds them assigned.
        initKeys();
        ExpandableListView.getPackedPositionForChild(0, 0);
        SystemClock.elapsedRealtimeNanos();
        defaultCharset = CharsetConstants.charset;
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        int next = predicateSeed + 19;
        predicateState = next % 128;
        int parity = next % 2;
    }

    /**
     * Delegates to encodeChars; toHexString is its only caller here.
     */
    private static char[] toChars(byte[] array) {
        int next = predicateState + 49;
        predicateSeed = next % 128;
        if (next % 2 != 0) {
            encodeChars(array);
            ((Object) null).hashCode();
            throw null;
        }
        return encodeChars(array);
    }

    private static char[] encodeChars(byte[] array) {
        int next = predicateState + 119;
        predicateSeed = next % 128;
        int parity = next % 2;
        // Passing the shared lowercase table means a byte such as 0xFF becomes "ff", not "FF".
        char[] encode = encode(array, HEX_DIGITS);
        int step = predicateSeed + 75;
        predicateState = step % 128;
        int stepParity = step % 2;
        return encode;
    }

    /**
     * Writes two chars per byte into a fresh array twice the input length, so three bytes give six
     * chars and an empty array gives an empty array; a null array throws when its length is read.
     */
    private static char[] encode(byte[] array, char[] digits) {
        int next = predicateSeed + 11;
        predicateState = next % 128;
        int parity = next % 2;
        int length = array.length;
        char[] cArr = new char[length << 1];
        int index = 0;
        int out = 0;
        while (index < length) {
            int seed = predicateSeed;
            int step = seed + 43;
            predicateState = step % 128;
            if (step % 2 == 0) {
                int second = out + 78;
                byte b = array[index];
                cArr[out] = digits[(b & 0x66e4) * 5];
                out = second + 57;
                cArr[second] = digits[b | 0x1c];
                index += 102;
            } else {
                int second = out + 1;
                byte b = array[index];
                // Masking before the unsigned shift removes sign extension: byte 0xAB is the int
                // -85 (0xFFFFFFAB), & 0xf0 gives 0xA0, >>> 4 gives 10, so 'a'; the low nibble 0xB
                // then gives 'b'.
                cArr[out] = digits[(b & 0xf0) >>> 4];
                out = second + 1;
                cArr[second] = digits[b & 0xf];
                index++;
            }
            seed += 123;
            predicateState = seed % 128;
            int seedParity = seed % 2;
        }
        return cArr;
    }

    /**
     * Returns a new String of twice the input length, for example {0x01, 0xFF} becomes "01ff".
     */
    public static String toHexString(byte[] bArr) {
        String str = new String(toChars(bArr));
        int next = predicateState + 95;
        predicateSeed = next % 128;
        int parity = next % 2;
        return str;
    }

    @Override
    public final String toString() {
        // The result is the default Object text, then the first decoded string, then charset, then
        // the second decoded string; intern returns the canonical instance of each decoded string.
        StringBuilder builder = new StringBuilder().append(super.toString());
        // Mask and shift for the first decode come from ViewConfiguration values; decode XORs the
        // mask into key char 0 and adds the shift to table char 2.
        char mask = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 30386);
        int shift = 876415114 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] result = new Object[1];
        decode("\u2d04\u4f2d\u33af\uc2dd", "\u4835\u4868\u2585\uaf00\u630b\ud4e6\u56b2\u7a47\u5215\u98af\u320c\u31ba\u29e1",
                mask, "\u8a26\u3d08\ub234\u6476", shift, result);
        StringBuilder withCharset = builder.append(((String) result[0]).intern()).append(charset);
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        // The signum of the packed position plus a fixed offset gives the mask for the second
        // decode.
        char mask2 = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 28654);
        int shift2 = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 1840507046;
        Object[] result2 = new Object[1];
        decode("\u2d04\u4f2d\u33af\uc2dd", "\u54bf", mask2, "\u5ab6\u4c17\ued92\u406f", shift2, result2);
        String text = withCharset.append(((String) result2[0]).intern()).toString();
        int next = predicateSeed + 119;
        predicateState = next % 128;
        int parity = next % 2;
        return text;
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decode(String table, String input, char mask, String key, int shift, Object[] out) {
        try {
            int next = decodeSeed + 65;
            decodeState = next % 128;
            char[] keyChars;
            if (next % 2 == 0) {
                int trap = 73 / 0;
                keyChars = key != null ? key.toCharArray() : null;
            } else {
                keyChars = key != null ? key.toCharArray() : null;
            }
            char[] inputChars;
            if (input != null) {
                int step = decodeState + 97;
                decodeSeed = step % 128;
                if (step % 2 != 0) {
                    input.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                inputChars = input.toCharArray();
            } else {
                inputChars = null;
            }
            char[] tableChars;
            if (table != null) {
                int step = decodeSeed + 71;
                decodeState = step % 128;
                if (step % 2 != 0) {
                    tableChars = table.toCharArray();
                } else {
                    tableChars = table.toCharArray();
                    int trap = 25 / 0;
                }
            } else {
                tableChars = null;
            }
            // CipherState carries the loop index and lastChar between this loop and the reflective
            // calls, which all receive the same object.
            CipherState cipher = new CipherState();
            // A null key or table fails here with NullPointerException, which the outer catch
            // passes on unchanged through rethrow.
            int keyLength = keyChars.length;
            // The key needs at least four chars, because cipher.index % 4 indexes it, and the
            // table needs at least three, because table char 2 is changed below.
            char[] keyCopy = new char[keyLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            // The changes below act on these copies; (char) shift keeps only the low 16 bits of
            // the shift before it is added.
            keyCopy[0] ^= mask;
            tableCopy[2] += (char) shift;
            int inputLength = inputChars.length;
            char[] output = new char[inputLength];
            cipher.index = 0;
            // One output char per input char, so the output has the input's length, and an empty
            // input gives an empty string.
            while (cipher.index < inputLength) {
                int step = decodeState + 29;
                decodeSeed = step % 128;
                int parity = step % 2;
                int tableIndex;
                try {
                    Object[] args = {cipher};
                    // Each Method is cached under a fixed int id; on a miss, its class comes from
                    // ReflectionCache.loadClass with arguments computed from platform calls, and
                    // the Method is stored so later iterations and calls reuse it.
                    Object method = ReflectionCache.methods.get(-291663198);
                    if (method == null) {
                        int offset = (KeyEvent.getMaxKeyCode() >> 16) + 50;
                        int length = 956 - KeyEvent.keyCodeFromString("");
                        float pointLength = PointF.length(0.0F, 0.0F);
                        method = ((Class) ReflectionCache.loadClass(offset, length,
                                (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 18012)))
                                .getMethod("c", Object.class);
                        ReflectionCache.methods.put(-291663198, method);
                    }
                    // The value returned by the method named c is used as the index into
                    // tableCopy, so it must lie within the table's length.
                    tableIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps an exception thrown by the invoked method in
                    // InvocationTargetException; rethrowing its cause surfaces that exception, and
                    // a reflection failure with no cause is rethrown as is.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int keyIndex;
                try {
                    Object[] args = {cipher};
                    Object method = ReflectionCache.methods.get(-55994286);
                    if (method == null) {
                        int offset = TextUtils.lastIndexOf("", '0') + 20;
                        float maxVolume = AudioTrack.getMaxVolume();
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ReflectionCache.loadClass(offset,
                                1789 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 30805)))
                                .getMethod("d", Object.class);
                        ReflectionCache.methods.put(-55994286, method);
                    }
                    // The value returned by the method named d selects the key slot that is read
                    // and then overwritten in this step, so it must be below the key length.
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The key char at index mod 4, multiplied by 32718, is passed with the table char
                // and the cipher to the method named i, whose return value is ignored.
                int scaled = keyCopy[cipher.index % 4] * 32718;
                char tableChar = tableCopy[tableIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = scaled;
                    args[0] = cipher;
                    Object method = ReflectionCache.methods.get(-1869320953);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(33 - KeyEvent.normalizeMetaState(0),
                                Color.red(0) + 1204, (char) (android.os.Process.getGidForName("") + 23945)))
                                .getMethod("i", Object.class, int.class, int.class);
                        ReflectionCache.methods.put(-1869320953, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The method named j receives the scaled key char at keyIndex and the same table
                // char, and its returned char becomes the new table entry.
                int scaled2 = keyCopy[keyIndex] * 32718;
                char tableChar2 = tableCopy[tableIndex];
                char mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) tableChar2;
                    args[0] = scaled2;
                    Object method = ReflectionCache.methods.get(-1607158231);
                    if (method == null) {
                        int offset = 27 - TextUtils.indexOf("", '0', 0);
                        int length = (ViewConfiguration.getTapTimeout() >> 16) + 311;
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class) ReflectionCache.loadClass(offset, length,
                                (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1)))
                                .getMethod("j", int.class, int.class);
                        ReflectionCache.methods.put(-1607158231, method);
                    }
                    mixed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Both arrays change at keyIndex, so later steps see an altered key and table; the
                // key slot takes cipher.lastChar as it stands after the calls above.
                tableCopy[keyIndex] = mixed;
                keyCopy[keyIndex] = cipher.lastChar;
                int position = cipher.index;
                char inputChar = inputChars[cipher.index];
                // The output char is the updated key char XOR the input char XOR the three key
                // fields, each first XORed with the shared 64-bit constant, then narrowed to 16
                // bits.
                long mixedKey = keyCopy[keyIndex] ^ inputChar ^ (keyLong ^ 0xcb43f566d886b027L);
                output[position] = (char) (int) ((int) (keyInt ^ 0xcb43f566d886b027L) ^ mixedKey
                        ^ (char) (int) (keyChar ^ 0xcb43f566d886b027L));
                cipher.index++;
            }
            // The method returns void, so the single result goes back through out[0].
            out[0] = new String(output);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves through rethrow without being wrapped.
            throw rethrow(thrown);
        }
    }

    static void initKeys() {
        // Must run before decode; the static initializer calls it first.
        keyChar = '\ub027';
        keyInt = -662261721;
        keyLong = 693209961796967715L;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}
