package com.welrorel.protection.android;

import com.welrorel.protection.functional.SupplierFunction;

/**
 * Stateless supplier of ErrorHandlerFactory.create() results, shared through INSTANCE.
 */
final class ErrorHandlerSupplier implements SupplierFunction {

    public static final ErrorHandlerSupplier INSTANCE;

    public ErrorHandlerSupplier() {
    }

    @Override
    public final Object get() {
        try {
            return ErrorHandlerFactory.create();
        } catch (final Throwable thrown) {
            // Any Throwable from create(), checked or not, propagates unchanged, because
            // SupplierFunction.get() cannot declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception object is thrown without
        // wrapping.
        throw (T) thrown;
    }

    static {
        INSTANCE = new ErrorHandlerSupplier();
    }
}
