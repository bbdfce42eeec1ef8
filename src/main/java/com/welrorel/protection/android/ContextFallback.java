package com.welrorel.protection.android;

import android.content.Context;

import app.tango.internal.ProtectionHost;

/**
 * Like Receiver, this captures a host and context, but each call goes to
 * ProtectionTasks.resolveContextAlt instead.
 */
final class ContextFallback implements com.welrorel.protection.functional.SupplierFunction {
    private final ProtectionHost host;
    private final Context context;

    public ContextFallback(ProtectionHost host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public final Object protection() {
        return ProtectionTasks.resolveContextAlt(this.host, this.context);
    }
}
