/*
 * Builds requests whose keys come from decodeString, which rebuilds text from the static
 * encodedChars array. create and registerHandler each decode one key, intern it and add it with a
 * config value to a RequestBuilder. decodeString maps every stored char through a static method
 * found by reflection, takes a slice, and, when a mask string is given, chains each char through a
 * second reflective mapping. It then rotates, reverses and shifts the chars. Reflective methods
 * are cached in ReflectionCache.methods, and the counter fields are static state rewritten on each
 * call.
 */
package app.tango.o;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public final class StringDecoder {
    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * stateA and stateB are package-visible and rewritten by create, registerHandler and
     * access$5000, each time as a sum modulo 128.
     */
    static int stateA = 1;
    static int stateB = 0;
    /**
     * The source for every decode; each call maps the whole array before slicing, so the mapping
     * cost grows with this array's length, not the slice's.
     */
    private static char[] encodedChars = {};

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave a method with no throws
     * clause; the original object propagates unchanged, and the return type lets callers write
     * throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * The key is decoded with reversal on and no mask; build runs only after
     * session.Protection.protection has received an interceptor wrapping the same builder, so the
     * request reflects whatever state that call leaves the builder in.
     */
    public static BuiltRequest create(final com.welrorel.protection.model.removeErrorHandler config, final com.welrorel.protection.model.lambda$protection$2 session) {
        RequestBuilder request = RequestBuilder.newBuilder();
        Object[] decoded = new Object[1];
        decodeString(true, null, new int[]{}, decoded);
        // intern returns the canonical String instance for the decoded key.
        RequestBuilder configured = request.add(((String) decoded[0]).intern(), config.ErrorHandler);
        BuilderInterceptor interceptor = new BuilderInterceptor(configured);
        session.Protection.protection(interceptor);
        BuiltRequest built = configured.build();
        // With stateA at 1, stateB becomes 110.
        int next = stateA + 109;
        stateB = next % 128;
        int nextMod2 = next % 2;
        return built;
    }

    /**
     * Decodes its key without reversal but with a non-null mask string, so the byte-masked pass
     * runs, then adds configData.protection under that key.
     */
    static void registerHandler(final RequestBuilder plugin, final com.welrorel.protection.model.accept configData) {
        int next = stateA + 117;
        stateB = next % 128;
        int nextMod2 = next % 2;
        Object[] decoded = new Object[1];
        decodeString(false, "", new int[]{}, decoded);
        plugin.add(((String) decoded[0]).intern(), configData.protection);
        // With stateB at 0, stateA becomes 81.
        int after = stateB + 81;
        stateA = after % 128;
        int afterMod2 = after % 2;
    }

    // Decodes a slice of encodedChars into objArr[0]; iArr holds start, length, shift and rotation.
    private static void decodeString(boolean z, String str, int[] iArr, Object[] objArr) {
        // The whole body sits in one try, so any Throwable, including those from reflection,
        // leaves through rethrow.
        try {
            byte[] bytes = null;
            if (str != null) {
                // ISO-8859-1 encodes each char as one byte, so byte i lines up with char i of the
                // slice.
                bytes = str.getBytes("ISO-8859-1");
            }
            // The cursor's c field is the loop index of the masked pass, reversal and shift; the
            // reflective call that ends each masked iteration also receives it.
            DecodeCursor thisObject = new DecodeCursor();
            int start = iArr[0];
            // end is used as a length, not an index: with start 3 and end 4 the slice is
            // encodedChars[3..6].
            int end = iArr[1];
            int shift = iArr[2];
            int order = iArr[3];

            char[] cArr = encodedChars;
            // Every char is replaced by the result of a static one-int method; cArr then points at
            // the mapped copy and encodedChars itself is not modified.
            if (cArr != null) {
                int length = cArr.length;
                char[] mapped = new char[length];
                for (int i = 0; i < length; i++) {
                    int step = counterA + 29;
                    counterB = step % 128;
                    int stepMod2 = step % 2;
                    char source = cArr[i];
                    char charValue;
                    try {
                        Object[] args = {(int) source};
                        // Character mapping methods are looked up once and cached by key
                        Object method = ReflectionCache.methods.get(76239099);
                        // On a cache miss the class comes from ReflectionCache.loadClass and the
                        // Method is stored, so the lookup runs only on the first call.
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(18 - TextUtils.indexOf("", '0', 0),
                                    TextUtils.indexOf("", '0') + 1652, (char) (8182 - Color.argb(0, 0, 0, 0))))
                                    .getMethod("", int.class);
                            ReflectionCache.methods.put(76239099, method);
                        }
                        // The null receiver means a static method; its boxed result is unboxed to
                        // a char.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    mapped[i] = charValue;
                }
                cArr = mapped;
            }

            // arraycopy throws IndexOutOfBoundsException unless start + end fits within the mapped
            // array.
            char[] subArray = new char[end];
            System.arraycopy(cArr, start, subArray, 0, end);

            // Masked pass: each char is mapped with two ints, the slice char and the previous
            // output char c, which starts at '\0'. A mask byte of 1 picks the method cached under
            // 76805615, and any other value picks the one under -1999664948.
            if (bytes != null) {
                char[] cArr4 = new char[end];
                thisObject.c = 0;
                int step = counterB + 57;
                counterA = step % 128;
                int stepMod2 = step % 2;
                char c = '\0';
                while (thisObject.c < end) {
                    if (bytes[thisObject.c] != 1) {
                        int index = thisObject.c;
                        char source = subArray[thisObject.c];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) c;
                            args[0] = (int) source;
                            Object method = ReflectionCache.methods.get(-1999664948);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(48 - TextUtils.indexOf("", ""),
                                        2035 - Gravity.getAbsoluteGravity(0, 0),
                                        (char) (TextUtils.indexOf("", '0', 0) + 1)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methods.put(-1999664948, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        cArr4[index] = charValue;
                    } else {
                        int branch = counterA + 111;
                        counterB = branch % 128;
                        if (branch % 2 == 0) {
                            int index = thisObject.c;
                            char source = subArray[thisObject.c];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) c;
                                args[0] = (int) source;
                                Object method = ReflectionCache.methods.get(76805615);
                                if (method == null) {
                                    int classId = TextUtils.indexOf("", "", 0) + 19;
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    method = ((Class) ReflectionCache.loadClass(classId,
                                            (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                            + 1422, (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 7168)))
                                            .getMethod("", int.class, int.class);
                                    ReflectionCache.methods.put(76805615, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            cArr4[index] = charValue;
                            ((Object) null).hashCode();
                            throw null;
                        }
                        // Shares cache key 76805615 with the lookup just above, so a Method stored
                        // by either path is reused by both.
                        int index = thisObject.c;
                        char source = subArray[thisObject.c];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) c;
                            args[0] = (int) source;
                            Object method = ReflectionCache.methods.get(76805615);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 20,
                                        1423 - Color.red(0),
                                        (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 7168)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methods.put(76805615, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        cArr4[index] = charValue;
                    }
                    // The output char just written becomes the second argument for the next
                    // position, chaining each result into the next.
                    c = cArr4[thisObject.c];
                    // The loop has no increment of its own; thisObject.c changes only through this
                    // call, which gets the cursor as both arguments, so the loop ends only once
                    // that call has carried c to end.
                    try {
                        Object[] args = new Object[2];
                        args[1] = thisObject;
                        args[0] = thisObject;
                        Object method = ReflectionCache.methods.get(-5180952);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 34,
                                    1442 - TextUtils.getCapsMode("", 0, 0),
                                    (char) (ViewConfiguration.getScrollDefaultDelay() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(-5180952, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
                // From here the masked result replaces the slice.
                subArray = cArr4;
            }
            // Left rotation by order. With "abcde" and order 2, chars 0..1 move to positions 3..4
            // and chars 2..4 to 0..2, giving "cdeab". order above end makes arraycopy throw.
            if (order > 0) {
                char[] cArr5 = new char[end];
                System.arraycopy(subArray, 0, cArr5, 0, end);
                System.arraycopy(cArr5, 0, subArray, end - order, order);
                System.arraycopy(cArr5, order, subArray, 0, end - order);
                int step = counterA + 7;
                counterB = step % 128;
                int stepMod2 = step % 2;
            }
            // Reversal: the char at position i comes from end - i - 1, so "abc" becomes "cba".
            if (z) {
                char[] cArr6 = new char[end];
                int i6 = 0;
                while (true) {
                    thisObject.c = i6;
                    if (thisObject.c >= end) {
                        break;
                    }
                    cArr6[thisObject.c] = subArray[end - thisObject.c - 1];
                    i6 = thisObject.c + 1;
                }
                subArray = cArr6;
            }
            // Subtracts iArr[2], the same value as shift, from each char; the cast to char wraps
            // modulo 65536, so 'B' (66) with shift 1 becomes 'A' (65). Zero or negative shift
            // leaves the chars unchanged.
            if (shift > 0) {
                int i7 = 0;
                while (true) {
                    thisObject.c = i7;
                    if (thisObject.c >= end) {
                        break;
                    }
                    subArray[thisObject.c] = (char) (subArray[thisObject.c] - iArr[2]);
                    i7 = thisObject.c + 1;
                }
            }
            // objArr[0] is the only output, since the method returns void.
            objArr[0] = new String(subArray);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Updates stateA and then delegates to registerHandler, forwarding the same plugin and
     * configData.
     */
    static void access$5000(final RequestBuilder plugin, final com.welrorel.protection.model.accept configData) {
        // With stateB at 0, next is 57 and stateA becomes 57.
        int next = stateB + 57;
        stateA = next % 128;
        int failing = next % 2 == 0 ? 1 : 0;
        registerHandler(plugin, configData);
        if (failing != 0) {
            int unused = 89 / 0;
        }
    }
}
