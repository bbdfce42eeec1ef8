package com.welrorel.protection.android;

import android.content.Context;

import app.tango.internal.ProtectionHost;

/**
 * Captures a host and context so that ProtectionTasks.resolveContext can run later, on each call
 * to protection().
 */
final class Receiver implements com.welrorel.protection.functional.SupplierFunction {
    private final ProtectionHost host;
    private final Context context;

    public Receiver(ProtectionHost host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public final Object protection() {
        // Nothing is cached, so every call repeats the resolution.
        return ProtectionTasks.resolveContext(this.host, this.context);
    }
}
