package com.welrorel.protection.functional;

public interface SupplierFunction<T, E extends Exception> {

    /**
     * Attempts turns an E thrown here into an error Attempt.
     */
    T get() throws E;
}
