package com.welrorel.protection.functional;

import java.util.Iterator;

/**
 * Iterator to map elements in traversal from one type to another
 * @param <F> source type
 * @param <T> transformed type
 */
public final class MappedIterator<F, T> implements Iterator<T> {
    // fields; the static counters are rolled and parity-checked on every call
    private static int state;
    private static int seed = 1;
    private final Iterator<F> source;
    private final Mapper<F, T> mapper;

    // static factories

    /**
     * Map the source iterator from one type to a related type for the derivative iterator
     * @param mapper a mapper from source types to transformed types
     * @param source the original iterator
     * @param <F> the source type
     * @param <T> the transformed type
     * @return a derivative based on the original iterator
     */
    public static <F, T> Iterator<T> map(Iterator<F> source, Mapper<F, T> mapper) {
        MappedIterator<F, T> mapped = new MappedIterator<F, T>(source, mapper);
        int step = seed + 53;
        state = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return mapped;
    }

    // construction
    private MappedIterator(Iterator<F> source, Mapper<F, T> mapper) {
        this.mapper = mapper;
        this.source = source;
    }

    // Iterator implementation
    @Override
    public final boolean hasNext() {
        state = (seed + 31) % 128;
        boolean hasNext = source.hasNext();
        int step = seed + 99;
        state = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return hasNext;
    }

    @Override
    public final T next() {
        int step = seed + 71;
        state = step % 128;
        if (step % 2 != 0) {
            mapper.map(source.next());
            throw new NullPointerException();
        }
        // The source is read before the mapper runs, so an exhausted source fails with its own
        // NoSuchElementException.
        return mapper.map(source.next());
    }

    @Override
    public final void remove() {
        seed = (state + 55) % 128;
        // Removes the source element behind the last mapped value; support for this depends on the
        // source iterator.
        source.remove();
        seed = (state + 81) % 128;
    }

}
