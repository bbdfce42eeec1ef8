package com.welrorel.protection.functional;

public interface ThrowingFunction<F, T, E extends Exception> {

    /**
     * Attempts.applyOrError turns an E thrown here into an error Attempt.
     */
    T apply(F input) throws E;
}
