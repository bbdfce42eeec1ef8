package com.welrorel.protection.android;

import android.content.pm.Signature;

/**
 * This is a stateless Mapper, so the shared INSTANCE can be reused instead of creating new
 * instances.
 */
final class ProtectionException implements com.welrorel.protection.functional.Mapper {
    public static final ProtectionException INSTANCE = new ProtectionException();

    public ProtectionException() {
    }

    @Override
    public final Object protection(Object obj) {
        // The argument must be a Signature array or null, or the cast throws ClassCastException.
        return ProtectionTasks.resolveSignatures((Signature[]) obj);
    }
}
