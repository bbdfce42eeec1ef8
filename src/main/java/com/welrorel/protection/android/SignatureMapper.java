package com.welrorel.protection.android;

import android.content.pm.Signature;

import com.welrorel.protection.functional.Mapper;

/**
 * Stateless adapter from a Signature to DeviceInfoCollector.access$5800, shared through INSTANCE.
 */
final class SignatureMapper implements Mapper {

    public static final SignatureMapper INSTANCE;

    public SignatureMapper() {
    }

    @Override
    public final Object map(final Object o) {
        // A non-Signature argument fails with ClassCastException.
        return DeviceInfoCollector.access$5800((Signature)o);
    }

    static {
        INSTANCE = new SignatureMapper();
    }
}
