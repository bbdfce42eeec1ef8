package com.welrorel.protection.functional;

/**
 * Applies the two-argument function, turning an error of the fixed type into an error Attempt.
 */
final class BiAttemptMapper implements BiMapper {
    private final ThrowingBiFunction function;
    private final Class type;

    public BiAttemptMapper(ThrowingBiFunction function, Class type) {
        this.function = function;
        this.type = type;
    }

    @Override
    public final Object map(final Object first, final Object second) {
        return Attempts.applyBi(function, type, first, second);
    }
}
