package com.welrorel.protection.android;

import android.content.pm.PackageInfo;

import com.welrorel.protection.functional.Mapper;

/**
 * Stateless adapter from a PackageInfo to DeviceInfoCollector.access$6200, shared through
 * INSTANCE.
 */
final class PackageFadingMapper implements Mapper {

    public static final PackageFadingMapper INSTANCE;

    public PackageFadingMapper() {
    }

    @Override
    public final Object map(final Object o) {
        return DeviceInfoCollector.access$6200((PackageInfo)o);
    }

    static {
        INSTANCE = new PackageFadingMapper();
    }
}
