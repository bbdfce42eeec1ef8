/*
 * Converts between Strings and byte arrays one char per byte. At class load it also runs a
 * privileged action that rebuilds a property name from key tables and reads it with
 * System.getProperty. The rebuild goes through decode, which takes its lengths and positions from
 * methods found by reflection and cached in ReflectionCache.methods, then derives each char from
 * the one before it. Static counters here and in the action advance as calls run, and their parity
 * selects between branches. The initializer swallows any Exception from the action, so the class
 * loads either way.
 */
package app.tango.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public final class ObfuscatedStrings {
    private static long initKey;
    /**
     * Each public method advances protectionIndex and protectionCounter. Starting from 1 and 0,
     * protectionIndex stays odd and protectionCounter stays even, which the parity checks below
     * rely on.
     */
    private static int protectionCounter;
    private static int protectionIndex;

    static {
        protectionIndex = 1;
        // setup runs before the privileged read, so initKey is assigned whatever the read does.
        setup();
        int zero = 0;
        done: {
            // Any Exception thrown while the action runs is caught below, and the class still
            // finishes initializing.
            try {
                // Reads a system property whose name is decoded at runtime.
                String property = (String) AccessController.doPrivileged(new PrivilegedAction<Object>() {
                    // counterA and counterB are updated in turn inside decode. From 0 and 1 they
                    // stay even and odd, which selects the xor-based steps in decode.
                    private static int counterA;
                    private static int counterB = 1;
                    private static int tokenCounter;
                    private static short[] shortKey;
                    private static int stateToken = 1;
                    // Key table for decode. Positions derived from startIndex index into it,
                    // transformed copies of it are made, and it is read backwards when the chars
                    // are built.
                    private static byte[] byteKey = {44, -63, 57, -47, 45, -45, 51, -55, 48, -121, 11, 53, -57, 63};
                    // The three int keys are either passed to the reflective calls or xored with
                    // the long constant to give index offsets in decode.
                    private static int intKeyExec = -1436012318;
                    private static int intKeyDoX = 1122881408;
                    private static int intKeyAnubis = 1723889894;

                    @Override
                    public final Object run() {
                        // Returns readProperty's value, which is null when the property is unset.
                        // From tokenCounter 0, readProperty leaves stateToken at 101, so after is
                        // 186, which is even, and run returns normally.
                        int next = tokenCounter + 105;
                        stateToken = next % 128;
                        int parity = next % 2;
                        String property = readProperty();
                        int after = stateToken + 85;
                        tokenCounter = after % 128;
                        if ((after % 2 != 0 ? 32 : 13) != 13) {
                            int failure = 36 / 0;
                        }
                        return property;
                    }

                    // Builds decode's five inputs from framework call results plus constants, lets
                    // decode write the name into result[0], interns it and reads that system
                    // property.
                    private static String readProperty() {
                        int next = tokenCounter + 63;
                        stateToken = next % 128;
                        int parity = next % 2;
                        int charSeed = View.combineMeasuredStates(0, 0) + 393871658;
                        int startIndex = android.os.Process.getGidForName("") + 861386717;
                        short addend = (short) (-1 - ImageFormat.getBitsPerPixel(0));
                        int encodedLength = (ViewConfiguration.getJumpTapTimeout() >> 16) - 33;
                        byte xorMask = (byte) (android.os.Process.myPid() >> 22);
                        // decode returns nothing and hands its String back through this one-slot
                        // array.
                        Object[] result = new Object[1];
                        decode(charSeed, startIndex, addend, encodedLength, xorMask, result);
                        // decode always stores builder.toString() when it returns normally, so the
                        // cast and intern see a non-null String.
                        String property = System.getProperty(((String) result[0]).intern());
                        int after = tokenCounter + 101;
                        stateToken = after % 128;
                        if ((after % 2 == 0 ? 34 : 55) != 55) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                        return property;
                    }

                    // Rebuilds a string into out[0] in four steps: it gets a char count, finds a
                    // start position in byteKey, gets the first char from a reflective call, then
                    // derives each later char from its predecessor and the next key byte read
                    // backwards. A count of zero or less leaves out[0] as the empty string.
                    private static void decode(int charSeed, int startIndex, short addend, int encodedLength,
                            byte xorMask, Object[] out) {
                        // DecoderState carries position, count, current and previous. It is passed
                        // with builder to the third reflective call, and its fields are then read
                        // here.
                        DecoderState state = new DecoderState();
                        StringBuilder builder = new StringBuilder();
                        int lengthKey = intKeyExec;
                        int charCount;
                        int lengthFlag;
                        try {
                            Object[] args = new Object[2];
                            args[1] = lengthKey;
                            args[0] = encodedLength;
                            // Method objects are cached under fixed integer keys, so the class
                            // load and getMethod run once per key. Key 1081544726 is also used at
                            // the two later lookups, so whichever lookup fills it first supplies
                            // the Method for all three.
                            Object method = ReflectionCache.methods.get(1081544726);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(33 - (android.os.Process.myTid() >> 22),
                                        2083 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        (char) (Color.green(0) + 64189))).getMethod("u", int.class, int.class);
                                ReflectionCache.methods.put(1081544726, method);
                            }
                            // The reflective result becomes charCount. A result of -1 marks that
                            // the count must instead be built from byteKey below.
                            charCount = (Integer) ((Method) method).invoke(null, args);
                            lengthFlag = charCount == -1 ? 56 : 94;
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw rethrow(cause);
                            }
                            throw rethrow(e);
                        }
                        int lengthMissing;
                        if (lengthFlag != 94) {
                            lengthMissing = 1;
                        } else {
                            lengthMissing = 0;
                        }
                        // Taken only when charCount was -1. The count is then rebuilt from an
                        // entry of byteKey.
                        if ((lengthMissing != 0 ? 0 : 1) == 0) {
                            byte[] bytes = byteKey;
                            if (bytes != null) {
                                int length = bytes.length;
                                // The reflective results fill a new array, so byteKey itself is
                                // never modified here. The Method is looked up on the first entry
                                // and reused from the cache for the rest.
                                byte[] decoded = new byte[length];
                                for (int index = 0; index < length; index++) {
                                    int next = counterA + 39;
                                    counterB = next % 128;
                                    int parity = next % 2;
                                    byte encoded = bytes[index];
                                    byte byteValue;
                                    try {
                                        Object[] args = {(int) encoded};
                                        Object method = ReflectionCache.methods.get(423323710);
                                        if (method == null) {
                                            method = ((Class) ReflectionCache.loadClass(Color.green(0) + 33,
                                                    1204 - (KeyEvent.getMaxKeyCode() >> 16),
                                                    (char) (23944 - (ViewConfiguration.getScrollBarFadeDuration() >> 16))))
                                                    .getMethod("y", int.class);
                                            ReflectionCache.methods.put(423323710, method);
                                        }
                                        byteValue = (Byte) ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw rethrow(cause);
                                        }
                                        throw rethrow(e);
                                    }
                                    decoded[index] = byteValue;
                                }
                                bytes = decoded;
                            }
                            if (bytes != null) {
                                int next = counterB + 61;
                                counterA = next % 128;
                                int value;
                                // From the start values, counterB is 39 after the loop above, so
                                // next is 100: counterA becomes 100 and the else branch computes
                                // the count.
                                if (next % 2 != 0) {
                                    byte[] source = byteKey;
                                    int indexKey = intKeyAnubis;
                                    int position;
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = indexKey;
                                        args[0] = startIndex;
                                        Object method = ReflectionCache.methods.get(1081544726);
                                        if (method == null) {
                                            method = ((Class) ReflectionCache.loadClass(33
                                                    - KeyEvent.getDeadChar(0, 0),
                                                    (ViewConfiguration.getTouchSlop() >> 8) + 2083,
                                                    (char) (64189 - View.MeasureSpec.getMode(0))))
                                                    .getMethod("u", int.class, int.class);
                                            ReflectionCache.methods.put(1081544726, method);
                                        }
                                        position = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw rethrow(cause);
                                        }
                                        throw rethrow(e);
                                    }
                                    value = (byte) (int) (source[position] - 4819899932647895234L)
                                            >> (int) (intKeyExec / 4819899932647895234L);
                                } else {
                                    byte[] source = byteKey;
                                    int indexKey = intKeyAnubis;
                                    int position;
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = indexKey;
                                        args[0] = startIndex;
                                        Object method = ReflectionCache.methods.get(1081544726);
                                        if (method == null) {
                                            method = ((Class) ReflectionCache.loadClass(33
                                                    - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                                    2083 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                                    (char) (64189 - View.getDefaultSize(0, 0))))
                                                    .getMethod("u", int.class, int.class);
                                            ReflectionCache.methods.put(1081544726, method);
                                        }
                                        position = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw rethrow(cause);
                                        }
                                        throw rethrow(e);
                                    }
                                    // A cast binds before +, so the table byte xored with the long
                                    // constant is cut to a byte before the int offset from
                                    // intKeyExec is added. charCount keeps only the low byte of
                                    // that sum, so a low byte of 0x80 or more gives a negative
                                    // count and an empty result.
                                    value = (byte) (int) (source[position] ^ 0x42e3b973aa6830c2L)
                                            + (int) (intKeyExec ^ 0x42e3b973aa6830c2L);
                                }
                                charCount = (byte) value;
                            } else {
                                charCount = (short) ((short) (int) (shortKey[startIndex + (int) (intKeyAnubis ^ 0x42e3b973aa6830c2L)]
                                        ^ 0x42e3b973aa6830c2L) + (int) (intKeyExec ^ 0x42e3b973aa6830c2L));
                            }
                        }
                        if (charCount > 0) {
                            // The start counts forward from startIndex by the char count minus 2
                            // plus an offset from intKeyAnubis. The loop below then walks position
                            // downward from there, one entry per char.
                            int start = startIndex + charCount - 2 + (int) (intKeyAnubis ^ 0x42e3b973aa6830c2L);
                            int adjust;
                            // When the count came from byteKey, the start moves one entry further,
                            // and the counters are advanced twice, which leaves counterA even
                            // again.
                            if ((lengthMissing != 0 ? 65 : 94) != 94) {
                                int next = counterA + 125;
                                int wrapped = counterB = next % 128;
                                int parity = next % 2;
                                int after = wrapped + 71;
                                counterA = after % 128;
                                int afterParity = after % 2;
                                adjust = 1;
                            } else {
                                adjust = 0;
                            }
                            state.position = start + adjust;
                            int seedKey = intKeyDoX;
                            Object first;
                            try {
                                Object[] args = new Object[4];
                                args[3] = builder;
                                args[2] = seedKey;
                                args[1] = charSeed;
                                args[0] = state;
                                // The third reflective call gets state, charSeed, intKeyDoX and
                                // builder. Its result is cast to StringBuilder and receives
                                // state.current as the first char, which also becomes previous for
                                // the running derivation.
                                Object method = ReflectionCache.methods.get(298613839);
                                if (method == null) {
                                    // The sign of AudioTrack.getMaxVolume() enters the first
                                    // loadClass argument as -1, 0 or 1.
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    method = ((Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1
                                            : maxVolume == 0.0F ? 0 : -1) + 18,
                                            1807 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                            (char) TextUtils.getOffsetAfter("", 0)))
                                            .getMethod("w", Object.class, int.class, int.class, Object.class);
                                    ReflectionCache.methods.put(298613839, method);
                                }
                                first = ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw rethrow(cause);
                                }
                                throw rethrow(e);
                            }
                            ((StringBuilder) first).append(state.current);
                            state.previous = state.current;
                            // Whether this transformed copy is null decides, through hasBytes,
                            // whether the loop reads byteKey or shortKey.
                            byte[] bytes = byteKey;
                            if (bytes != null) {
                                int next = counterA + 49;
                                counterB = next % 128;
                                int parity = next % 2;
                                int length = bytes.length;
                                byte[] decoded = new byte[length];
                                int index = 0;
                                while (index < length) {
                                    int step = counterB + 81;
                                    counterA = step % 128;
                                    // With counterA even, counterB = counterA + 49 is odd, so step
                                    // is even and every entry takes the xor path with index++.
                                    // From the start values, step is 49 + 81 = 130.
                                    if (step % 2 != 0) {
                                        decoded[index] = (byte) (int) (bytes[index] * 4819899932647895234L);
                                        index += 0;
                                        continue;
                                    }
                                    decoded[index] = (byte) (int) (bytes[index] ^ 0x42e3b973aa6830c2L);
                                    index++;
                                }
                                bytes = decoded;
                            }
                            int hasBytes = (bytes != null ? 1 : 0) != 0 ? 1 : 0;
                            state.count = 1;
                            // Appends charCount - 1 chars to builder; count starts at 1 because
                            // the first char was appended above.
                            while (state.count < charCount) {
                                if (hasBytes != 0) {
                                    int step = counterA + 21;
                                    counterB = step % 128;
                                    int mixed;
                                    // With counterA even, step is odd and this first branch runs.
                                    // The key byte at position is xored with the long constant and
                                    // cut to a byte, and position then moves down by one. The new
                                    // char is previous plus ((byte)(key + addend) ^ xorMask),
                                    // truncated to 16 bits: previous 'A' (65) with 3 and xorMask 0
                                    // gives 68, 'D', and a negative byte lowers the char.
                                    if ((step % 2 == 0 ? 0 : 1) != 0) {
                                        byte key = (byte) (int) (byteKey[state.position--] ^ 0x42e3b973aa6830c2L);
                                        mixed = state.previous + ((byte) (key + addend) ^ xorMask);
                                    } else {
                                        byte[] source = byteKey;
                                        int index = state.position;
                                        state.position = index / 1;
                                        byte key = (byte) (int) (source[index] | 0x42e3b973aa6830c2L);
                                        mixed = state.previous * ((byte) (key - addend) | xorMask);
                                    }
                                    state.current = (char) mixed;
                                } else {
                                    short key = (short) (int) (shortKey[state.position--] ^ 0x42e3b973aa6830c2L);
                                    state.current = (char) (state.previous + ((short) (key + addend) ^ xorMask));
                                }
                                builder.append(state.current);
                                state.previous = state.current;
                                state.count++;
                                // counterA = counterB + 95 is even again, so every pass takes the
                                // first branch.
                                int step = counterB + 95;
                                counterA = step % 128;
                                int parity = step % 2;
                            }
                        }
                        // Empty when charCount was zero or less, since nothing was appended.
                        out[0] = builder.toString();
                    }
                });
            } catch (Exception e) {
                // The failure path leaves the labeled block, so protectionIndex stays 1 and
                // protectionCounter 0, which still fits the odd/even pattern the other methods
                // expect.
                try {
                    CdmaCellLocation.convertQuartSecToDecDegrees(0);
                } catch (Exception ignored) {
                    ViewConfiguration.getKeyRepeatTimeout();
                }
                break done;
            }
            // protectionCounter 0 gives next 119, which is odd, so protectionIndex becomes 119 and
            // the check passes.
            int next = protectionCounter + 119;
            protectionIndex = next % 128;
            if ((next % 2 == 0 ? 67 : zero) == 67) {
                ((Object) null).hashCode();
                throw null;
            }
        }
    }

    /**
     * Keeps only the low 8 bits of each char, so chars above U+00FF lose data: U+20AC is stored as
     * the byte 0xAC. From protectionIndex 119, next is 162 and protectionCounter is 34. step is
     * then 55, odd on every pass because protectionCounter does not change inside the loop, so
     * index moves by one. An empty string gives an empty array.
     */
    public static byte[] toBytes(String str) {
        int next = protectionIndex + 43;
        protectionCounter = next % 128;
        int parity = next % 2;
        int length = str.length();
        byte[] bytes = new byte[length];
        int index = 0;
        while ((index != length ? 94 : 18) != 18) {
            int step = protectionCounter + 21;
            protectionIndex = step % 128;
            if ((step % 2 == 0 ? 66 : 35) != 66) {
                bytes[index] = (byte) str.charAt(index);
                index++;
                continue;
            }
            bytes[index] = (byte) str.charAt(index);
            index += 33;
        }
        return bytes;
    }

    /**
     * Inverse of toBytes for chars up to U+00FF, the same mapping as ISO-8859-1:
     * toStr(toBytes("é")) gives "é" back, while U+20AC comes back as U+00AC. An empty array gives
     * "".
     */
    public static String toStr(byte[] bytes) {
        String str = new String(toChars(bytes));
        int next = protectionIndex + 13;
        protectionCounter = next % 128;
        int parity = next % 2;
        return str;
    }

    private static char[] toChars(byte[] bytes) {
        int length = bytes.length;
        char[] chars = new char[length];
        int index = 0;
        while ((index != length ? 87 : 58) == 87) {
            // Masking with 0xff reads the byte as unsigned. Without it, the byte -23 would become
            // U+FFE9 instead of U+00E9.
            chars[index] = (char) (bytes[index] & 0xff);
            index++;
            int step = protectionCounter + 55;
            protectionIndex = step % 128;
            int parity = step % 2;
        }
        // With protectionCounter even, the loop leaves protectionIndex odd, so next is even and
        // the array is returned. An empty array skips the loop but leaves protectionIndex odd as
        // well.
        int next = protectionIndex + 17;
        protectionCounter = next % 128;
        if ((next % 2 != 0 ? 56 : 76) == 56) {
            ((Object) null).hashCode();
            throw null;
        }
        return chars;
    }

    /**
     * Called from the static initializer before the privileged read, and it does nothing but
     * assign initKey.
     */
    static void setup() {
        initKey = -8430812717477145135L;
    }

    // Throws the given throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Callers write throw rethrow(e), and the RuntimeException return type lets the compiler
        // treat that as ending the branch. The erased cast to T checks nothing, so the same
        // throwable propagates and no value is ever returned.
        throw (T) throwable;
    }
}
