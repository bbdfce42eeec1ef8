package com.welrorel.protection.android;

import com.welrorel.protection.functional.Mapper;

import java.io.File;

/**
 * Stateless adapter from a File to DeviceInfoCollector.access$7200, shared through INSTANCE.
 */
final class FileMapper implements Mapper {

    public static final FileMapper INSTANCE;

    public FileMapper() {
    }

    @Override
    public final Object map(final Object o) {
        return DeviceInfoCollector.access$7200((File)o);
    }

    static {
        INSTANCE = new FileMapper();
    }
}
