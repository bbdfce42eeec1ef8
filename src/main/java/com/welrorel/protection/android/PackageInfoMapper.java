package com.welrorel.protection.android;

import android.content.pm.PackageInfo;

import com.welrorel.protection.functional.Mapper;

/**
 * Stateless adapter from a PackageInfo to DeviceInfoCollector.access$5700, shared through
 * INSTANCE.
 */
final class PackageInfoMapper implements Mapper {

    public static final PackageInfoMapper INSTANCE;

    public PackageInfoMapper() {
    }

    @Override
    public final Object map(final Object o) {
        // A non-PackageInfo argument fails with ClassCastException.
        return DeviceInfoCollector.access$5700((PackageInfo)o);
    }

    static {
        INSTANCE = new PackageInfoMapper();
    }
}
