package com.welrorel.protection.functional;

import java.util.Arrays;
import java.util.Iterator;

/***
 * Iterable of elements that flattens nested iterable elements into the contents of those subsidiaries
 * @param <E> the element type
 */
public final class Flattened<E> implements Iterable<E> {

    // fields; the static counters are rolled and parity-checked on every call
    private static int counter = 1;
    private static int seed;
    private static final Mapper mapper = ToIteratorMapper.INSTANCE;
    private final Iterable<Iterable<E>> iterables;

    static {
        int step = counter + 71;
        seed = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
    }

    // static factories

    /***
     * Flatten the current array of iterables
     * @param iters an array of iterables
     * @return the parent iterable consisting of a de-nested structure
     */
    @SafeVarargs
    public static <T> Iterable<T> flatten(Iterable<T>... iters) {
        seed = (counter + 25) % 128;
        Iterable<T> flattened = Flattened.flatten(Arrays.asList(iters));
        int step = counter + 53;
        seed = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return flattened;
    }

    /***
     * Iterable to flatten the current iterator of iterables
     * @param iters an iterable of iterables
     * @return the parent iterable consisting of a de-nested structure
     */
    public static <T> Iterable<T> flatten(Iterable<Iterable<T>> iters) {
        Flattened<T> flattened = new Flattened<>(iters);
        seed = (counter + 19) % 128;
        return flattened;
    }

    // construction
    private Flattened(Iterable<Iterable<E>> iterables) {
        this.iterables = iterables;
    }

    // Iterable implementation
    @Override
    public final Iterator<E> iterator() {
        int step = seed + 57;
        counter = step % 128;
        if (step % 2 == 0) {
            ChainedIterator.chain(MappedIterable.map(Flattened.mapper, iterables));
            throw new NullPointerException();
        }
        return ChainedIterator.chain(MappedIterable.map(Flattened.mapper, iterables));
    }

}
