/*
 * Presents a sequence of iterators as one iterator. hasNext and next stay on the current inner
 * iterator until it runs dry, then pull further iterators from the outer one, skipping empty ones.
 * They report the end only once the outer iterator is spent. The chain and chainOf factories build
 * instances, and every method also updates two static counters shared by all instances and tests
 * their parity before going on.
 */
package com.welrorel.protection.functional;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator that iterates serially over its element iterators
 * @param <E> the element type
 */
public final class ChainedIterator<E> implements Iterator<E> {

    // fields; the static counters are rolled and parity-checked on every call
    private static int seed = 1;
    /**
     * seed starts at 1 and state at 0; each update adds a constant that keeps seed odd and state
     * even, the parity every check in this class tests for.
     */
    private static int state;
    /**
     * Source of inner iterators, consumed forward only, so an inner iterator once taken is never
     * revisited.
     */
    private final Iterator<Iterator<E>> outer;
    /**
     * Inner iterator being drained; null until hasNext or next first pulls from outer.
     */
    private Iterator<E> current;

    // static factories

    /**
     * Construct a new iterator from the current source iterators
     * @param sources an iterable of iterators
     * @param <E> the element type
     * @return the composite iterator
     */
    public static <E> Iterator<E> chain(Iterable<Iterator<E>> sources) {
        state = (seed + 11) % 128;
        // Delegates to chainOf with the iterable's iterator, so both factories yield the same kind
        // of object.
        Iterator<E> chained = ChainedIterator.chainOf(sources.iterator());
        int step = seed + 21;
        state = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return chained;
    }

    /**
     * Construct a new iterator from the current sources iterators
     * @param sources an iterator of iterators
     * @param <E> the element type
     * @return the composite iterator
     */
    public static <E> Iterator<E> chainOf(Iterator<Iterator<E>> sources) {
        ChainedIterator<E> chained = new ChainedIterator<E>(sources);
        int step = seed + 45;
        state = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return chained;
    }

    // construction
    private ChainedIterator(Iterator<Iterator<E>> sources) {
        this.outer = sources;
    }

    // Iterator implementation
    @Override
    public final boolean hasNext() {
        int step = seed + 47;
        int mark = step % 128;
        state = mark;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        // If the current inner iterator still has elements, the answer is true without touching
        // outer.
        Iterator<E> active = current;
        if (active != null) {
            step = mark + 41;
            seed = step % 128;
            if (step % 2 == 0) {
                active.hasNext();
                throw new NullPointerException();
            }
            if (active.hasNext()) {
                step = state + 57;
                seed = step % 128;
                if (step % 2 == 0) {
                    throw new ArithmeticException("/ by zero");
                }
                return true;
            }
        }
        // Advances through outer, replacing current each time and passing over empty inner
        // iterators. For sources [[a],[],[b]], once a is consumed this loop takes [] and then [b],
        // and returns true.
        while (outer.hasNext()) {
            step = seed + 123;
            state = step % 128;
            if (step % 2 != 0) {
                (current = outer.next()).hasNext();
                throw new NullPointerException();
            }
            if ((current = outer.next()).hasNext()) {
                mark = (state + 43) % 128;
                seed = mark;
                step = mark + 45;
                state = step % 128;
                if (step % 2 != 0) {
                    throw new NullPointerException();
                }
                return true;
            }
        }
        seed = (state + 115) % 128;
        return false;
    }

    @Override
    public final E next() {
        int step = seed + 53;
        int mark = step % 128;
        state = mark;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        // Mirrors hasNext, so next works without a prior hasNext call: it takes from current if it
        // has more, otherwise it searches outer.
        if (current != null) {
            step = mark + 9;
            seed = step % 128;
            if (step % 2 == 0) {
                current.hasNext();
                throw new NullPointerException();
            }
            if (current.hasNext()) {
                step = state + 27;
                seed = step % 128;
                E element = current.next();
                if (step % 2 == 0) {
                    throw new ArithmeticException("/ by zero");
                }
                return element;
            }
        }

        // current iterator has no more
        while (outer.hasNext()) {
            step = seed + 121;
            state = step % 128;
            if (step % 2 != 0) {
                (current = outer.next()).hasNext();
                throw new NullPointerException();
            }
            // Empty inner iterators are skipped here too, so an element only comes from a
            // non-empty one.
            if (!(current = outer.next()).hasNext()) {
                continue;
            }
            seed = (state + 47) % 128;
            E element = current.next();
            step = state + 61;
            seed = step % 128;
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
            return element;
        }

        // all have no more
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        seed = (state + 1) % 128;
        // remove needs an inner iterator to have been taken; it then delegates to current, so that
        // iterator's own remove rules apply.
        if (current == null) {
            throw new IllegalStateException();
        }
        current.remove();
        int step = seed + 113;
        state = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
    }

}
