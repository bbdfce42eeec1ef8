/*
 * Adapts a protection config and an Android context into a SupplierFunction whose get hands both
 * to AndroidProtection.access$6000 on every call and returns its result.
 */
package com.welrorel.protection.android;

import android.content.Context;

import app.tango.internal.ProtectionConfig;
import com.welrorel.protection.functional.SupplierFunction;

final class TokenProvider implements SupplierFunction {
    // fields
    private final ProtectionConfig config;
    private final Context context;

    // construction
    public TokenProvider(ProtectionConfig config, Context context) {
        this.config = config;
        this.context = context;
    }

    @Override
    public final Object get() {
        return AndroidProtection.access$6000(config, context);
    }

}
