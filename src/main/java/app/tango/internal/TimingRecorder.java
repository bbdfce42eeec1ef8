/*
 * Measures keyed spans. start reads the clock into a new Span. Closing that Span writes the
 * difference between two clock readings into the durations map under its key, and getDurations
 * exposes that map read-only. Span reaches the recorder's private fields through the static
 * accessors clockOf and durationsOf. A span that is never closed records nothing, and closing a
 * span whose key equals an earlier one replaces the earlier duration.
 */
package app.tango.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Records how long each keyed span took, measured with the supplied clock.
 */
public final class TimingRecorder {
    // Opaque-predicate counters.
    private static int predicateState = 1;
    private static int predicateSeed;
    /**
     * Written only by Span.close, one entry per key, with values in the clock's units.
     */
    private final HashMap<com.welrorel.protection.model.NamedKey, Long> durations;
    /**
     * Read once when a span starts and again when it closes; elapsed time is the difference of the
     * two readings.
     */
    private final com.welrorel.protection.functional.Supplier<Long> clock;

    /**
     * Because Span is AutoCloseable, it can be used in try-with-resources, which calls close even
     * when the timed block throws.
     */
    public final class Span implements AutoCloseable {
        private static int closeSeed;
        private static int closeState = 1;
        private final com.welrorel.protection.model.NamedKey key;
        private final long startTime;

        private Span(com.welrorel.protection.model.NamedKey key) {
            this.key = key;
            // The start time is read at construction, so timing begins at the start call.
            startTime = clockOf(TimingRecorder.this).get().longValue();
        }

        @Override
        public final void close() {
            int next = closeSeed + 3 - 1 - 1;
            closeState = next % 128;
            int parity = next % 2;
            // Elapsed time is the current reading minus startTime: a start at 1200 and a close at
            // 1450 store 250. Closing again later overwrites that entry with a larger value.
            durationsOf(TimingRecorder.this)
                    .put(key, clockOf(TimingRecorder.this).get().longValue() - startTime);
            int seed = closeSeed;
            int low = seed & 0x23;
            int xor = (seed | 0x23) & ~low;
            int carry = low << 1;
            int step = (xor ^ carry) + ((xor & carry) << 1);
            closeState = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
        }
    }

    /**
     * Static accessor that lets the inner Span read the private clock field.
     */
    static com.welrorel.protection.functional.Supplier<Long> clockOf(TimingRecorder recorder) {
        int seed = predicateSeed;
        int next = ((seed | 0x33) << 1) - (seed ^ 0x33);
        predicateState = next % 128;
        int parity = next % 2;
        com.welrorel.protection.functional.Supplier<Long> clock = recorder.clock;
        int step = (seed ^ 7) + ((seed & 7) << 1);
        predicateState = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return clock;
    }

    /**
     * Static accessor that lets the inner Span write into the private durations map.
     */
    static HashMap<com.welrorel.protection.model.NamedKey, Long> durationsOf(TimingRecorder recorder) {
        int state = predicateState;
        int low = state & 0x41;
        int next = ((state | 0x41) & ~low) + (low << 1);
        int seed = next % 128;
        predicateSeed = seed;
        int parity = next % 2;
        HashMap<com.welrorel.protection.model.NamedKey, Long> map = recorder.durations;
        int xor = seed ^ 0x6b;
        int doubled = (seed & 0x6b | xor) << 1;
        int negated = -xor;
        int step = (doubled ^ negated) + ((negated & doubled) << 1);
        predicateState = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return map;
    }

    /**
     * Private; instances come from create, which always supplies MonotonicClock::elapsedMillis.
     */
    private TimingRecorder(com.welrorel.protection.functional.Supplier<Long> clock) {
        durations = new HashMap<>();
        this.clock = clock;
    }

    public static TimingRecorder create() {
        TimingRecorder timer = new TimingRecorder(MonotonicClock::elapsedMillis);
        int i = predicateState;
        int next = ((i ^ 0x4d | i & 0x4d) << 1) - (~i & 0x4d | i & ~0x4d);
        predicateSeed = next % 128;
        int parity = next % 2;
        return timer;
    }

    public final Span start(com.welrorel.protection.model.NamedKey key) {
        // Each call builds an independent Span, so several may be open at once, even for the same
        // key.
        Span span = new Span(key);
        int i = predicateState;
        int doubled = (i ^ 0x5f | i & 0x5f) << 1;
        int negated = -(~i & 0x5f | i & ~0x5f);
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        predicateSeed = next % 128;
        int parity = next % 2;
        return span;
    }

    /**
     * Returns an unmodifiable view rather than a copy: entries added by later closes show through,
     * and callers cannot write to the map.
     */
    public final Map<com.welrorel.protection.model.NamedKey, Long> getDurations() {
        int i = predicateState + 58;
        int next = ~i + ((i & ~0) << 1);
        predicateSeed = next % 128;
        Map<com.welrorel.protection.model.NamedKey, Long> unmodifiableMap;
        if (next % 2 != 0) {
            unmodifiableMap = Collections.unmodifiableMap(durations);
            int trap = 67 / 0;
        } else {
            unmodifiableMap = Collections.unmodifiableMap(durations);
        }
        int state = predicateState;
        int low = state & 0x4f;
        int combined = -(-(state ^ 0x4f | low));
        int step = (low & combined) + (combined | low);
        predicateSeed = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return unmodifiableMap;
    }
}
