package com.welrorel.protection.android;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import app.tango.util.ByteEncoder;
import app.tango.util.DecodeCursor;
import app.tango.util.ReflectionCache;

import com.welrorel.protection.functional.Mapper;
import com.welrorel.protection.functional.Supplier;
import com.welrorel.protection.model.TokenData;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * Maps a TokenData to its string, appending an encoded suffix when the token's leading version
 * field is at least 3.
 */
final class ContentCaptureSession implements Mapper {

    private static char[] encodedChars = {'\u9944', '\u9901'};

    private final Supplier<Integer> supplier;
    /**
     * Per-instance sequence number; each suffixed token increments it, so repeated tokens get
     * different suffixes.
     */
    private       int               counter;

    static Mapper<TokenData, String> create(final Supplier<Integer> supplier) {
        return new ContentCaptureSession(supplier);
    }

    private ContentCaptureSession(final Supplier<Integer> supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object map(final Object property) {
        return this.parse((TokenData)property);
    }

    private String parse(final TokenData token) {
        final String s = token.value;
        final Object[] separator = new Object[1];
        // Produces the separator used to split the token value; params are offset 0, length 2,
        // shift 30 and rotation 2.
        decode(true, "\0\0", new int[] {0, 2, 30, 2}, separator);
        // The separator is passed to split as a regular expression, so any metacharacters in it
        // are not matched literally.
        final String[] array = s.split(((String)separator[0]).intern());
        // A value with no separator is returned unchanged, so parseInt below always has a field to
        // read.
        if (array.length <= 1) {
            return s;
        }
        // A non-numeric first field throws NumberFormatException to the caller.
        if (Integer.parseInt(array[0]) >= 3) {
            final int seed = this.supplier.get().intValue();
            // The 12-byte buffer holds the seed, the mixed counter and the token code, each as a
            // big-endian int, in that order.
            final byte[] bytes = ByteBuffer.allocate(12).putInt(seed).putInt(mix(++this.counter, seed))
                    .putInt(token.code).array();
            // The result is the original value, a dot, then the encoded bytes.
            return new StringBuilder().append(s).append('.').append(ByteEncoder.encode(bytes)).toString();
        }
        return s;
    }

    private static int mix(final int n, final int n2) {
        final int n3 = 73895173;
        // Multiplies in long and truncates to int, so overflow wraps; with n 1 and seed 0, the
        // result is 73895173.
        return (int)((long)n3 * n) ^ n2;
    }

    // Decodes a string from the encoded character table and stores it in out[0].
    private static void decode(final boolean reverse, final String input, final int[] params, final Object[] out) {
        try {
            Object data = input;
            if (input != null) {
                // ISO-8859-1 maps each char to exactly one byte, so flag indexes line up with
                // character positions.
                data = input.getBytes("ISO-8859-1");
            }
            final byte[] flags = (byte[])data;
            final DecodeCursor cursor = new DecodeCursor();
            final int offset = params[0];
            final int length = params[1];
            final int shift = params[2];
            final int rotation = params[3];
            char[] table = encodedChars;
            if (table != null) {
                final int tableLength = table.length;
                final char[] decoded = new char[tableLength];
                int i = 0;
                while (i < tableLength) {
                    final char c = table[i];
                    final char charValue;
                    try {
                        final Object[] args = {(int)c};
                        // Looked-up methods are cached by a fixed key, so the reflective lookup
                        // happens only once per key.
                        Object method = ReflectionCache.methods.get(76239099);
                        if (method == null) {
                            method = ((Class)ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout() >> 16) + 19,
                                    1651 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    (char)(TextUtils.getTrimmedLength("") + 8182))).getMethod("k", int.class);
                            ReflectionCache.methods.put(76239099, method);
                        }
                        charValue = (Character)((Method)method).invoke(null, args);
                    } catch (final Throwable e) {
                        // Reflective calls wrap exceptions in InvocationTargetException; the cause
                        // is rethrown so callers see the original error.
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decoded[i] = charValue;
                    i++;
                }
                table = decoded;
            }
            char[] chars = new char[length];
            // Throws if offset plus length exceeds the table size.
            System.arraycopy(table, offset, chars, 0, length);
            if (flags != null) {
                final char[] mixed = new char[length];
                cursor.index = 0;
                char previous = '\0';
                while (cursor.index < length) {
                    if (flags[cursor.index] == 1) {
                        final int index = cursor.index;
                        final char current = chars[cursor.index];
                        final char charValue;
                        try {
                            final Object[] args = new Object[2];
                            args[1] = (int)previous;
                            args[0] = (int)current;
                            Object method = ReflectionCache.methods.get(76805615);
                            if (method == null) {
                                final int classIndex = TextUtils.getOffsetAfter("", 0) + 19;
                                final float scrollFriction = ViewConfiguration.getScrollFriction();
                                method = ((Class)ReflectionCache.loadClass(classIndex,
                                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1422,
                                        (char)(7168 - (KeyEvent.getMaxKeyCode() >> 16))))
                                        .getMethod("o", int.class, int.class);
                                ReflectionCache.methods.put(76805615, method);
                            }
                            charValue = (Character)((Method)method).invoke(null, args);
                        } catch (final Throwable e) {
                            final Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        mixed[index] = charValue;
                    } else {
                        final int index = cursor.index;
                        final char current = chars[cursor.index];
                        final char charValue;
                        try {
                            final Object[] args = new Object[2];
                            args[1] = (int)previous;
                            args[0] = (int)current;
                            Object method = ReflectionCache.methods.get(-1999664948);
                            if (method == null) {
                                final float maxVolume = AudioTrack.getMaxVolume();
                                method = ((Class)ReflectionCache.loadClass(49
                                        - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 2035,
                                        (char)(AndroidCharacter.getMirror('0') - 48)))
                                        .getMethod("l", int.class, int.class);
                                ReflectionCache.methods.put(-1999664948, method);
                            }
                            charValue = (Character)((Method)method).invoke(null, args);
                        } catch (final Throwable e) {
                            final Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        mixed[index] = charValue;
                    }
                    // Each step feeds the previous output character into the next one, so
                    // positions cannot be processed out of order.
                    previous = mixed[cursor.index];
                    try {
                        final Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = ReflectionCache.methods.get(-5180952);
                        if (method == null) {
                            final float minVolume = AudioTrack.getMinVolume();
                            final float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class)ReflectionCache.loadClass((minVolume > 0.0F ? 1
                                    : minVolume == 0.0F ? 0 : -1) + 34,
                                    1443 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    (char)Color.green(0))).getMethod("r", Object.class, Object.class);
                            ReflectionCache.methods.put(-5180952, method);
                        }
                        ((Method)method).invoke(null, args);
                    } catch (final Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                chars = mixed;
            }
            // Rotates left by rotation positions; with length 2 and rotation 2, the order is
            // unchanged.
            if (rotation > 0) {
                final char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                final int split = length - rotation;
                // A rotation larger than length gives a negative split and an index exception.
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            if (reverse) {
                final char[] reversed = new char[length];
                cursor.index = 0;
                while (cursor.index < length) {
                    reversed[cursor.index] = chars[length - cursor.index - 1];
                    cursor.index++;
                }
                chars = reversed;
            }
            if (shift > 0) {
                cursor.index = 0;
                while (cursor.index < length) {
                    // Subtracts shift from every char, wrapping within the 16-bit char range.
                    chars[cursor.index] = (char)(chars[cursor.index] - params[2]);
                    cursor.index++;
                }
            }
            out[0] = new String(chars);
        } catch (final Throwable thrown) {
            // Checked exceptions escape without a throws clause on decode.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
