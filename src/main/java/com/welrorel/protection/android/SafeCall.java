package com.welrorel.protection.android;

import com.welrorel.protection.functional.SupplierFunction;
import com.welrorel.protection.model.InternalFailureException;
import com.welrorel.protection.model.NetworkFailureException;
import com.welrorel.protection.model.ProtectionException;

/**
 * Narrows any ProtectionException to the two failure types callers are declared to handle.
 */
final class SafeCall {

    static <T> T execute(final SupplierFunction<T, ProtectionException> supplier) throws NetworkFailureException, InternalFailureException {
        try {
            return supplier.get();
        }
        catch (final NetworkFailureException ex2) {
            throw ex2;
        }
        catch (final InternalFailureException ex3) {
            throw ex3;
        }
        catch (final ProtectionException protectionException) {
            final ProtectionException ex = protectionException;
            // Other ProtectionExceptions become InternalFailureException, keeping the cause,
            // reason and detail.
            throw new InternalFailureException(ex, ex.reason, ex.detail);
        }
    }
}
