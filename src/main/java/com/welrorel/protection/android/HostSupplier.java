package com.welrorel.protection.android;

import app.tango.internal.ProtectionHost;

/**
 * Captures only a host and defers to ProtectionTasks.resolveSingle on each call.
 */
final class HostSupplier implements com.welrorel.protection.functional.SupplierFunction {
    private final ProtectionHost host;

    public HostSupplier(ProtectionHost
                                host) {
        this.host = host;
    }

    @Override
    public final Object protection() {
        return ProtectionTasks.resolveSingle(this.host);
    }
}
