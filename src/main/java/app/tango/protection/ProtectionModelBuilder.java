/*
 * Builds a protection object from two values read out of a ValueSource. build decodes two key
 * strings, asks source.enc for the value under each, wraps the first in lambda$protection$4 and
 * the second in lambda$protection$1, and passes both to the protection constructor in that order.
 * decodeString lets StreamDecoderState.prepare expand the input, then replaces each char from
 * index 4 onward with the result of a reflected method cached in ReflectionCache.methodCache, and
 * returns everything after the first four chars. stateA, stateB and tokenIndex are static counters
 * that each call rewrites.
 */
package app.tango.protection;

import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.welrorel.protection.model.lambda$protection$1;
import com.welrorel.protection.model.lambda$protection$4;
import com.welrorel.protection.model.protection;

import java.lang.reflect.Method;

public final class ProtectionModelBuilder {
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * The same key is XORed with a constant for prepare and passed unchanged to every per-char
     * call.
     */
    private static long key = 5078292058601055931L;
    private static int tokenIndex = 1;
    private static int counter;

    public static protection build(ValueSource source) throws ProtectionException {
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object[] firstKey = new Object[1];
        // The length argument is the sign of the zoom timeout: -1, 0 or 1.
        decodeString("", zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1, firstKey);
        java.lang.String enc = source.enc(((java.lang.String) firstKey[0]).intern());
        lambda$protection$4 firstPart = new lambda$protection$4(enc);
        Object[] secondKey = new Object[1];
        decodeString("", Drawable.resolveOpacity(0, 0) + 1, secondKey);
        java.lang.String enc2 = source.enc(((java.lang.String) secondKey[0]).intern());
        lambda$protection$1 secondPart = new lambda$protection$1(enc2);
        protection protection = new protection(firstPart, secondPart);
        // counter is 0, so step is 89, odd, and build returns normally.
        int step = counter + 89;
        tokenIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return protection;
    }

    // Decodes an obfuscated string by passing each char through a reflectively loaded key-stream function.
    private static void decodeString(java.lang.String str, int length, Object[] result) {
        try {
            // stateB starts at 1, so the first call gives entryStep 8 and stateA 8.
            int entryStep = stateB + 7;
            stateA = entryStep % 128;
            int entryParity = entryStep % 2;
            char[] charArray = (str != null ? 'B' : 'C') != 'C' ? str.toCharArray() : null;
            StreamDecoderState state = new StreamDecoderState();
            char[] decoded = StreamDecoderState.prepare(key ^ 0xf1e5eb10683e27a2L, charArray, length);
            // The first four chars are never overwritten and serve as the XOR source for the rest.
            state.index = 4;
            while (state.index < decoded.length) {
                int loopStep = stateA + 87;
                stateB = loopStep % 128;
                int loopParity = loopStep % 2;
                // offset counts from the first rewritten char: index 4 gives offset 0, index 6
                // gives 2.
                state.offset = state.index - 4;
                int position = state.index;
                // index % 4 picks one of the four leading chars; index 6 XORs with decoded[2].
                long mixed = decoded[state.index] ^ decoded[state.index % 4];
                long offset = state.offset;
                long currentKey = key;
                char decodedChar;
                try {
                    Object[] args = new Object[3];
                    args[2] = currentKey;
                    args[1] = offset;
                    args[0] = mixed;
                    // Resolved only on a cache miss and then stored, so later chars reuse the same
                    // Method.
                    Object method = ReflectionCache.methodCache.get(1315452720);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration()
                                >> 16) + 19, 1669 - (byte) KeyEvent.getModifierMetaStateMask(),
                                (char) (TextUtils.indexOf("", "", 0, 0) + 2965)))
                                .getMethod("", long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(1315452720, method);
                    }
                    // Receives mixed, offset and key in that order; the Character result is
                    // unboxed.
                    decodedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    // The cause of an InvocationTargetException is the target's own exception,
                    // rethrown so callers see it directly.
                    Throwable cause = th.getCause();
                    if (cause == null) {
                        throw th;
                    }
                    throw cause;
                }
                decoded[position] = decodedChar;
                // Advances the state to the next char.
                try {
                    // A reflected method moves the state on; the loop stops once index reaches
                    // decoded.length.
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-1796066983);
                    if (method == null) {
                        long timeout = ViewConfiguration.getZoomControlsTimeout();
                        method = ((Class) ReflectionCache.loadClass(18 - TextUtils.indexOf((CharSequence) "", '0', 0), 1465 + AndroidCharacter.getMirror('0'), (char) (29782 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1)))).getMethod("", new Class[]{Object.class, Object.class});
                        ReflectionCache.methodCache.put(-1796066983, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause == null) {
                        throw th;
                    }
                    throw cause;
                }
            }
            // The four leading chars are skipped, so the result is decoded.length - 4 chars long.
            result[0] = new java.lang.String(decoded, 4, decoded.length - 4);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
