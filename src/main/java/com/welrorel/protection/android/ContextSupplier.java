package com.welrorel.protection.android;

import android.content.Context;

import app.tango.util.InfoSource;

import com.welrorel.protection.functional.SupplierFunction;

/**
 * Supplier that captures a source and context at construction and reads them only when get() is
 * called.
 */
final class ContextSupplier implements SupplierFunction {

    private final InfoSource source;
    private final Context    context;

    public ContextSupplier(final InfoSource source, final Context context) {
        this.source = source;
        this.context = context;
    }

    @Override
    public final Object get() {
        // Each call delegates again, so any result is recomputed rather than cached here.
        return DeviceInfoCollector.access$6600(this.source, this.context);
    }
}
