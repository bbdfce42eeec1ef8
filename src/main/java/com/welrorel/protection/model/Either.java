package com.welrorel.protection.model;

import com.welrorel.protection.functional.Maybe;

/**
 * Holds exactly one of two values: a left one or a right one.
 */
public final class Either<L, R> {
    public final Maybe<L> left;
    public final Maybe<R> right;

    private Either(Maybe<L> left, Maybe<R> right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(Maybe.of(value), Maybe.<R>empty());
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>(Maybe.<L>empty(), Maybe.of(value));
    }

    public final boolean isLeft() {
        return left.isPresent();
    }
}
