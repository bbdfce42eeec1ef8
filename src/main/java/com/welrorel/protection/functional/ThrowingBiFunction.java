package com.welrorel.protection.functional;

public interface ThrowingBiFunction<A, B, T, E extends Exception> {

    /**
     * Attempts.applyBi turns an E thrown here into an error Attempt.
     */
    T apply(A first, B second) throws E;
}
