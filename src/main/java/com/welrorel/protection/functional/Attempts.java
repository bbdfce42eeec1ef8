/*
 * Adapts throwing suppliers, one-argument functions and two-argument functions so that they
 * produce Attempt results instead of throwing. The public factories only build wrapper objects
 * around the function and the error class. The package-private apply methods run the function,
 * wrap a normal result with Attempt.of, and pass any caught exception to one of two failure
 * overloads. Those overloads use errorType.isAssignableFrom to decide whether the exception
 * becomes an error Attempt or is thrown on. Two static counters are shared across all calls, and
 * most methods step them modulo 128.
 */
package com.welrorel.protection.functional;

public final class Attempts {

    // Counters whose parity drives the opaque branch checks.
    private static int sequence;
    private static int tokenSequence = 1;

    /**
     * Only constructs an AttemptSupplier that holds the function and errorType. The function is
     * not called here.
     */
    public static <T, E extends Exception> Supplier<Attempt<T, E>> resolve(final SupplierFunction<T, E> supplierFunction,
            final Class<E> errorType) {
        AttemptSupplier supplier = new AttemptSupplier(supplierFunction, errorType);
        int next = tokenSequence + 18 - 0 - 1;
        sequence = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            int fault = 5 / 0;
        }
        return supplier;
    }

    // Like attempt, but also unwraps the cause of an ExceptionInInitializerError.
    static <T, E extends Exception> Attempt<T, E> attemptWithInitCause(SupplierFunction<T, E> supplierFunction,
            Class<E> errorType) {
        int current = tokenSequence;
        int one = 1;
        int next = (current & ~0xb | ~current & 0xb) - ~((current & 0xb) << 1) - 1;
        sequence = next % 128;
        int parity = next % 2;
        Attempt<T, E> attempt;
        // Unlike attempt, this also catches ExceptionInInitializerError. Errors of any other kind
        // pass through uncaught.
        try {
            attempt = Attempt.of(supplierFunction.get());
        } catch (RuntimeException e) {
            return failure(errorType, e);
        } catch (Exception e) {
            return failure(errorType, e);
        } catch (ExceptionInInitializerError e) {
            Throwable cause = e.getCause();
            // With no cause there is nothing to convert, so the original error propagates.
            if (cause == null) {
                throw e;
            }
            // The cause goes through the Throwable overload even when it is a RuntimeException. So
            // a non-matching cause comes back wrapped in a new RuntimeException, not as itself.
            Attempt<T, E> failed = failure(errorType, cause);
            int counter = tokenSequence;
            int both = counter & 0xd;
            int either = counter | 0xd;
            int step = (both ^ either) + ((either & both) << 1);
            sequence = step % 128;
            if ((step % 2 != 0 ? 0 : one) == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return failed;
        }
        int counter = sequence;
        int step = ((counter ^ 0x77 | counter & 0x77) << 1) - (~counter & 0x77 | counter & ~0x77);
        tokenSequence = step % 128;
        int stepParity = step % 2;
        return attempt;
    }

    /**
     * Builds a DeferredAttemptSupplier around the function and errorType without calling the
     * function.
     */
    public static <T, E extends Exception> Supplier<Attempt<T, E>> resolveLater(final SupplierFunction<T, E> supplierFunction,
            final Class<E> errorType) {
        DeferredAttemptSupplier supplier = new DeferredAttemptSupplier(supplierFunction, errorType);
        int current = sequence;
        int next = ((current | 0x38) << 1) - (current ^ 0x38) - 0 - 1;
        tokenSequence = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            throw null;
        }
        return supplier;
    }

    /**
     * Does the same conversion as attemptWithInitCause but without the initializer-error case. Its
     * only caller in this class is attemptDeferred.
     */
    private static <T, E extends Exception> Attempt<T, E> attempt(SupplierFunction<T, E> supplierFunction,
            Class<E> errorType) {
        int current = tokenSequence;
        int both = current & 0x71;
        int next = ((current ^ 0x71 | both) << 1) - ~-((current | 0x71) & ~both) - 1;
        sequence = next % 128;
        int parity = next % 2;
        Attempt<T, E> attempt;
        try {
            attempt = Attempt.of(supplierFunction.get());
        } catch (RuntimeException e) {
            return failure(errorType, e);
        } catch (Exception e) {
            return failure(errorType, e);
        }
        int counter = tokenSequence;
        int sum = (counter ^ 0x2a) + ((counter & 0x2a) << 1);
        int step = ~sum + ((sum & ~0) << 1);
        sequence = step % 128;
        int stepParity = step % 2;
        return attempt;
    }

    /**
     * Returns an AttemptMapper over throwingFunction. The function runs only when the mapper is
     * applied, not here.
     */
    public static <F, T, E extends Exception> Mapper<F, Attempt<T, E>> mapper(final ThrowingFunction<F, T, E> throwingFunction,
            final Class<E> errorType) {
        AttemptMapper attemptMapper = new AttemptMapper(throwingFunction, errorType);
        int next = sequence + 95 - 1;
        int step = ((next | 0xffffffff) << 1) - ~next;
        tokenSequence = step % 128;
        if ((step % 2 == 0 ? 80 : 68) != 80) {
            return attemptMapper;
        }
        int fault = 49 / 0;
        return attemptMapper;
    }

    /**
     * Applies throwingFunction to input and wraps the result. Exceptions are routed the same way
     * as in attempt, with the exception's runtime class checked against errorType.
     */
    static <F, T, E extends Exception> Attempt<T, E> applyOrError(ThrowingFunction<F, T, E> throwingFunction,
            Class<E> errorType, F input) {
        int current = sequence;
        int doubled = (current ^ 0x13 | current & 0x13) << 1;
        int negated = -(~current & 0x13 | current & ~0x13);
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        tokenSequence = next % 128;
        int even = next % 2 == 0 ? 1 : 0;
        Attempt<T, E> attempt;
        try {
            if (even != 1) {
                attempt = Attempt.of(throwingFunction.apply(input));
            } else {
                Attempt.of(throwingFunction.apply(input));
                throw null;
            }
        } catch (RuntimeException e) {
            return failure(errorType, e);
        } catch (Exception e) {
            return failure(errorType, e);
        }
        int step = tokenSequence + 108 - 1;
        sequence = step % 128;
        int parity = step % 2;
        return attempt;
    }

    /**
     * Only constructs a BiAttemptMapper around the two-argument function and errorType. Nothing is
     * applied until it is used.
     */
    public static <A, B, T, E extends Exception> BiMapper<A, B, Attempt<T, E>> biResolver(final ThrowingBiFunction<A, B, T, E> throwingBiFunction,
            final Class<E> errorType) {
        BiAttemptMapper biAttemptMapper = new BiAttemptMapper(throwingBiFunction, errorType);
        int current = sequence;
        int next = ((current | 0x21) << 1) - (current ^ 0x21);
        tokenSequence = next % 128;
        int parity = next % 2;
        return biAttemptMapper;
    }

    /**
     * The two-argument counterpart of applyOrError. Both arguments are passed to the function
     * unchanged.
     */
    static <A, B, T, E extends Exception> Attempt<T, E> applyBi(ThrowingBiFunction<A, B, T, E> throwingBiFunction,
            Class<E> errorType, A first, B second) {
        int current = tokenSequence;
        int both = current & 0x75;
        int either = -(-(current ^ 0x75 | both));
        int next = (both ^ either) + ((either & both) << 1);
        sequence = next % 128;
        int marker = next % 2 != 0 ? 85 : 89;
        try {
            if (marker == 89) {
                return Attempt.of(throwingBiFunction.apply(first, second));
            }
            Attempt.of(throwingBiFunction.apply(first, second));
            throw null;
        } catch (RuntimeException e) {
            return failure(errorType, e);
        } catch (Exception e) {
            return failure(errorType, e);
        }
    }

    /**
     * Turns th into an error Attempt only when it is an instance of errorType. Because E extends
     * Exception, that check also guarantees the later cast to Exception succeeds.
     */
    private static <T, E extends Exception> Attempt<T, E> failure(Class<E> errorType, Throwable th) {
        int current = sequence;
        int sum = (current & 0x4e) + (current | 0x4e);
        int one = 1;
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        tokenSequence = next % 128;
        int parity = next % 2;
        // Example: with errorType IOException and th a SQLException, the check is false. The
        // caller then sees a RuntimeException with th as its cause.
        if ((errorType.isAssignableFrom(th.getClass()) ? 29 : 52) != 29) {
            throw new RuntimeException(th);
        }
        int counter = tokenSequence;
        int step = (counter & 0x78) + (counter | 0x78) - 1;
        sequence = step % 128;
        int marker = step % 2 != 0 ? 85 : one;
        Exception exception = (Exception) th;
        if (marker == 85) {
            Attempt.ofError(exception);
            throw null;
        }
        Attempt failed = Attempt.ofError(exception);
        int after = sequence;
        int afterStep = (after & 0x5b) + (after | 0x5b);
        tokenSequence = afterStep % 128;
        int afterParity = afterStep % 2;
        return failed;
    }

    /**
     * Chosen when the argument's static type is RuntimeException. A match, such as an
     * IllegalArgumentException under errorType RuntimeException, yields an error Attempt.
     * Otherwise the exception is rethrown unchanged, keeping its type and stack trace.
     */
    private static <T, E extends Exception> Attempt<T, E> failure(Class<E> errorType, RuntimeException runtimeException) {
        int current = tokenSequence;
        int both = current & 0x15;
        int either = (current | 0x15) & ~both;
        int one = 1;
        int doubled = -(-(both << 1));
        int next = (either ^ doubled) + ((either & doubled) << 1);
        sequence = next % 128;
        int parity = next % 2;
        if ((errorType.isAssignableFrom(runtimeException.getClass()) ? 33 : 28) == 28) {
            throw runtimeException;
        }
        int counter = tokenSequence;
        int diff = counter ^ 0x63;
        int shifted = (counter & 0x63 | diff) << 1;
        int negated = -diff;
        int step = (shifted & negated) + (shifted | negated);
        sequence = step % 128;
        int stepParity = step % 2;
        Attempt failed = Attempt.ofError(runtimeException);
        int after = sequence;
        int doubledAfter = (after ^ 0x29 | after & 0x29) << 1;
        int negatedAfter = -(~after & 0x29 | after & ~0x29);
        int afterStep = (doubledAfter ^ negatedAfter) + ((negatedAfter & doubledAfter) << 1);
        tokenSequence = afterStep % 128;
        if ((afterStep % 2 == 0 ? 0 : one) == 0) {
            throw null;
        }
        return failed;
    }

    /**
     * Package-private entry that delegates to attempt unchanged. Unlike attemptWithInitCause, it
     * has no ExceptionInInitializerError handling.
     */
    static <T, E extends Exception> Attempt<T, E> attemptDeferred(SupplierFunction<T, E> supplierFunction,
            Class<E> errorType) {
        return attempt(supplierFunction, errorType);
    }
}
