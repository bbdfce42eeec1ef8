package com.welrorel.protection.android;

import android.content.Context;

import app.tango.util.InfoSource;

import com.welrorel.protection.functional.Supplier;

/**
 * Supplier that binds a source and context and evaluates DeviceInfoCollector.access$7500 lazily on
 * each get().
 */
final class ContextMenuSupplier implements Supplier {

    private final InfoSource source;
    private final Context    context;

    public ContextMenuSupplier(final InfoSource source, final Context context) {
        this.source = source;
        this.context = context;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.access$7500(this.source, this.context);
    }
}
