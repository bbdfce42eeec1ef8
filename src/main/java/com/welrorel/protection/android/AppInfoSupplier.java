package com.welrorel.protection.android;

import android.content.pm.ApplicationInfo;

import com.welrorel.protection.functional.Mapper;
import com.welrorel.protection.functional.Supplier;

/**
 * Supplier that binds one ApplicationInfo and a mapper and defers to
 * DeviceInfoCollector.access$5600 on each get().
 */
final class AppInfoSupplier implements Supplier {

    private final ApplicationInfo appInfo;
    private final Mapper          mapper;

    public AppInfoSupplier(final ApplicationInfo appInfo, final Mapper mapper) {
        this.appInfo = appInfo;
        this.mapper = mapper;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.access$5600(this.appInfo, this.mapper);
    }
}
