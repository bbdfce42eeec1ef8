/*
 * Wraps a SupplierFunction and a Class as a Supplier; each get call hands both to
 * Attempts.attemptDeferred and returns what it yields.
 */
package com.welrorel.protection.functional;

final class DeferredAttemptSupplier implements Supplier {
    // fields
    private final SupplierFunction supplier;
    private final Class type;

    // construction
    public DeferredAttemptSupplier(SupplierFunction supplier, Class type) {
        this.supplier = supplier;
        this.type = type;
    }

    @Override
    public final Object get() {
        return Attempts.attemptDeferred(supplier, type);
    }

}
