package com.welrorel.protection.functional;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Mapping view over a source: building one only stores source and selector, and each iterator()
 * call pairs a fresh source iterator with the selector.
 */
public final class LazyMappedIterable<F, T> implements Iterable<T> {
    // Scrambled counters; their parity decides the deliberate failure branches.
    private static int counter = 1;
    private static int state = 0;
    private final Iterable<F> source;
    private final Mapper<F, T> selector;

    /**
     * Create {@link Iterable}, which runs transformation lazily when iterator method is executed.
     *
     * @param selector transformation mapper
     * @param iterable source iterable
     * @param <F>      processed type
     * @return transformer iterable
     */
    public static <F, T> Iterable<T> map(Mapper<F, T> selector, Iterable<F> iterable) {
        LazyMappedIterable<F, T> e = new LazyMappedIterable<>(iterable, selector);
        int i = counter + 111 - 1;
        int i1 = ((i | 0xffffffff) << 1) - ~i;
        state = i1 % 128;
        if (i1 % 2 != 0) {
            ((LazyMappedIterable<?, ?>) null).superHashCode();
        }
        return e;
    }

    /**
     * Helper method, which create {@link Iterable} object for given elements, which runs transformation lazily
     * when iterator method is executed.
     *
     * @param selector  items mapper
     * @param fromArray item list
     * @param <F>       source type
     * @return iterable for given items
     */
    @SafeVarargs
    public static <F, T> Iterable<T> mapArray(Mapper<F, T> selector, F... fromArray) {
        // Arrays.asList is a fixed-size view backed by the varargs array, so later writes to an
        // array the caller passed show up when iterating.
        List<F> iterable = Arrays.asList(fromArray);
        LazyMappedIterable<F, T> e = new LazyMappedIterable<>(iterable, selector);
        int i = counter;
        int i1 = (i & 0x6d) + (i | 0x6d);
        state = i1 % 128;
        if (i1 % 2 != 0) {
            ((LazyMappedIterable<?, ?>) null).superHashCode();
        }
        return e;
    }

    /**
     * Private, so instances come only from the two static factories.
     */
    private LazyMappedIterable(Iterable<F> iterable, Mapper<F, T> selector) {
        this.source = iterable;
        this.selector = selector;
    }

    @Override
    public final Iterator<T> iterator() {
        int i = counter + 80;
        int i1 = ((i | 0xffffffff) << 1) - ~i;
        state = i1 % 128;
        int i2 = i1 % 2 != 0 ? 0 : 1;
        // A new source iterator is requested on every call, so a source that can be iterated only
        // once can be walked only once here too.
        Iterator<T> iterator = MappedIterator.map(this.source.iterator(), this.selector);
        if (i2 == 0) {
            int unused = ((Object[]) null).length;
        }
        return iterator;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
