/*
 * Turns a model object into a key/value object built with ObjectBuilder. serialize writes two
 * fields itself, then passes the same builder, wrapped in three appender objects, to three of the
 * model's members before calling build. appendPayload, appendFailureToken and appendEntry are the
 * package-visible entry points that forward to the private put methods. Every key comes from
 * decodeString and is interned; decodeString rebuilds text from the shared encodedChars table
 * through char functions that are loaded by reflection and cached in ReflectionCache.methods. The
 * static counters are plain fields that every method reads and rewrites on each call, with no
 * locking.
 */
package app.tango.internal;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public final class ModelSerializer {
    // Counters that drive the opaque branches of the decoder.
    private static int decodeState;
    private static int decodeToggle = 1;
    // Counters that drive the opaque branches of the serializer.
    static int flowState = 1;
    static int flowToggle;
    /**
     * Shared source table for decodeString. Each call converts the whole table char by char and
     * then takes the slice selected by its offset and length.
     */
    private static char[] encodedChars = {};

    /**
     * Fields are written in a fixed order. The first decoded key, decoded with reversal on, maps
     * to model.protection.ErrorHandler. The second key, decoded without reversal, maps to the
     * value that ModelValueMapping derives from model.ErrorHandler. The appenders then add their
     * fields, and the builder is built last.
     */
    public static BuiltObject serialize(com.welrorel.protection.model.lambda$protection$3 model) {
        ObjectBuilder builder = ObjectBuilder.create();
        int[] firstKeyParams = {};
        // decodeString returns void, so a one-element array carries its string back to the caller.
        Object[] firstKey = new Object[1];
        decodeString(true, "", firstKeyParams, firstKey);
        // put returns a builder, and the second put is chained on that returned builder rather
        // than on the original one.
        ObjectBuilder withFirst = builder.put(((String) firstKey[0]).intern(), model.protection.ErrorHandler);
        int[] secondKeyParams = {};
        Object[] secondKey = new Object[1];
        decodeString(false, "", secondKeyParams, secondKey);
        ObjectBuilder result = withFirst.put(((String) secondKey[0]).intern(),
                ModelValueMapping.of(model.ErrorHandler).value);
        // All three appenders wrap result, the same builder that build is called on afterwards, so
        // whatever they add goes into that object.
        model.getToken.protection(new PayloadAppender(result));
        model.Protection.protection(new FailureTokenAppender(result));
        model.BuildConfig.protection(new EntryAppender(result));
        BuiltObject built = result.build();
        // Advances the shared counter by 115 modulo 128. For example, flowState 1 gives 116, so
        // flowToggle becomes 116 and its even parity selects the branch.
        int next = flowState + 115;
        flowToggle = next % 128;
        if ((next % 2 != 0 ? 76 : 98) == 76) {
            throw null;
        }
        return built;
    }

    /**
     * Both branches decode the key with identical arguments, so the counter parity changes only
     * which copy runs. The resulting key always maps to token.ErrorHandler.
     */
    private static void putFailureToken(ObjectBuilder builder,
            com.welrorel.protection.model.internalFailureToken token) {
        int next = flowState + 121;
        flowToggle = next % 128;
        Object key;
        if ((next % 2 != 0 ? 85 : 50) != 85) {
            int[] keyParams = {};
            Object[] decoded = new Object[1];
            decodeString(false, "", keyParams, decoded);
            key = decoded[0];
        } else {
            int[] keyParams = {};
            Object[] decoded = new Object[1];
            decodeString(false, "", keyParams, decoded);
            key = decoded[0];
        }
        builder.put(((String) key).intern(), token.ErrorHandler);
    }

    /**
     * PayloadValueMapping converts the payload, and its value field is what gets stored.
     */
    private static void putPayload(ObjectBuilder builder, Payload payload) {
        int next = flowState + 37;
        flowToggle = next % 128;
        int branch = next % 2 != 0 ? 77 : 65;
        int one = 1;
        Object key;
        if (branch != 77) {
            int[] keyParams = {};
            Object[] decoded = new Object[1];
            decodeString(false, "", keyParams, decoded);
            key = decoded[0];
        } else {
            int[] keyParams = {};
            Object[] decoded = new Object[1];
            decodeString(false, "", keyParams, decoded);
            key = decoded[0];
        }
        builder.put(((String) key).intern(), PayloadValueMapping.of(payload).value);
        // Here flowState is fed from flowToggle, so the two counters drive each other. For
        // example, flowToggle 116 plus 81 gives 197, which leaves flowState at 69.
        int after = flowToggle + 81;
        flowState = after % 128;
        if ((after % 2 == 0 ? 0 : one) == 0) {
            throw null;
        }
    }

    /**
     * A single decode with no branch before the put stores the value that EntryValueMapping
     * derives from the entry.
     */
    private static void putEntry(ObjectBuilder builder, ModelEntry entry) {
        int next = flowState + 13;
        flowToggle = next % 128;
        int parity = next % 2;
        int[] keyParams = {};
        Object[] decoded = new Object[1];
        decodeString(false, "", keyParams, decoded);
        builder.put(((String) decoded[0]).intern(),
                EntryValueMapping.of(entry).value);
        int after = flowState + 11;
        flowToggle = after % 128;
        if ((after % 2 != 0 ? 1 : 0) != 0) {
            throw null;
        }
    }

    // Rebuilds a string from the encoded table: unmask, rotate, optionally reverse, then shift back.
    private static void decodeString(boolean reverse, String mask, int[] params, Object[] out) {
        // A failure anywhere inside, including the exceptions of the reflective targets, is
        // rethrown unchanged through sneakyThrow. out[0] is written only after every step has
        // finished.
        try {
            Object maskValue = mask;
            // A null mask leaves maskBytes null, which skips the whole unmasking pass below.
            if (mask != null) {
                int next = decodeState + 107;
                decodeToggle = next % 128;
                int parity = next % 2;
                maskValue = mask.getBytes("");
            }
            byte[] maskBytes = (byte[]) maskValue;
            DecodeCursor cursor = new DecodeCursor();
            // params must hold at least four ints, in this order: start offset in the table, key
            // length, subtractive shift and rotation count.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = encodedChars;
            // Every char of the table goes through a one-int reflective method, not only the
            // requested slice. A null table skips this conversion and would then fail in the
            // arraycopy below.
            if (source != null) {
                int sourceLength = source.length;
                char[] converted = new char[sourceLength];
                for (int index = 0; index < sourceLength; index++) {
                    char value = source[index];
                    char charValue;
                    try {
                        Object[] args = {(int) value};
                        // The Method is looked up under a fixed int id. Only on a miss is the
                        // class loaded and the method resolved, and the result is stored so later
                        // calls skip reflection.
                        Object method = ReflectionCache.methods.get(76239099);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(Color.alpha(0) + 19,
                                    (byte) KeyEvent.getModifierMetaStateMask() + 1652,
                                    (char) (Drawable.resolveOpacity(0, 0) + 8182))).getMethod("", int.class);
                            ReflectionCache.methods.put(76239099, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    converted[index] = charValue;
                }
                source = converted;
            }
            char[] chars = new char[length];
            // Copies length chars starting at offset. If offset plus length runs past the table,
            // arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(source, offset, chars, 0, length);
            // Each output char is computed from the input char and the previous output char. That
            // chains the positions, so they must be processed left to right.
            if (maskBytes != null) {
                char[] unmasked = new char[length];
                cursor.index = 0;
                char previous = '\0';
                while (cursor.index < length) {
                    int next = decodeToggle + 39;
                    decodeState = next % 128;
                    // The mask byte at the same position chooses between the two transforms. The
                    // counter's parity flips whether a 0 or a 1 selects the first transform.
                    if ((next % 2 != 0 ? 1 : 0) != 0 ? maskBytes[cursor.index] == 0 : maskBytes[cursor.index] == 1) {
                        int position = cursor.index;
                        char current = chars[cursor.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methods.get(76805615);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(19
                                        - (ViewConfiguration.getTouchSlop() >> 8), 1423 - Color.red(0),
                                        (char) (Drawable.resolveOpacity(0, 0) + 7168)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methods.put(76805615, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        unmasked[position] = charValue;
                    } else {
                        int position = cursor.index;
                        char current = chars[cursor.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methods.get(-1999664948);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(47 - TextUtils.lastIndexOf("", '0'),
                                        (ViewConfiguration.getLongPressTimeout() >> 16) + 2035,
                                        (char) (ViewConfiguration.getLongPressTimeout() >> 16)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methods.put(-1999664948, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        unmasked[position] = charValue;
                    }
                    // Keeps the char just produced, because the next position's transform takes it
                    // as its second argument.
                    previous = unmasked[cursor.index];
                    try {
                        // The cursor is advanced by a reflective method that receives the cursor
                        // twice. The loop tests cursor.index, so it ends only once that call moves
                        // the index past length.
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = ReflectionCache.methods.get(-5180952);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(34 - View.combineMeasuredStates(0, 0),
                                    1442 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    (char) TextUtils.getOffsetBefore("", 0))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(-5180952, method);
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
                chars = unmasked;
            }
            // Rotation moves the first rotation chars to the end. For example, with "abcde" and
            // rotation 2, split is 3; "ab" goes to slots 3 and 4 and "cde" to slots 0 to 2, giving
            // "cdeab". A rotation larger than length makes split negative, and arraycopy then
            // throws.
            if ((rotation > 0 ? 73 : 78) != 78) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            if ((reverse ? 22 : 29) == 22) {
                char[] reversed = new char[length];
                cursor.index = 0;
                while (cursor.index < length) {
                    int next = decodeToggle + 3;
                    decodeState = next % 128;
                    int nextIndex;
                    if ((next % 2 != 0 ? 0 : 1) != 1) {
                        reversed[cursor.index] = chars[length >>> cursor.index << 1];
                        nextIndex = cursor.index - 1;
                    } else {
                        // Position i takes the char at length - i - 1. For length 4, slot 0 takes
                        // chars[3] and slot 1 takes chars[2].
                        reversed[cursor.index] = chars[length - cursor.index - 1];
                        nextIndex = cursor.index + 1;
                    }
                    cursor.index = nextIndex;
                }
                chars = reversed;
            }
            // Subtracts params[2], the same value as shift, from every char; for example, a shift
            // of 3 turns 'd' into 'a'. A shift of zero or below leaves the chars unchanged.
            if ((shift > 0 ? 65 : 10) != 10) {
                cursor.index = 0;
                while (cursor.index < length) {
                    chars[cursor.index] = (char) (chars[cursor.index] - params[2]);
                    cursor.index++;
                }
            }
            String result = new String(chars);
            int next = decodeToggle + 63;
            decodeState = next % 128;
            if ((next % 2 != 0 ? 1 : 0) == 1) {
                ((Object) null).hashCode();
                throw null;
            }
            out[0] = result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Package-visible entry point that updates the counter and forwards to putPayload.
     */
    static void appendPayload(ObjectBuilder builder, Payload payload) {
        int next = flowState + 83;
        flowToggle = next % 128;
        int branch = next % 2 != 0 ? 0 : 1;
        putPayload(builder, payload);
        if (branch != 1) {
            throw null;
        }
    }

    /**
     * Forwards to putFailureToken and updates the counter before and after the call.
     */
    static void appendFailureToken(ObjectBuilder builder, com.welrorel.protection.model.internalFailureToken token) {
        int next = flowState + 11;
        flowToggle = next % 128;
        int branch = next % 2 != 0 ? 0 : 1;
        putFailureToken(builder, token);
        if (branch == 0) {
            throw null;
        }
        int after = flowState + 17;
        flowToggle = after % 128;
        int parity = after % 2;
    }

    /**
     * Forwards to putEntry, with a counter update on each side of the call.
     */
    static void appendEntry(ObjectBuilder builder, ModelEntry entry) {
        int next = flowState + 35;
        flowToggle = next % 128;
        int branch = next % 2 != 0 ? 24 : 67;
        putEntry(builder, entry);
        if (branch != 67) {
            int failure = 69 / 0;
        }
        int after = flowState + 3;
        flowToggle = after % 128;
        int parity = after % 2;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable, checked or not, is
        // thrown unchanged. Returning RuntimeException lets callers write throw sneakyThrow(...),
        // which tells the compiler that path ends.
        throw (T) thrown;
    }
}
