package com.welrorel.protection.android;

import com.welrorel.protection.functional.Mapper;

/**
 * Stateless adapter from a String to DeviceInfoCollector.access$6900, shared through INSTANCE.
 */
final class StringMapper implements Mapper {

    public static final StringMapper INSTANCE;

    public StringMapper() {
    }

    @Override
    public final Object map(final Object o) {
        return DeviceInfoCollector.access$6900((String)o);
    }

    static {
        INSTANCE = new StringMapper();
    }
}
