/*
 * Helpers that build values through setScreenReaderFocusable and decode strings from a shared
 * character table. decodeString first maps every table character through a method looked up by
 * reflection, then copies a slice. Next it can transform each character with one of two
 * two-argument methods, chained through the previous output character. Finally it can rotate the
 * slice, reverse it and subtract a shift. Reflected Method objects are cached in
 * setBackgroundTintList.lambda$protection$2 under fixed int keys, so each lookup runs once. The
 * access$ methods let other classes reach two private helpers.
 */
package app.tango.o;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

public final class setScrollY {
    private static char[] encodedChars = {};

    /**
     * Builds an Iterable from camera.getToken, passes a decoded, interned name and a value derived
     * from that Iterable to focusable.getToken, then wraps the result in setRotationY for
     * camera.ErrorHandler before returning token.protection().
     */
    public static setAddStatesFromChildren buildAdapter(setHapticFeedbackEnabled camera) {
        Iterable iterable = com.welrorel.protection.functional.addErrorHandler.protection(
                com.welrorel.protection.functional.createDefaultErrorHandlerMap.Protection(setRotationX.ErrorHandler,
                        camera.getToken));
        setScreenReaderFocusable focusable = setScreenReaderFocusable.Protection();
        int[] params = {};
        Object[] out = new Object[1];
        decodeString(false, "", params, out);
        setScreenReaderFocusable token = focusable.getToken(((String) out[0]).intern(),
                setSaveEnabled.BuildConfig().protection(iterable).getToken());
        camera.ErrorHandler.protection(new setRotationY(token));
        return token.protection();
    }

    private static Iterable resolveIterable(Certificate certificate) {
        // Wraps the certificate in setPivotX and runs it through the functional chain together
        // with CertificateEncodingException.class, applying two further Protection steps before
        // returning the result as an Iterable.
        com.welrorel.protection.functional.isSubclassErrorHandlingOn result = ((com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6) com.welrorel.protection.functional.lambda$protection$3.protection(new setPivotX(certificate),
                CertificateEncodingException.class).getToken()).Protection()
                .Protection(setFitsSystemWindows.BuildConfig).Protection(setScaleX.getToken);
        return result;
    }

    static void invokeHook(setScreenReaderFocusable focusable, String value) {
        int[] params = {};
        Object[] out = new Object[1];
        // The true argument makes decodeString reverse the decoded characters before the shift
        // step.
        decodeString(true, "", params, out);
        focusable.protection(((String) out[0]).intern(), value);
    }

    /**
     * Decodes a string from the shared character table. Each byte of {@code flags} selects which
     * transform is applied to the character at that position; the result is stored in {@code out[0]}.
     */
    private static void decodeString(boolean reverse, String flags, int[] params, Object[] out) {
        try {
            // When flags is null, the per-character transform stage is skipped.
            byte[] flagBytes = flags != null ? flags.getBytes("") : null;
            setLeftTopRightBottom cursor = new setLeftTopRightBottom();
            // params is read as offset, length, shift and rotation, in that order.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = encodedChars;
            // When the table is null, the mapping is skipped and the slice is taken from the table
            // as stored.
            if (table != null) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                int index = 0;
                while (index < tableLength) {
                    char value = table[index];
                    char charValue;
                    try {
                        Object[] args = {(int) value};
                        // Cache lookup; on a miss, setBackgroundTintList.ErrorHandler resolves the
                        // class from three computed values, and the method is then stored under
                        // the same key.
                        Object method = setBackgroundTintList.lambda$protection$2.get(76239099);
                        if (method == null) {
                            float pointLength = PointF.length(0.0F, 0.0F);
                            method = ((Class) setBackgroundTintList.ErrorHandler(19
                                    - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                    (ViewConfiguration.getEdgeSlop() >> 16) + 1651,
                                    (char) (8182 - KeyEvent.getDeadChar(0, 0)))).getMethod("", int.class);
                            setBackgroundTintList.lambda$protection$2.put(76239099, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps exceptions from the target in
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // exception to callers.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decodedTable[index] = charValue;
                    index++;
                }
                table = decodedTable;
            }
            char[] result = new char[length];
            System.arraycopy(table, offset, result, 0, length);
            if (flagBytes != null) {
                char[] decoded = new char[length];
                cursor.c = 0;
                char previous = '\0';
                while (cursor.c < length) {
                    // A flag byte of 1 picks one method and any other value picks the second; both
                    // receive the current and previous characters.
                    if (flagBytes[cursor.c] == 1) {
                        int index = cursor.c;
                        char current = result[cursor.c];
                        char charValue;
                        try {
                            Object[] args = {(int) current, (int) previous};
                            Object method = setBackgroundTintList.lambda$protection$2.get(76805615);
                            if (method == null) {
                                method = ((Class) setBackgroundTintList.ErrorHandler(19
                                        - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                        TextUtils.indexOf("", "", 0) + 1423,
                                        (char) (7168 - (ViewConfiguration.getJumpTapTimeout() >> 16))))
                                        .getMethod("", int.class, int.class);
                                setBackgroundTintList.lambda$protection$2.put(76805615, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[index] = charValue;
                    } else {
                        int index = cursor.c;
                        char current = result[cursor.c];
                        char charValue;
                        try {
                            Object[] args = {(int) current, (int) previous};
                            Object method = setBackgroundTintList.lambda$protection$2.get(-1999664948);
                            if (method == null) {
                                method = ((Class) setBackgroundTintList.ErrorHandler(Gravity.getAbsoluteGravity(0, 0) + 48,
                                        2035 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                        (char) Color.green(0))).getMethod("", int.class, int.class);
                                setBackgroundTintList.lambda$protection$2.put(-1999664948, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[index] = charValue;
                    }
                    // previous takes the output character, so each output depends on the one
                    // before it; the first position uses '\0'.
                    previous = decoded[cursor.c];
                    // Advances the cursor to the next position
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = setBackgroundTintList.lambda$protection$2.get(-5180952);
                        if (method == null) {
                            int first = (ViewConfiguration.getScrollBarSize() >> 8) + 34;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            method = ((Class) setBackgroundTintList.ErrorHandler(first,
                                    (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1442,
                                    (char) (ViewConfiguration.getFadingEdgeLength() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            setBackgroundTintList.lambda$protection$2.put(-5180952, method);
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
                result = decoded;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                // Rotates left by rotation; e.g. length 5 and rotation 2 turn abcde into cdeab,
                // because copy[2..4] goes to the front and copy[0..1] goes to the end.
                int split = length - rotation;
                System.arraycopy(copy, 0, result, split, rotation);
                System.arraycopy(copy, rotation, result, 0, split);
            }
            if (reverse) {
                char[] reversed = new char[length];
                cursor.c = 0;
                while (cursor.c < length) {
                    // E.g. with length 3, position 0 takes the character from index 2.
                    reversed[cursor.c] = result[length - cursor.c - 1];
                    cursor.c++;
                }
                result = reversed;
            }
            if (shift > 0) {
                for (cursor.c = 0; cursor.c < length; cursor.c++) {
                    // params[2] holds the same value as shift; e.g. a shift of 3 turns d into a.
                    result[cursor.c] = (char) (result[cursor.c] - params[2]);
                }
            }
            // The result goes into out[0] because the method returns void.
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // rethrow is declared to return RuntimeException so this throw statement compiles, but
            // it actually throws the original throwable unchanged, checked exceptions included.
            throw rethrow(thrown);
        }
    }

    static Iterable access$5000(Certificate certificate) {
        // Forwards to the private helper so other classes can call it.
        return resolveIterable(certificate);
    }

    static void access$5100(setScreenReaderFocusable focusable, String value) {
        invokeHook(focusable, value);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, and T is inferred as an unchecked type at the call
        // site, so checked throwables pass through without a throws clause.
        throw (T) thrown;
    }
}
