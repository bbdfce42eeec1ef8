package com.welrorel.protection.android;

import app.tango.util.InfoSource;

import com.welrorel.protection.functional.Supplier;

/**
 * Supplier that pairs a source with an inner supplier and defers to
 * DeviceInfoCollector.access$6300 on each get().
 */
final class RegisteredSupplier implements Supplier {

    private final InfoSource source;
    private final Supplier   inner;

    public RegisteredSupplier(final InfoSource source, final Supplier inner) {
        this.source = source;
        this.inner = inner;
    }

    @Override
    public final Object get() {
        // The inner supplier is passed as is, so whether it is invoked depends on the callee.
        return DeviceInfoCollector.access$6300(this.source, this.inner);
    }
}
