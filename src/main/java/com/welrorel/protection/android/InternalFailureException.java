package com.welrorel.protection.android;

import app.tango.internal.ProtectionHost;

/**
 * Despite its name, this is a TokenSupplier, not an exception. Each token request is forwarded to
 * ProtectionTasks.resolveInternal with the stored host and fallback.
 */
final class InternalFailureException implements com.welrorel.protection.functional.TokenSupplier {

    private final ProtectionHost host;
    private final com.welrorel.protection.functional.TokenSupplier fallback;

    public InternalFailureException(ProtectionHost host,
                                    com.welrorel.protection.functional.TokenSupplier fallback) {
        this.host = host;
        this.fallback = fallback;
    }

    @Override
    public final Object getToken() {
        // Both fields are passed as given, with no null check here.
        return ProtectionTasks.resolveInternal(this.host, this.fallback);
    }
}
