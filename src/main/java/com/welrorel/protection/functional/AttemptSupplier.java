package com.welrorel.protection.functional;

/**
 * Runs the supplier against the fixed error type each time get is called.
 */
final class AttemptSupplier implements Supplier {
    private final SupplierFunction supplier;
    private final Class type;

    public AttemptSupplier(SupplierFunction supplier, Class type) {
        this.supplier = supplier;
        this.type = type;
    }

    @Override
    public final Object get() {
        return Attempts.attemptWithInitCause(supplier, type);
    }
}
