package com.welrorel.protection.functional;

public interface Collector<A, E, R> {

    /**
     * Reduce hands the accumulator and the next element; the result becomes the new accumulator.
     */
    R collect(A accumulator, E element);
}
