/*
 * Reads System.nanoTime and converts it to milliseconds. That clock starts from an arbitrary
 * origin and ignores wall-clock changes, so only the difference between two readings is
 * meaningful.
 */
package app.tango.internal;

import java.util.concurrent.TimeUnit;

public final class MonotonicClock {
    private static int flowState = 1;
    private static int flowToggle;

    public static long elapsedMillis() {
        int state = flowState;
        // (state ^ 0x73) + ((state & 0x73) << 1) equals state + 0x73. For example, state 1 gives
        // 116.
        int next = (state ^ 0x73) + ((state & 0x73) << 1);
        flowToggle = next % 128;
        int branch = next % 2 != 0 ? 0 : 1;
        TimeUnit unit = TimeUnit.NANOSECONDS;
        if (branch == 0) {
            unit.toMillis(System.nanoTime());
            ((Object) null).hashCode();
            throw null;
        }
        return unit.toMillis(System.nanoTime());
    }
}
