package com.welrorel.protection.android;

import com.welrorel.protection.functional.ObjectFunction;

/**
 * Adapts DeviceInfoCollector.access$6500 to ObjectFunction, bound to one collector instance.
 */
final class TokenStringMapper implements ObjectFunction {

    private final DeviceInfoCollector handler;

    public TokenStringMapper(final DeviceInfoCollector handler) {
        this.handler = handler;
    }

    @Override
    public final Object apply(final Object o) {
        // A non-String argument fails here with ClassCastException before the collector is
        // reached.
        return DeviceInfoCollector.access$6500(this.handler, (String)o);
    }
}
