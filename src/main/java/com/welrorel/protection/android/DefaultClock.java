package com.welrorel.protection.android;

import app.tango.internal.MonotonicClock;

import com.welrorel.protection.functional.Supplier;

/**
 * The library's clock: monotonic milliseconds, shared through INSTANCE.
 */
final class DefaultClock implements Supplier<Long> {

    static final DefaultClock INSTANCE = new DefaultClock();

    @Override
    public final Long get() {
        return MonotonicClock.elapsedMillis();
    }
}
