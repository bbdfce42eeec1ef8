package com.welrorel.protection.android;

import com.welrorel.protection.functional.Supplier;

import java.util.Random;

/**
 * Supplies random ints from the given Random.
 */
final class RandomSource implements Supplier<Integer> {
    private final Random random;

    RandomSource(Random random) {
        this.random = random;
    }

    @Override
    public final Integer get() {
        return random.nextInt();
    }
}
