/*
 * Reads the battery capacity percentage and one charging-status test into a BatteryStatus value.
 * The constructor resolves a system service and a sticky broadcast Intent once, using names
 * produced by decodeString. read then queries both objects on each call through readStatus.
 * decodeString processes two-character blocks over up to sixteen rounds. Each round hands the
 * half-round mixing to a method loaded by reflection and cached in ReflectionCache.methods, then
 * advances a shared BlockDecodeState through a second cached reflective method. The static
 * counters cursor, counter, branchCounter and branchState are rewritten by these methods and
 * shared by every instance.
 */
package app.tango.device;

import app.tango.internal.ReflectionCache;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

public final class BatteryStatusReader {
    private static int cursor;
    private static int counter = 1;
    private static int branchCounter;
    /**
     * Round masks shared by all decodes: maskC and maskE are XORed with a fixed long and truncated
     * to char before being added, while maskB and maskD go to the reflective mix method as they
     * are.
     */
    private static char maskB = '\u962e';
    private static char maskC = '\ua0e3';
    private static char maskD = '\u7b6a';
    private static char maskE = '\u10e1';
    private static int branchState = 1;
    private final BatteryManager batteryManager;
    /**
     * Snapshot taken once in the constructor, so read reports the extras as they were when the
     * reader was built, not when read is called.
     */
    private final Intent batteryIntent;

    public BatteryStatusReader(Context context) {
        // The shift yields zero whenever the fading edge length is below 65536, which leaves a
        // decode length of 14.
        int i = 14 + (ViewConfiguration.getFadingEdgeLength() >> 16);
        Object[] serviceName = new Object[1];
        decodeString("", i, serviceName);
        // intern() swaps the decoded text for its canonical pooled String before it is used as the
        // service key.
        this.batteryManager = (BatteryManager) context.getSystemService(((String) serviceName[0]).intern());
        int j = 37 + (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] getBatteryExtra = new Object[1];
        decodeString("",
                j, getBatteryExtra);
        String string = ((String) getBatteryExtra[0]).intern();
        // A null receiver returns the current sticky broadcast without registering
        this.batteryIntent = context.registerReceiver(null, new IntentFilter(string));
    }

    /**
     * Builds the result from the capacity property and one int extra of the sticky Intent, which
     * defaults to -1 when absent. Both branches read capacity the same way, but the extra is
     * compared with a different value depending on the parity of branchCounter + 7. For example,
     * branchCounter 0 gives 7 (odd), so statusMatches is true only for the value 2. branchCounter
     * 1 gives 8 (even), so it is true only for 5.
     */
    private BatteryStatus readStatus() {
        int i = branchCounter + 7;
        branchState = i % 128;
        int branch = i % 2 == 0 ? 76 : 59;
        boolean statusMatches = true;
        int capacity;
        int next;
        if (branch != 76) {
            // 4 is BatteryManager.BATTERY_PROPERTY_CAPACITY
            capacity = this.batteryManager.getIntProperty(4);
            Intent intent = this.batteryIntent;
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            // convertQuartSecToDecDegrees(0) is 0.0, so the sign term is 0 and the extra name is
            // decoded with length 6.
            int nameLength = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 6;
            Object[] extraName = new Object[1];
            decodeString("",
                    nameLength, extraName);
            // A missing extra returns -1, which never equals 2, so statusMatches ends false.
            if (intent.getIntExtra(((String) extraName[0]).intern(), -1) != 2) {
                statusMatches = false;
            } else {
                next = branchCounter + 97;
                branchState = next % 128;
                int parity = next % 2;
            }
        } else {
            capacity = this.batteryManager.getIntProperty(4);
            Intent intent = this.batteryIntent;
            // convertQuartSecToDecDegrees(1) is 1/14400, which is positive, so the sign is 1 and
            // the decode length is 34.
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(1);
            int nameLength = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) * 34;
            Object[] extraName = new Object[1];
            decodeString("",
                    nameLength, extraName);
            // Maps the comparison onto 94/97; 97 means the extra was not 5, including the -1
            // default.
            if ((intent.getIntExtra(((String) extraName[0]).intern(), -1) == 5 ? 94 : 97) == 97) {
                statusMatches = false;
            } else {
                next = branchCounter + 97;
                branchState = next % 128;
                int parity = next % 2;
            }
        }
        return new BatteryStatus(capacity, statusMatches);
    }

    /**
     * Updates branchCounter before delegating, and that value steers which comparison readStatus
     * makes. With the initial branchState of 1, blocking is 116 (even), branchCounter becomes 116,
     * and readStatus then computes 123, which is odd and selects the test against 2.
     */
    public final BatteryStatus read() {
        int blocking = 115 + branchState;
        branchCounter = blocking % 128;
        if ((blocking % 2 != 0 ? 34 : 96) != 96) {
            readStatus();
            throw null;
        }
        return readStatus();
    }

    // Decodes an obfuscated string of the given length into out[0]
    private static void decodeString(String string, int length, Object[] out) {
        // Each outer pass writes two characters into decoded and then lets a reflective call
        // advance state.position. out[0] receives only the first length characters.
        try {
            char[] source = (char[]) ((string != null ? 1 : 0) != 0 ? string.toCharArray() : string);
            BlockDecodeState state = new BlockDecodeState();
            char[] decoded = new char[source.length];
            state.position = 0;
            char[] block = new char[2];
            while ((state.position < source.length ? 1 : 0) != 0) {
                int payload = counter + 99;
                cursor = payload % 128;
                // Parity of counter + 99 picks how the block is loaded. The even-value path reads
                // the pair at position and position + 1 and runs all sixteen rounds; the other
                // path starts at round 1.
                int order = payload % 2 != 0 ? 11 : 45;
                // The round constant starts at 58224 and drops by 40503 each round as a plain int:
                // 17721 after round 0, then -22782.
                int sum = 58224;
                int round;
                if (order != 45) {
                    block[1] = source[state.position];
                    block[0] = source[state.position << 0];
                    round = 1;
                } else {
                    block[0] = source[state.position];
                    block[1] = source[state.position + 1];
                    round = 0;
                }
                while (round < 16) {
                    int step = cursor + 113;
                    counter = step % 128;
                    int stepParity = step % 2;
                    char right = block[1];
                    char left = block[0];
                    // By Java precedence this is (left + sum) ^ ((left << 4) + mask), not left +
                    // (sum ^ ...).
                    int mixed = left + sum ^ (left << 4) + (char) (int) (maskC ^ 0x461accc8a5678bfbL);
                    // >>> is an unsigned shift; a char is never negative, so it matches >> here.
                    int shifted = left >>> 5;
                    char mask = maskB;
                    char first;
                    try {
                        Object[] objectArray = new Object[4];
                        objectArray[3] = (int) mask;
                        objectArray[2] = shifted;
                        objectArray[1] = mixed;
                        objectArray[0] = (int) right;
                        // The mix method is looked up under a fixed key. On the first miss it is
                        // loaded by reflection and stored, so later rounds and later decodes reuse
                        // it.
                        Object candidateID = ReflectionCache.methods.get(-1216033305);
                        if (candidateID == null) {
                            candidateID = ((Class) ReflectionCache.loadClass(34 - TextUtils.indexOf("", "", 0),
                                    (ViewConfiguration.getLongPressTimeout() >> 16) + 1927,
                                    (char) (ViewConfiguration.getFadingEdgeLength() >> 16)))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methods.put(-1216033305, candidateID);
                        }
                        // Arguments are passed as (right, mixed, shifted, mask) and the boxed
                        // Character result becomes the new right half.
                        first = (Character) ((Method) candidateID).invoke(null, objectArray);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The second half-round mixes the old left half with this new right half, so
                    // the two calls must stay in this order.
                    block[1] = first;
                    char other = block[0];
                    int mixedSecond = first + sum ^ (first << 4) + (char) (int) (maskE ^ 0x461accc8a5678bfbL);
                    int shiftedSecond = first >>> 5;
                    char secondMask = maskD;
                    char second;
                    try {
                        Object[] objectArray = new Object[4];
                        objectArray[3] = (int) secondMask;
                        objectArray[2] = shiftedSecond;
                        objectArray[1] = mixedSecond;
                        objectArray[0] = (int) other;
                        // Same cache key as the first call, so the entry the first call stored is
                        // normally found here.
                        Object candidateID = ReflectionCache.methods.get(-1216033305);
                        if (candidateID == null) {
                            int classLength = (KeyEvent.getMaxKeyCode() >> 16) + 34;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            candidateID = ((Class) ReflectionCache.loadClass(classLength,
                                    1928 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                    (char) KeyEvent.getDeadChar(0, 0)))
                                    .getMethod("", int.class, int.class, int.class, int.class);
                            ReflectionCache.methods.put(-1216033305, candidateID);
                        }
                        second = (Character) ((Method) candidateID).invoke(null, objectArray);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    block[0] = second;
                    // Updated only after both halves are mixed, so both calls in one round see the
                    // same sum.
                    sum -= 40503;
                    round++;
                    int b = counter + 51;
                    cursor = b % 128;
                    int referenceID = b % 2;
                }
                // Each pass writes position and position + 1, so the source length is expected to
                // be even.
                decoded[state.position] = block[0];
                decoded[state.position + 1] = block[1];
                try {
                    Object[] objectArray2 = new Object[2];
                    objectArray2[1] = state;
                    objectArray2[0] = state;
                    // The advance method receives the same state object twice. The outer loop ends
                    // only if that call moves state.position forward.
                    Object method = ReflectionCache.methods.get(-162523820);
                    if (method == null) {
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        int classLength = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 19;
                        int classOffset = 1494 - TextUtils.lastIndexOf("", '0', 0, 0);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        method = ((Class) ReflectionCache.loadClass(classLength, classOffset,
                                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 32371)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(-162523820, method);
                    }
                    ((Method) method).invoke(null, objectArray2);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // new String throws IndexOutOfBoundsException if length exceeds decoded.length.
            out[0] = new String(decoded, 0, length);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable propagates unchanged. The
     * RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
