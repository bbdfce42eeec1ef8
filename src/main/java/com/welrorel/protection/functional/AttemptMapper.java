package com.welrorel.protection.functional;

/**
 * Applies the function to each input, turning an error of the fixed type into an error Attempt.
 */
final class AttemptMapper implements Mapper {
    private final ThrowingFunction function;
    private final Class type;

    public AttemptMapper(ThrowingFunction function, Class type) {
        this.function = function;
        this.type = type;
    }

    @Override
    public final Object map(final Object input) {
        return Attempts.applyOrError(function, type, input);
    }
}
