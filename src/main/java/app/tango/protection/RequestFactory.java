/*
 * Builds a request handler whose value is a decoded prefix string followed by an encoded form of a
 * token entry's value. create asks decode for the prefix. decode first converts a static key
 * schedule through a reflected method. It then runs each pair of packed ints through a 16-round
 * Feistel network, whose round step and block-finishing step also go through reflected methods
 * that are looked up once and cached in ClassResolver.methodCache. The decoded chars are cut to
 * the requested length and handed back through a one-element array.
 */
package app.tango.protection;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public final class RequestFactory {
    /**
     * Shared static state for decode: each step reads one of the pair, adds a constant and stores
     * the sum modulo 128 in the other, and the sum's parity picks the path taken.
     */
    private static int decodeCounter;
    private static int decodeMirror = 1;
    private static int createCounter;
    private static int createMirror = 1;
    // Key schedule for the string cipher (placeholder values).
    private static int[] keySchedule = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static com.welrorel.protection.model.addErrorHandler<TokenEntry> create(TokenEntry entry) {
        StringBuilder builder = new StringBuilder();
        // Two packed ints make one 64-bit cipher block, which decode turns into four chars.
        int[] encrypted = {-354705674, -1470067706};
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Sign of the time since boot, plus one. The clock is positive on a running device, so
        // 5000 ms gives 1 + 1 = 2 characters kept from the decoded block.
        int outputLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1;
        // Single-slot out parameter that decode fills with the plaintext string.
        Object[] result = new Object[1];
        decode(encrypted, outputLength, result);
        // The decoded prefix comes first, followed by ByteEncoder's encoding of the entry value's
        // UTF-8 bytes.
        String value = builder.append(((String) result[0]).intern())
                .append(ByteEncoder.encode(entry.value.getBytes(StandardCharsets.UTF_8)))
                .toString();
        com.welrorel.protection.model.addErrorHandler<TokenEntry> handler = new com.welrorel.protection.model.addErrorHandler<>(value);
        // createMirror + 59 modulo 128 goes to createCounter. An even sum returns the handler at
        // once; an odd one reaches the division below and throws ArithmeticException. With the
        // initial createMirror of 1 the sum is 60.
        int step = createMirror + 59;
        createCounter = step % 128;
        if ((step % 2 != 0 ? 18 : 23) != 18) {
            return handler;
        }
        int trap = 62 / 0;
        return handler;
    }

    // Decrypts an int-packed string with a 16-round Feistel cipher whose key is transformed through reflection.
    private static void decode(int[] encrypted, int outputLength, Object[] result) {
        // Any Throwable raised here, including causes unwrapped from reflective calls, leaves
        // through sneakyThrow unchanged.
        try {
            CipherState state = new CipherState();
            char[] block = new char[4];
            // Two chars per packed int; each block fills four slots starting at twice its int
            // index.
            char[] output = new char[encrypted.length * 2];
            // First pass: every schedule entry is run through the reflected static method t. Only
            // the converted array's length is used afterwards, as keyLength.
            int[] rawKey = keySchedule;
            if (rawKey != null) {
                int count = rawKey.length;
                int[] converted = new int[count];
                int index = 0;
                while (true) {
                    if ((index < count ? 27 : 0) != 27) {
                        rawKey = converted;
                        break;
                    }
                    int step = decodeCounter + 61;
                    decodeMirror = step % 128;
                    int parity = step % 2;
                    int value = rawKey[index];
                    int intValue;
                    try {
                        Object[] args = {value};
                        // Method objects are cached under a fixed int id, so resolve and getMethod
                        // run only on a cache miss. The resolve arguments come from platform calls
                        // on zero or empty inputs.
                        Object method = ClassResolver.methodCache.get(1633223437);
                        if (method == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            method = ((Class) ClassResolver.resolve(19
                                    - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    1670 - Drawable.resolveOpacity(0, 0),
                                    (char) (2965 - TextUtils.getOffsetBefore("", 0)))).getMethod("t", int.class);
                            ClassResolver.methodCache.put(1633223437, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps the target's failure in InvocationTargetException.
                        // Rethrowing its cause surfaces the target's own exception, while other
                        // errors propagate as they are.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    converted[index] = intValue;
                    index++;
                }
            }
            int keyLength = rawKey.length;
            int[] key = new int[keyLength];
            // Second pass repeats the t conversion on the same schedule; this result is the key
            // actually copied below.
            int[] source = keySchedule;
            if (source != null) {
                int step = decodeMirror + 53;
                decodeCounter = step % 128;
                int parity = step % 2;
                int sourceLength = source.length;
                int[] converted = new int[sourceLength];
                for (int index = 0; index < sourceLength; index++) {
                    int value = source[index];
                    int intValue;
                    try {
                        Object[] args = {value};
                        Object method = ClassResolver.methodCache.get(1633223437);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            method = ((Class) ClassResolver.resolve((elapsedCpuTime < 0L ? -1
                                    : elapsedCpuTime == 0L ? 0 : 1) + 18, Color.green(0) + 1670,
                                    (char) (2965 - View.resolveSize(0, 0)))).getMethod("t", int.class);
                            ClassResolver.methodCache.put(1633223437, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    converted[index] = intValue;
                }
                source = converted;
            }
            // Both passes start from the same schedule, so the copy fills key completely. The
            // rounds index up to key[17], so at least 18 entries are needed: 16 round keys plus
            // two for final whitening.
            System.arraycopy(source, 0, key, 0, keyLength);
            // state.index counts packed ints already consumed. This method never advances it, so
            // the loop depends on the reflected v call below to move it forward.
            state.index = 0;
            while (true) {
                if ((state.index < encrypted.length ? 43 : 92) != 43) {
                    // Only the first outputLength chars become the string: with one block and
                    // outputLength 2, two of the four decoded chars are dropped.
                    String decoded = new String(output, 0, outputLength);
                    int step = decodeMirror + 23;
                    decodeCounter = step % 128;
                    // An even decodeMirror + 23 stores the string; an odd one throws
                    // NullPointerException before result is set.
                    if (step % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    result[0] = decoded;
                    return;
                }
                // Each int is split into high and low 16 bits and recombined, so left equals the
                // first int. For example, 0x00410042 gives chars 0x0041 and 0x0042, and left
                // becomes 0x00410042.
                block[0] = (char) (encrypted[state.index] >> 16);
                block[1] = (char) encrypted[state.index];
                block[2] = (char) (encrypted[state.index + 1] >> 16);
                block[3] = (char) encrypted[state.index + 1];
                state.left = (block[0] << 16) + block[1];
                state.right = (block[2] << 16) + block[3];
                CipherState.prepareKey(key);
                int round = 0;
                while (true) {
                    // After 16 rounds the halves are swapped back to undo the last round's swap,
                    // then XORed with key[16] and key[17].
                    if ((round < 16 ? 23 : 90) != 23) {
                        int left = state.left;
                        state.left = state.right;
                        state.right = left;
                        state.right ^= key[16];
                        state.left ^= key[17];
                        int finalLeft = state.left;
                        int finalRight = state.right;
                        block[0] = (char) (state.left >>> 16);
                        block[1] = (char) state.left;
                        block[2] = (char) (state.right >>> 16);
                        block[3] = (char) state.right;
                        CipherState.prepareKey(key);
                        output[state.index * 2] = block[0];
                        output[state.index * 2 + 1] = block[1];
                        output[state.index * 2 + 2] = block[2];
                        output[state.index * 2 + 3] = block[3];
                        try {
                            // v receives the same CipherState in both argument slots.
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ClassResolver.methodCache.get(-1673792629);
                            if (method == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                method = ((Class) ClassResolver.resolve((pointLength > 0.0F ? 1
                                        : pointLength == 0.0F ? 0 : -1) + 19, TextUtils.getCapsMode("", 0, 0) + 1079,
                                        (char) Gravity.getAbsoluteGravity(0, 0)))
                                        .getMethod("v", Object.class, Object.class);
                                ClassResolver.methodCache.put(-1673792629, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int step = decodeMirror + 61;
                        decodeCounter = step % 128;
                        int parity = step % 2;
                        break;
                    }
                    int step = decodeMirror + 93;
                    decodeCounter = step % 128;
                    int parity = step % 2;
                    // Feistel round: the round key is mixed into left and passed through
                    // roundFunction. q combines that value with the state; q's result becomes the
                    // new right half, and the old right moves to left.
                    state.left ^= key[round];
                    int mixed = CipherState.roundFunction(state.left);
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = state;
                        args[2] = state;
                        args[1] = mixed;
                        args[0] = state;
                        Object method = ClassResolver.methodCache.get(1285191492);
                        if (method == null) {
                            method = ((Class) ClassResolver.resolve(TextUtils.indexOf("", '0', 0, 0) + 30,
                                    TextUtils.indexOf("", "", 0) + 1156,
                                    (char) (TextUtils.indexOf("", '0', 0, 0) + 7294)))
                                    .getMethod("q", Object.class, int.class, Object.class, Object.class);
                            ClassResolver.methodCache.put(1285191492, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    state.left = state.right;
                    state.right = intValue;
                    round++;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable, checked or not, without wrapping: the cast to T is erased, and the
     * RuntimeException return type lets callers write throw to end the path.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
