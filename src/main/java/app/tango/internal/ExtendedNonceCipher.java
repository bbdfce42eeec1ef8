/*
 * Extends the Salsa20 cipher to a longer nonce. For a 32-byte key, expandKey lets the base class
 * fill the state, mixes it with the first nonce words through 20 rounds of transform, keeps eight
 * derived words as new key words, then loads the last nonce words. describe and both error paths
 * get their text from decryptChars, which reads a source in reverse, maps each element through a
 * decoded character table and subtracts an adjustment obtained by reflection. Reflected Method
 * objects are cached in ReflectionCache.methods under fixed integer keys, so later calls reuse
 * them. Static counters change on every call, modulo 128, and their parity picks branches.
 */
package app.tango.internal;

import app.tango.core.Salsa20Cipher;
import app.tango.o.ByteCodec;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

/**
 * Overrides describe, blockSize and expandKey; the state array and transform it uses come from
 * Salsa20Cipher.
 */
public final class ExtendedNonceCipher extends Salsa20Cipher {

    /**
     * sequenceA and sequenceB are updated only inside decryptChars, each as a sum modulo 128, and
     * the parity of that sum chooses between branches.
     */
    private static int sequenceA = 0;
    private static int sequenceB = 1;
    /**
     * Selects the byte source in decryptChars; while it is true, the char and int sources are
     * never read.
     */
    private static boolean useByteKey = true;
    /**
     * errorState and buildState feed each other across describe, blockSize and expandKey: each
     * method stores a sum modulo 128 into the other one.
     */
    private static int errorState = 1;
    /**
     * Encoded character table; decryptChars decodes it element by element into a fresh array
     * before using it for lookups.
     */
    private static char[] keyChars = {};
    /**
     * Consulted only when useByteKey is false; it picks the char source over the int source.
     */
    private static boolean useCharKey = true;
    /**
     * Passed to a reflectively resolved method whose int result is subtracted from every output
     * character in decryptChars.
     */
    private static int keySeed = 446087592;
    private static int buildState;

    @Override
    public final String describe() {
        // With the initial errorState of 1, step is 28, so buildState becomes 28.
        int step = errorState + 27;
        buildState = step % 128;
        int parity = step % 2;
        float length = PointF.length(0.0F, 0.0F);
        Object[] result = new Object[1];
        // PointF.length(0, 0) is 0, so the sign term is 0 and the offset passed is 127; only the
        // byte source is non-null.
        decryptChars((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 127, null, null,
                "", result);
        String name = ((String) result[0]).intern();
        int next = buildState + 99;
        errorState = next % 128;
        // The name is returned only when buildState + 99 is odd; with buildState 28 from above,
        // next is 127, so errorState becomes 127 and the name is returned.
        if ((next % 2 == 0 ? 1 : 0) == 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return name;
    }

    @Override
    protected final int blockSize() {
        int state = errorState;
        int step = state + 123;
        buildState = step % 128;
        // The size is 24 when errorState + 123 is even and 20 when it is odd; with errorState 1,
        // step is 124, giving 24.
        int size = (step % 2 != 0 ? 0 : 1) != 1 ? 20 : 24;
        // This second update adds to the original errorState, not to step: with errorState 1,
        // buildState ends at 68.
        state += 67;
        buildState = state % 128;
        int parity = state % 2;
        return size;
    }

    @Override
    protected final void expandKey(byte[] key, byte[] nonce) {
        int step = buildState + 115;
        errorState = step % 128;
        int parity = step % 2;
        // Only a non-null 32-byte key is expanded; a null key and every other length end in
        // IllegalArgumentException whose message starts with describe().
        if (key != null) {
            if (key.length == 32) {
                // The base expansion fills state first; the steps below then overwrite selected
                // words of it.
                super.expandKey(key, nonce);
                // Reads two ints from the nonce, starting at byte 8, into state from index 8, so
                // they take part in the mixing below.
                ByteCodec.readInts(nonce, 8, state, 8, 2);
                int[] mixed = new int[state.length];
                // transform writes its 20-round result into a separate array, so state still holds
                // the inputs for the subtractions that follow.
                transform(20, state, mixed);
                // Each derived word is the mixed word minus the input word at the same index,
                // which cancels any addition of the input that transform applies; words 0, 5, 10
                // and 15 become key words 1 to 4.
                state[1] = mixed[0] - state[0];
                state[2] = mixed[5] - state[5];
                state[3] = mixed[10] - state[10];
                state[4] = mixed[15] - state[15];
                // Middle words 6 to 9, which include the nonce words just loaded, become key words
                // 11 to 14.
                state[11] = mixed[6] - state[6];
                state[12] = mixed[7] - state[7];
                state[13] = mixed[8] - state[8];
                state[14] = mixed[9] - state[9];
                // Bytes 16 onward of the nonce go into state words 6 and 7 only after the
                // derivation, so they were not part of the mixed input.
                ByteCodec.readInts(nonce, 16, state, 6, 2);
                int next = errorState + 121;
                buildState = next % 128;
                // The method returns normally only when errorState + 121 is odd.
                if ((next % 2 != 0 ? 0 : 1) != 1) {
                    int unused = 6 / 0;
                }
                return;
            }
            StringBuilder builder = new StringBuilder().append(describe());
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            // complexToFraction with all-zero arguments gives 0, so the offset is 127, the same as
            // in describe.
            int offset = 127 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
            Object[] result = new Object[1];
            decryptChars(offset, null, null,
                    "",
                    result);
            String message = builder.append(((String) result[0]).intern()).toString();
            throw new IllegalArgumentException(message);
        }
        StringBuilder builder = new StringBuilder().append(describe());
        int offset = 127 - TextUtils.getCapsMode("", 0, 0);
        Object[] result = new Object[1];
        decryptChars(offset, null, null,
                "",
                result);
        String message = builder.append(((String) result[0]).intern()).toString();
        throw new IllegalArgumentException(message);
    }

    // Decodes an obfuscated string from one of the three key sources and stores it in out[0].
    private static void decryptChars(int offset, int[] intKey, String charKey, String byteKey, Object[] out) {
        // Any Throwable raised anywhere below, checked or not, is rethrown unchanged through
        // sneakyThrow.
        try {
            // A null byteKey leaves byteSource null.
            byte[] byteSource = (byte[]) (byteKey != null ? byteKey.getBytes("") : byteKey);
            Object chars;
            // When charKey is null, chars stays null; otherwise it is turned into a char array
            // after a counter update.
            if ((charKey != null ? 10 : 3) != 10) {
                chars = charKey;
            } else {
                int step = sequenceA + 85;
                sequenceB = step % 128;
                if (step % 2 == 0) {
                    charKey.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                chars = charKey.toCharArray();
            }
            char[] charSource = (char[]) chars;
            // LoopCounter carries index and limit, and the same object is handed to a reflected
            // helper that moves index forward on the byte and char paths.
            LoopCounter counter = new LoopCounter();
            char[] table = keyChars;
            if (table != null) {
                int length = table.length;
                char[] decoded = new char[length];
                int index = 0;
                while (true) {
                    // When every element has been processed, the decoded copy replaces table, so
                    // the lookups below use decoded characters.
                    if ((index < length ? 70 : 10) != 70) {
                        table = decoded;
                        break;
                    }
                    int step = sequenceA + 111;
                    sequenceB = step % 128;
                    // The parity of sequenceA + 111 chooses between two copies of the
                    // per-character decode; both use the method cached under key -1476249362 and
                    // resolve it only when the cache has no entry.
                    if (step % 2 == 0) {
                        char c = table[index];
                        char value;
                        try {
                            Object[] args = {(int) c};
                            Object method = ReflectionCache.methods.get(-1476249362);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(20 - (android.os.Process.myTid() >> 22),
                                        Color.alpha(0) + 1846, (char) (Color.argb(0, 0, 0, 0) + 13608)))
                                        .getMethod("", int.class);
                                ReflectionCache.methods.put(-1476249362, method);
                            }
                            // The target is invoked as a static method with the character code as
                            // an int, and its result is unboxed to a char.
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[index] = value;
                        index >>= 0;
                        continue;
                    }
                    char c = table[index];
                    char value;
                    try {
                        Object[] args = {(int) c};
                        Object method = ReflectionCache.methods.get(-1476249362);
                        if (method == null) {
                            int classIndex = android.os.Process.getGidForName("") + 21;
                            int nameIndex = (ViewConfiguration.getPressedStateDuration() >> 16) + 1846;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            method = ((Class) ReflectionCache.loadClass(classIndex, nameIndex,
                                    (char) (13609 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1))))
                                    .getMethod("", int.class);
                            ReflectionCache.methods.put(-1476249362, method);
                        }
                        value = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decoded[index] = value;
                    index++;
                }
            }
            // The adjustment is computed once per call and subtracted from every output character.
            int seed = keySeed;
            int adjustment;
            try {
                Object[] args = {seed};
                Object method = ReflectionCache.methods.get(-1927004317);
                if (method == null) {
                    int classIndex = 34 - (ViewConfiguration.getLongPressTimeout() >> 16);
                    float maxVolume = AudioTrack.getMaxVolume();
                    method = ((Class) ReflectionCache.loadClass(classIndex,
                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1926,
                            (char) (KeyEvent.getMaxKeyCode() >> 16))).getMethod("", int.class);
                    ReflectionCache.methods.put(-1927004317, method);
                }
                adjustment = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Source order: bytes when useByteKey is true, otherwise chars when useCharKey is
            // true, otherwise intKey.
            if ((useByteKey ? 1 : 0) != 1) {
                if (useCharKey) {
                    counter.limit = charSource.length;
                    char[] output = new char[counter.limit];
                    counter.index = 0;
                    // The source is read from its end (limit - 1 - index), so the output is the
                    // reversed source; e.g. with length 3, output[0] comes from charSource[2],
                    // shifted by -offset into the table, less the adjustment.
                    while (counter.index < counter.limit) {
                        int step = sequenceB + 67;
                        sequenceA = step % 128;
                        if (step % 2 != 0) {
                            output[counter.index] = (char) (table[charSource[counter.limit / 0 >> counter.index] + offset] << adjustment);
                            try {
                                Object[] args = new Object[2];
                                // The same counter fills both arguments; on this path the loop
                                // never changes counter.index itself, so it moves forward only
                                // through the helper.
                                args[1] = counter;
                                args[0] = counter;
                                Object method = ReflectionCache.methods.get(1659753193);
                                if (method == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    method = ((Class) ReflectionCache.loadClass((packedPositionForChild < 0L ? -1
                                            : packedPositionForChild == 0L ? 0 : 1) + 37,
                                            ExpandableListView.getPackedPositionType(0L) + 2231,
                                            (char) (ViewConfiguration.getTapTimeout() >> 16)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methods.put(1659753193, method);
                                }
                                // Advances the counter through a reflectively resolved helper.
                                ((Method) method).invoke(null, args);
                                // Skips the second copy of the step, which would otherwise run for
                                // the same index.
                                continue;
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                        }
                        output[counter.index] = (char) (table[charSource[counter.limit - 1 - counter.index] - offset] - adjustment);
                        try {
                            Object[] args = new Object[2];
                            args[1] = counter;
                            args[0] = counter;
                            Object method = ReflectionCache.methods.get(1659753193);
                            if (method == null) {
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                method = ((Class) ReflectionCache.loadClass(36
                                        - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                        2230 - TextUtils.indexOf("", '0', 0), (char) TextUtils.indexOf("", "", 0)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methods.put(1659753193, method);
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
                    out[0] = new String(output);
                    return;
                }
                counter.limit = intKey.length;
                char[] output = new char[counter.limit];
                counter.index = 0;
                // Unlike the byte and char paths, this loop moves counter.index forward itself.
                while ((counter.index < counter.limit ? 10 : 52) != 52) {
                    int step = sequenceB + 65;
                    sequenceA = step % 128;
                    int parity = step % 2;
                    output[counter.index] = (char) (table[intKey[counter.limit - 1 - counter.index] - offset] - adjustment);
                    counter.index++;
                }
                out[0] = new String(output);
                return;
            }
            // Default path, since useByteKey starts true.
            counter.limit = byteSource.length;
            char[] output = new char[counter.limit];
            counter.index = 0;
            while (counter.index < counter.limit) {
                // Java bytes range from -128 to 127, so adding an offset of 127 maps them to table
                // indices 0 to 254.
                output[counter.index] = (char) (table[byteSource[counter.limit - 1 - counter.index] + offset] - adjustment);
                try {
                    Object[] args = new Object[2];
                    args[1] = counter;
                    args[0] = counter;
                    Object method = ReflectionCache.methods.get(1659753193);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 37,
                                2231 - (android.os.Process.myPid() >> 22), (char) TextUtils.getOffsetAfter("", 0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(1659753193, method);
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
            out[0] = new String(output);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at run time, so any Throwable leaves without being declared; the
     * RuntimeException return type only lets callers write throw sneakyThrow(...), and nothing is
     * ever returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
