/*
 * Resolves six charset names when the class loads and publishes only the sixth as the public
 * charset field. The static initializer sets the four char keys first, then calls decodeString for
 * each name and passes the result to forName, discarding the first five lookups. decodeString
 * works on two-char blocks: sixteen rounds alternately replace the right and left half through a
 * method fetched by reflection and cached in ReflectionCache.methods, and the text comes back
 * through a one-element array. stateA and stateB are static counters that each call and loop pass
 * rewrite.
 */
package app.tango.protection;

import app.tango.internal.ReflectionCache;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.nio.charset.Charset;

public final class CharsetConstants {

    // Decodes an obfuscated string: each pair of chars goes through 16 mixing rounds
    // whose round function is loaded by reflection.
    private static void decodeString(java.lang.String str, int length, Object[] result) {
        // The encoded data is absent from this copy: nothing to decode.
        if (str.isEmpty()) {
            result[0] = "";
            return;
        }
        try {
            // stateA feeds stateB here and stateB feeds stateA in the loop; on the first call
            // stateA is 0, so entryStep is 5, stateB becomes 5 and the odd value skips the throw.
            int entryStep = stateA + 5;
            stateB = entryStep % 128;
            if (entryStep % 2 == 0) {
                throw null;
            }
            char[] chars = str != null ? str.toCharArray() : null;
            BlockDecoderState state = new BlockDecoderState();
            // decoded matches the input length, but only the first length chars become the result,
            // so length must not exceed chars.length or the String constructor throws.
            char[] decoded = new char[chars.length];
            state.index = 0;
            char[] block = new char[2];
            while (true) {
                if (!(state.index < chars.length)) {
                    result[0] = new java.lang.String(decoded, 0, length);
                    return;
                }
                int loopStep = stateB + 45;
                stateA = loopStep % 128;
                int loopParity = loopStep % 2;
                // delta restarts at 58224 for each block and drops by 40503 per round, in int
                // arithmetic: 58224, 17721, -22782, and so on.
                int delta = 58224;
                if (loopParity != 0) {
                    block[0] = chars[state.index];
                    block[0] = chars[state.index % 1];
                } else {
                    block[0] = chars[state.index];
                    // The write-back below also uses index + 1, so every block needs two chars in
                    // bounds.
                    block[1] = chars[state.index + 1];
                }
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    // Java binds + tighter than ^, so this is (left + delta) XOR ((left << 4) +
                    // key), where the key is keyC XORed with a long and cut back to a char.
                    int mixedLeft = left + delta ^ (left << 4) + (char) (int) (keyC ^ 0x461accc8a5678bfbL);
                    int shiftedLeft = left >>> 5;
                    char roundKeyB = keyB;
                    char newRight;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) roundKeyB;
                        args[2] = shiftedLeft;
                        args[1] = mixedLeft;
                        args[0] = (int) right;
                        // The method is looked up by an int id; only on a miss is its class loaded
                        // and the method resolved, then stored so later rounds and blocks reuse
                        // it.
                        Object method = ReflectionCache.methods.get(-1216033305);
                        if (method == null) {
                            float minVolume = AudioTrack.getMinVolume();
                            float pointLength = PointF.length(0.0F, 0.0F);
                            // Each loadClass argument is computed from a platform call whose
                            // result is fixed for these inputs; PointF.length(0, 0) is 0, so the
                            // second argument is 1927.
                            method = ((Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1
                                    : minVolume == 0.0F ? 0 : -1) + 34,
                                    1927 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                    (char) TextUtils.indexOf("", "", 0, 0)))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methods.put(-1216033305, method);
                        }
                        // The reflected method receives right, mixedLeft, shiftedLeft and keyB in
                        // that order, and its Character result is unboxed into the new right half.
                        newRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        // Method.invoke wraps what the target throws in an
                        // InvocationTargetException, so its cause is rethrown to surface the
                        // original; a throwable with no cause is rethrown unchanged.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    block[1] = newRight;
                    char currentLeft = block[0];
                    // Mirrors the first half-round, now mixing the updated right half with keyE.
                    int mixedRight = newRight + delta ^ (newRight << 4) + (char) (int) (keyE ^ 0x461accc8a5678bfbL);
                    int shiftedRight = newRight >>> 5;
                    char roundKeyD = keyD;
                    char newLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) roundKeyD;
                        args[2] = shiftedRight;
                        args[1] = mixedRight;
                        args[0] = (int) currentLeft;
                        // Both call sites share one cache id, so whichever misses first fills the
                        // entry and the other reuses it.
                        Object method = ReflectionCache.methods.get(-1216033305);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(33
                                    - (byte) KeyEvent.getModifierMetaStateMask(),
                                    1927 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    (char) Gravity.getAbsoluteGravity(0, 0)))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methods.put(-1216033305, method);
                        }
                        newLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    block[0] = newLeft;
                    delta -= 40503;
                }
                // Both halves go back to the block's position only after all sixteen rounds.
                decoded[state.index] = block[0];
                decoded[state.index + 1] = block[1];
                // Advances the state to the next block.
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    // Moving to the next block is done by a reflected method that gets the state
                    // object twice; the loop ends only once it pushes index to or past
                    // chars.length.
                    Object method = ReflectionCache.methods.get(-162523820);
                    if (method == null) {
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method = ((Class) ReflectionCache.loadClass(18
                                - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                1495 - TextUtils.indexOf("", "", 0), (char) (Color.red(0) + 32372)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(-162523820, method);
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
        } catch (Throwable th) {
            // rethrow lets checked throwables leave a method that declares none.
            throw rethrow(th);
        }
    }

    // An empty name (no encoded data in this copy) stands for the platform's default charset.
    private static Charset forName(java.lang.String name) {
        // Charset.forName throws for an illegal or unsupported name, which would abort class
        // initialization.
        return name.isEmpty() ? Charset.defaultCharset() : Charset.forName(name);
    }

    static void initKeys() {
        keyD = '\u01a9';
        keyC = '\u51ac';
        keyB = '\u0758';
        keyE = '\u7276';
    }

    /**
     * The cast to T is unchecked and erased, so the throwable is thrown unchanged; the
     * RuntimeException return type lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    private static char keyB;
    private static char keyC;
    private static char keyD;
    private static char keyE;
    private static int stateA;
    private static int stateB = 1;
    private static int counter;
    private static int tokenIndex = 1;
    /**
     * Assigned once, in the static initializer, from the sixth decoded name.
     */
    public static final Charset charset;

    static {
        initKeys();
        Object[] nameHolder1 = new Object[1];
        // makeMeasureSpec(0, 0) is 0, so this asks for a length of 10.
        decodeString("", 10 - View.MeasureSpec.makeMeasureSpec(0, 0), nameHolder1);
        java.lang.String name1 = (java.lang.String) nameHolder1[0];
        // The lookup result is dropped; only a failing name would have an effect, by throwing.
        forName(name1.intern());
        Object[] nameHolder2 = new Object[1];
        // lastIndexOf on an empty string finds nothing and returns -1, so the length is 8.
        decodeString("", 7 - TextUtils.lastIndexOf("", '0'), nameHolder2);
        java.lang.String name2 = (java.lang.String) nameHolder2[0];
        forName(name2.intern());
        Object[] nameHolder3 = new Object[1];
        decodeString("", View.MeasureSpec.getMode(0) + 6, nameHolder3);
        java.lang.String name3 = (java.lang.String) nameHolder3[0];
        forName(name3.intern());
        Object[] nameHolder4 = new Object[1];
        decodeString("", ImageFormat.getBitsPerPixel(0) + 9, nameHolder4);
        java.lang.String name4 = (java.lang.String) nameHolder4[0];
        forName(name4.intern());
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        Object[] nameHolder5 = new Object[1];
        // complexToFraction(0, ...) yields 0, so the sign term is 0 and the length is 8.
        decodeString("", (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 8, nameHolder5);
        java.lang.String name5 = (java.lang.String) nameHolder5[0];
        forName(name5.intern());
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Object[] nameHolder6 = new Object[1];
        // elapsedRealtime counts up from boot and is positive, giving a length of 5.
        decodeString("", (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 4, nameHolder6);
        java.lang.String name6 = (java.lang.String) nameHolder6[0];
        charset = forName(name6.intern());
        // With counter at 0, step is 95, tokenIndex becomes 95 and the odd value selects 'O', so
        // initialization finishes normally.
        int step = counter + 95;
        tokenIndex = step % 128;
        if ((step % 2 == 0 ? 'K' : 'O') == 'K') {
            ((Object) null).hashCode();
            throw null;
        }
    }
}
