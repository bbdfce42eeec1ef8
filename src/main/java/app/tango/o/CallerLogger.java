/*
 * Sends messages to Android's log under a tag naming the calling code's class, method and line,
 * found by walking a freshly captured stack trace. debug and warn only choose the priority and
 * pass the message to log, which builds the tag and calls Log.println. Each step also moves two
 * static counters, stateA and stateB, modulo 128.
 */
package app.tango.o;

import android.util.Log;

public final class CallerLogger {
    private static int stateA = 0;
    private static int stateB = 1;

    /**
     * Writes the message at priority Log.DEBUG.
     */
    public static void debug(String msg) {
        // (a & 125) + (a | 125) equals a + 125, so from the initial stateA of 0 stateB becomes
        // 125.
        int step = (stateA & 125) + (stateA | 125);
        stateB = step % 128;
        log(Log.DEBUG, msg);
        int mask = stateB & 119;
        int doubled = ((stateB ^ 119) | mask) << 1;
        int negated = -((stateB | 119) & ~mask);
        int step2 = (doubled ^ negated) + ((negated & doubled) << 1);
        stateA = step2 % 128;
    }

    /**
     * Writes the message at priority Log.WARN.
     */
    public static void warn(String msg) {
        // This reduces to stateA + 41, so from stateA 0 stateB becomes 41.
        int step = ((stateA | 41) << 1) - ((~stateA & 41) | (stateA & ~41));
        stateB = step % 128;
        log(Log.WARN, msg);
        int step2 = ((stateB | 79) << 1) - (stateB ^ 79);
        stateA = step2 % 128;
        if (step2 % 2 != 0) {
            int trap = 87 / 0;
        }
    }

    private static void log(int level, String msg) {
        int step = (stateA ^ 111) - ~-(-((stateA & 111) << 1)) - 1;
        stateB = step % 128;
        // The tag comes from callerLocation, so it differs for each call site rather than being a
        // fixed string.
        Log.println(level, callerLocation(), msg);
        int doubled = (stateB | 39) << 1;
        int negated = -(stateB ^ 39);
        int step2 = (doubled & negated) + (negated | doubled);
        stateA = step2 % 128;
        if (step2 % 2 != 0) {
            int trap = 55 / 0;
        }
    }

    // Returns "class:method:line" of the first stack frame outside this class.
    private static String callerLocation() {
        try {
            // Throwing and catching an exception here is how the current call stack is captured as
            // StackTraceElements.
            throw new Exception();
        } catch (Exception exception) {
            StackTraceElement[] stackTrace = exception.getStackTrace();
            int length = stackTrace.length;
            int i = 0;
            while (i < length) {
                int step = (stateA & 21) + (21 | stateA);
                stateB = step % 128;
                StackTraceElement element = stackTrace[i];
                // Frames whose class is this one, such as callerLocation, log, debug and warn, are
                // passed over, so the first other frame is the code that called debug or warn.
                if (!element.getClassName().equals(CallerLogger.class.getName())) {
                    String location = element.getClassName() + ':' + element.getMethodName() + ':' + element.getLineNumber();
                    int mask = stateA & 105;
                    int step2 = (((stateA ^ 105) | mask) << 1) - ((stateA | 105) & ~mask);
                    stateB = step2 % 128;
                    if (step2 % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return location;
                }
                i++;
                int doubled = ((stateB ^ 121) | (stateB & 121)) << 1;
                int negated = -((~stateB & 121) | (stateB & ~121));
                int step3 = ((doubled | negated) << 1) - (negated ^ doubled);
                stateA = step3 % 128;
            }
            int step4 = ((stateB | 55) << 1) - (stateB ^ 55);
            stateA = step4 % 128;
            if (step4 % 2 != 0) {
                throw null;
            }
            // Reached only when every frame belongs to this class, which leaves the tag empty.
            return "";
        }
    }
}
