package com.welrorel.protection.functional;

import java.util.Iterator;

/**
 * Operator to reduce or squash the elements of an iterator, given an initial value and a collector
 */
public final class Reduce {

    // fields; the static counters are rolled and parity-checked on every call
    private static int seed = 1;
    private static int state;

    /**
     * Reduce the items within the provided iterator, starting from the supplied state and using the collector to integrate each successive item
     * @param iter the iterator
     * @param init the initial/seed value
     * @param collector the collector
     * @param <A> the type of accumulator
     * @param <E> the type of element
     * @return the result of the reduction
     */
    public static <A, E> A reduce(Iterator<E> iter, A init, Collector<A, E, A> collector) {
        A init2 = init;
        while (iter.hasNext()) {
            int step = state + 31;
            seed = step % 128;
            if (step % 2 == 0) {
                collector.collect(init2, iter.next());
                throw new NullPointerException();
            }
            // The collector's return value replaces the accumulator, so a collector that mutates
            // and returns its argument also works.
            init2 = collector.collect(init2, iter.next());
            state = (seed + 39) % 128;
        }
        state = (seed + 121) % 128;
        return init2;
    }

}
