package com.welrorel.protection.android;

import com.welrorel.protection.functional.ObjectFunction;

/**
 * Adapts DeviceInfoCollector.access$5500 to ObjectFunction, bound to one collector instance.
 */
final class HandlerStringMapper implements ObjectFunction {

    private final DeviceInfoCollector handler;

    public HandlerStringMapper(final DeviceInfoCollector handler) {
        this.handler = handler;
    }

    @Override
    public final Object apply(final Object o) {
        // A non-String argument fails here with ClassCastException.
        return DeviceInfoCollector.access$5500(this.handler, (String)o);
    }
}
