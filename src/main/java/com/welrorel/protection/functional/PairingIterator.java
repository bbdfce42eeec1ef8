/*
 * Turns an iterator of elements into an iterator of pairs of consecutive elements, so a, b, c, d
 * gives (a, b) then (c, d). hasNext reads ahead one element into current and reports whether a
 * partner follows. nextEntry consumes current, or reads it itself, before taking the partner, then
 * clears it. An odd trailing element is read into current but never returned, because hasNext then
 * reports false. The two static counters are shared by all instances.
 */
package com.welrorel.protection.functional;

import app.tango.internal.NullChecks;

import com.welrorel.protection.model.ValuePair;

import java.util.Iterator;

/**
 * Iterator that yields consecutive elements of the wrapped iterator as pairs.
 */
public final class PairingIterator<E> implements Iterator {
    // Counters used only by opaque branch checks.
    private static int primaryCounter = 1;
    private static int secondaryCounter;
    // First element of the next pair, read ahead by hasNext().
    private E current;
    /**
     * The wrapped source; this class reads from it but never removes from it.
     */
    private final Iterator<E> iterator;

    @Override
    public final Object next() {
        int counter = primaryCounter;
        // Reduces to counter + 0x75: twice (counter | 0x75) minus counter ^ 0x75, so a counter of
        // 1 gives 118.
        int step = ((counter | 0x75) << 1) - (~counter & 0x75 | counter & ~0x75);
        secondaryCounter = step % 128;
        int parity = step % 2;
        ValuePair<E, E> pair = nextEntry();
        int next = secondaryCounter;
        int both = next & 0x65;
        int carry = (next ^ 0x65 | both) << 1;
        int diff = -((next | 0x65) & ~both);
        // carry plus diff, written bitwise, equals next + 0x65, that is next + 101.
        int result = ((carry | diff) << 1) - (diff ^ carry);
        primaryCounter = result % 128;
        int resultParity = result % 2;
        return pair;
    }

    /**
     * The only way to create an instance; the raw result is returned as an iterator of ValuePair.
     */
    public static <E> Iterator<ValuePair<E, E>> wrap(Iterator<E> iterator) {
        PairingIterator pairing = new PairingIterator<>(iterator);
        int counter = primaryCounter;
        int flipped = counter ^ 3;
        int doubled = (counter & 3 | flipped) << 1;
        int negated = -flipped;
        int step = (doubled & negated) + (doubled | negated);
        secondaryCounter = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return pairing;
    }

    private PairingIterator(Iterator<E> iterator) {
        this.iterator = iterator;
    }

    @Override
    public final boolean hasNext() {
        int counter = secondaryCounter;
        // (counter ^ 5) plus twice (counter & 5) equals counter + 5.
        int step = (counter ^ 5) + ((counter & 5) << 1);
        primaryCounter = step % 128;
        if (step % 2 == 0) {
            iterator.hasNext();
            ((Object) null).hashCode();
            throw null;
        }
        // Checked before current, so a buffered element with no partner left gives false. For a,
        // b, c, the second hasNext reads c, finds nothing after it and returns false.
        if (!iterator.hasNext()) {
            int exhausted = secondaryCounter;
            int exhaustedStep = ((exhausted | 0x49) << 1) - (exhausted ^ 0x49);
            primaryCounter = exhaustedStep % 128;
            int exhaustedParity = exhaustedStep % 2;
            return false;
        }
        if (current == null) {
            int fillCounter = secondaryCounter;
            int fillSum = (fillCounter & 0x1c) + (fillCounter | 0x1c);
            // ~fillSum + 2 * fillSum equals fillSum - 1, so the step is counter + 27.
            int fillStep = ~fillSum + ((fillSum & ~0) << 1);
            primaryCounter = fillStep % 128;
            if (fillStep % 2 == 0) {
                current = NullChecks.requireNonNull(iterator.next());
                iterator.hasNext();
                throw null;
            }
            // Buffers the first element of the next pair; true means its partner still exists.
            current = NullChecks.requireNonNull(iterator.next());
            return iterator.hasNext();
        }
        int readyCounter = secondaryCounter;
        int readySum = (readyCounter & 0x1a) + (readyCounter | 0x1a);
        int readyStep = ~readySum + ((readySum & ~0) << 1);
        primaryCounter = readyStep % 128;
        if (readyStep % 2 == 0) {
            throw null;
        }
        return true;
    }

    private ValuePair<E, E> nextEntry() {
        int counter = primaryCounter;
        int step = (counter ^ 0x4f) + ((counter & 0x4f) << 1);
        secondaryCounter = step % 128;
        int parity = step % 2;
        // Covers next() called without a preceding hasNext(); both elements of the pair are then
        // read here.
        if (this.current == null) {
            int doubled = (counter ^ 0x6b | counter & 0x6b) << 1;
            int negated = -(~counter & 0x6b | counter & ~0x6b);
            int fillStep = ((doubled | negated) << 1) - (negated ^ doubled);
            secondaryCounter = fillStep % 128;
            int fillParity = fillStep % 2;
            this.current = NullChecks.requireNonNull(iterator.next());
            int after = primaryCounter;
            int both = after & 0x57;
            int either = (after | 0x57) & ~both;
            int carry = -(-(both << 1));
            // either is counter ^ 0x57 and carry is twice counter & 0x57, so their sum is after +
            // 87.
            int afterStep = (either & carry) + (either | carry);
            secondaryCounter = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        ValuePair pair = ValuePair.of(this.current, iterator.next());
        // Clearing current makes the next hasNext() read a fresh first element instead of reusing
        // this one.
        this.current = null;
        int last = primaryCounter;
        int lastStep = ((last | 0x2d) << 1) - (last ^ 0x2d);
        secondaryCounter = lastStep % 128;
        if (lastStep % 2 != 0) {
            throw null;
        }
        return pair;
    }

    /**
     * Removal is not supported; this throws IllegalStateException rather than the
     * UnsupportedOperationException of Iterator's default remove.
     */
    @Override
    public final void remove() {
        throw new IllegalStateException();
    }
}
