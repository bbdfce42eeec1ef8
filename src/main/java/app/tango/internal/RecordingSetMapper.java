/*
 * Converts a RecordingSet into a Payload holding the text of a built array. map walks the
 * recordings, handing forEach a RecordingAppender bound to this mapper and one shared
 * ArrayBuilder. addRecording builds one object per recording with a kind name, two floats and a
 * nested sample array that addSamples fills; appendRecording and appendSamples are the
 * package-visible entry points. Keys and kind names come from decodeChars, a sixteen-round pair
 * decoder whose round function is loaded by reflection and cached in ReflectionCache.methods. The
 * static counters are shared by every method and advanced on each call.
 */
package app.tango.internal;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

public final class RecordingSetMapper implements com.welrorel.protection.functional.access$100 {
    // Counters that drive the opaque branches of the decoder.
    private static int decodeState;
    private static int decodeToggle = 1;
    static int flowToggle;
    // Round keys of the block decoder.
    private static char key1 = '\ub368';
    /**
     * key0 and key2 are XORed with a fixed long, cut down to a char and added into the round
     * mixes. key1 and key3 are passed to the reflective round function as its fourth argument.
     */
    private static char key0 = '\ud65c';
    private static char key3 = '\u6be7';
    private static char key2 = '\uf1fd';
    static int flowState = 1;

    /**
     * Casts the untyped input to RecordingSet, so any other type fails with ClassCastException,
     * then delegates to map.
     */
    @Override
    public final Object protection(Object input) {
        int next = flowState + 5;
        flowToggle = next % 128;
        int parity = next % 2;
        Payload payload = map((RecordingSet) input);
        int after = flowState + 49;
        flowToggle = after % 128;
        int afterParity = after % 2;
        return payload;
    }

    /**
     * Uses one ArrayBuilder for the whole set. After every recording has been visited, the built
     * array's toString text is wrapped in a new Payload.
     */
    public final Payload map(RecordingSet recordsAccess) {
        Iterable recordings = recordsAccess.recordings();
        ArrayBuilder arrayBuilder = ArrayBuilder.create();
        recordings.forEach(new RecordingAppender(this, arrayBuilder));
        Payload payload = new Payload(arrayBuilder.build().toString());
        int next = flowToggle + 55;
        flowState = next % 128;
        int parity = next % 2;
        return payload;
    }

    /**
     * Writes four keys in order: kind, primary value, secondary value and samples. The object is
     * added to target last, so a BuilderException raised before that drops the whole recording and
     * target gets nothing from it.
     */
    static void addRecording(ArrayBuilder target, Recording recording) {
        try {
            ObjectBuilder builder = ObjectBuilder.create();
            ArrayBuilder samples = ArrayBuilder.create();
            int kindKeyLength = 2 - (android.os.Process.myPid() >> 22);
            Object[] kindKey = new Object[1];
            decodeChars("", kindKeyLength, kindKey);
            builder.put(((String) kindKey[0]).intern(), kindName(recording.kind()));
            // Color.blue(0) is 0, so this key's length is 2.
            int primaryKeyLength = Color.blue(0) + 2;
            Object[] primaryKey = new Object[1];
            decodeChars("", primaryKeyLength, primaryKey);
            builder.put(((String) primaryKey[0]).intern(), Float.valueOf(recording.primaryValue()));
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            // The length is one more than the sign of the elapsed CPU time, so 2 whenever that
            // time is positive.
            int secondaryKeyLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1;
            Object[] secondaryKey = new Object[1];
            decodeChars("", secondaryKeyLength, secondaryKey);
            builder.put(((String) secondaryKey[0]).intern(), Float.valueOf(recording.secondaryValue()));
            // Samples are collected into their own builder through a SampleAppender, and that
            // builder is built and nested under the last key.
            recording.samples().forEach(new SampleAppender(samples));
            int samplesKeyLength = (KeyEvent.getMaxKeyCode() >> 16) + 2;
            Object[] samplesKey = new Object[1];
            decodeChars("", samplesKeyLength, samplesKey);
            builder.putArray(((String) samplesKey[0]).intern(), samples.build());
            target.add(builder.build());
        } catch (BuilderException ignored) {
            return;
        }
        int next = flowToggle + 25;
        flowState = next % 128;
        if ((next % 2 == 0 ? 97 : 58) != 58) {
            throw null;
        }
    }

    /**
     * Each float is boxed and added on its own. A BuilderException from one sample skips only that
     * sample, and the loop carries on.
     */
    static void addSamples(ArrayBuilder target, float[] samples) {
        int next = flowToggle + 23;
        flowState = next % 128;
        int parity = next % 2;
        int index = 0;
        int length;
        if ((parity == 0 ? 1 : 0) != 1) {
            length = samples.length;
        } else {
            length = samples.length;
            index = 1;
        }
        while ((index < length ? 35 : 1) == 35) {
            Float sample = samples[index];
            try {
                target.add(sample);
            } catch (BuilderException ignored) {
                // A sample that cannot be added is skipped.
            }
            index++;
            int after = flowState + 19;
            flowToggle = after % 128;
            int afterParity = after % 2;
        }
    }

    /**
     * Kind 4 and kind 11 each get their own decoded label; every other kind shares one default
     * label. The label for kind 4 has length 13, because normalizeMetaState(0) is 0.
     */
    private static String kindName(int kind) {
        int next = flowToggle + 3;
        flowState = next % 128;
        if ((next % 2 == 0 ? 15 : 18) == 15) {
            throw null;
        }
        int one = 1;
        if (kind != 4) {
            if (kind != 11) {
                // A child packed position is negative, so nameLength becomes 6 - (-1) = 7.
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                int nameLength = 6 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                Object[] decoded = new Object[1];
                decodeChars("", nameLength, decoded);
                return ((String) decoded[0]).intern();
            }
            int nameLength = 15 - TextUtils.getTrimmedLength("");
            Object[] decoded = new Object[1];
            decodeChars("", nameLength,
                    decoded);
            String name = ((String) decoded[0]).intern();
            int after = flowToggle + 79;
            flowState = after % 128;
            if ((after % 2 != 0 ? 0 : one) != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return name;
        }
        int nameLength = 13 - KeyEvent.normalizeMetaState(0);
        Object[] decoded = new Object[1];
        decodeChars("", nameLength, decoded);
        return ((String) decoded[0]).intern();
    }

    // Decodes the input two chars at a time over sixteen rounds; the round functions are loaded reflectively.
    private static void decodeChars(String encoded, int length, Object[] out) {
        // Decodes in pairs and reads index + 1 each step, so the source must have even length. The
        // first length decoded chars become the string, and a length beyond the source throws.
        // Every throwable is rethrown through sneakyThrow.
        try {
            // A null encoded value leaves source null, so the source.length read below throws
            // NullPointerException.
            char[] source = (char[]) ((encoded != null ? 20 : 51) != 51 ? encoded.toCharArray() : encoded);
            PairCursor cursor = new PairCursor();
            char[] decoded = new char[source.length];
            cursor.index = 0;
            char[] pair = new char[2];
            while (true) {
                // The loop ends only once the cursor has passed the end of the source; then the
                // string is built from the first length chars.
                if ((cursor.index < source.length ? 26 : 29) != 26) {
                    out[0] = new String(decoded, 0, length);
                    return;
                }
                int next = decodeState + 119;
                decodeToggle = next % 128;
                int parity = next % 2;
                pair[0] = source[cursor.index];
                pair[1] = source[cursor.index + 1];
                int after = decodeState + 53;
                decodeToggle = after % 128;
                int afterParity = after % 2;
                // sum starts at 58224 and drops by 40503 each round. Round 0 uses 58224, round 1
                // uses 17721 and round 2 uses -22782; the value stays an int and is not wrapped.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    int step = decodeToggle + 47;
                    decodeState = step % 128;
                    int stepParity = step % 2;
                    char second = pair[1];
                    char first = pair[0];
                    // + binds tighter than ^, so mixed is (first + sum) ^ ((first << 4) + k),
                    // where k is key0 XORed with the long and truncated to 16 bits.
                    int mixed = first + sum ^ (first << 4) + (char) (int) (key0 ^ 0x461accc8a5678bfbL);
                    int shifted = first >>> 5;
                    char roundKey = key1;
                    char updatedSecond;
                    // The round function receives the second char, the mix, first >>> 5 and key1,
                    // and returns the new second char.
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) roundKey;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) second;
                        Object method = ReflectionCache.methods.get(-1216033305);
                        if (method == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            method = ((Class) ReflectionCache.loadClass(35
                                    - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                    KeyEvent.getDeadChar(0, 0) + 1927,
                                    (char) (ViewConfiguration.getWindowTouchSlop() >> 8)))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methods.put(-1216033305, method);
                        }
                        updatedSecond = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The second half is updated before the first, and its new value drives the
                    // first half's mix in the same round, so swapping these steps changes the
                    // output.
                    pair[1] = updatedSecond;
                    char currentFirst = pair[0];
                    int mixedSecond = updatedSecond + sum ^ (updatedSecond << 4) + (char) (int) (key2 ^ 0x461accc8a5678bfbL);
                    int shiftedSecond = updatedSecond >>> 5;
                    char secondRoundKey = key3;
                    char updatedFirst;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) secondRoundKey;
                        args[2] = shiftedSecond;
                        args[1] = mixedSecond;
                        args[0] = (int) currentFirst;
                        // Both halves use the same cache id, so whichever lookup misses first
                        // fills the entry for both.
                        Object method = ReflectionCache.methods.get(-1216033305);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(34
                                    - (ViewConfiguration.getDoubleTapTimeout() >> 16), 1927 - Color.alpha(0),
                                    (char) (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methods.put(-1216033305, method);
                        }
                        updatedFirst = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    pair[0] = updatedFirst;
                    sum -= 40503;
                }
                // The decoded pair is written back to the same two positions it was read from.
                decoded[cursor.index] = pair[0];
                decoded[cursor.index + 1] = pair[1];
                // The reflective call receives the cursor twice and must advance cursor.index; the
                // outer loop ends only once that index passes the source length.
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = ReflectionCache.methods.get(-162523820);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') - 30,
                                1494 - (byte) KeyEvent.getModifierMetaStateMask(),
                                (char) (TextUtils.indexOf("", "", 0) + 32372)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(-162523820, method);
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
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Package-visible entry point that forwards to addRecording, with counter updates before and
     * after the call.
     */
    static void appendRecording(RecordingSetMapper mapper, ArrayBuilder target,
            Recording recording) {
        int next = flowState + 41;
        flowToggle = next % 128;
        int parity = next % 2;
        addRecording(target, recording);
        int after = flowToggle + 5;
        flowState = after % 128;
        if ((after % 2 == 0 ? 1 : 0) == 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Forwards to addSamples after updating the shared counters.
     */
    static void appendSamples(ArrayBuilder target, float[] samples) {
        int next = flowToggle + 37;
        flowState = next % 128;
        int branch = next % 2 == 0 ? 92 : 33;
        addSamples(target, samples);
        if (branch != 33) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the throwable leaves unchanged even when it is checked. The
        // RuntimeException return lets callers write throw sneakyThrow(...) to end the path.
        throw (T) thrown;
    }
}
