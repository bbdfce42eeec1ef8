/*
 * Finds the first element of an iterable that a predicate accepts and wraps it in a Maybe, or
 * returns the empty Maybe when no element matches. The public filter method only hands the
 * iterator to findFirst, which walks it lazily and stops at the first match, so later elements are
 * never read or tested. Both methods also advance two shared static counters; each step adds a
 * fixed constant and keeps the result modulo 128.
 */
package com.welrorel.protection.functional;

import java.util.Iterator;

public final class IterableSearch {
    // Counters used only by opaque branch checks.
    private static int secondaryCounter;
    private static int primaryCounter = 1;

    /**
     * Returns the first element accepted by the predicate, or an empty result.
     */
    public static <T> Maybe<T> filter(Iterable<T> iterable, Mapper<? super T, Boolean> predicate) {
        int step = primaryCounter + 60 - 1;
        secondaryCounter = step % 128;
        int marker = step % 2 != 0 ? 30 : 35;
        Maybe found = findFirst(iterable.iterator(), predicate);
        if (marker != 35) {
            int trap = 87 / 0;
        }
        return found;
    }

    /**
     * Tests each element once with the predicate. A rejected element is skipped and the next one
     * is read, an accepted one is wrapped with Maybe.of and returned at once, and an exhausted
     * iterator yields Maybe.empty().
     */
    private static <T> Maybe<T> findFirst(Iterator<T> iterator, Mapper<? super T, Boolean> predicate) {
        while (true) {
            if (!iterator.hasNext()) {
                Maybe<T> empty = Maybe.empty();
                int counter = secondaryCounter;
                // Bitwise form of an addition: twice (counter | 0x43) minus (counter ^ 0x43)
                // equals counter + 0x43, so a counter of 2 gives 69.
                int next = ((counter | 0x43) << 1) - (counter ^ 0x43);
                primaryCounter = next % 128;
                int parity = next % 2;
                return empty;
            }
            int counter = secondaryCounter;
            int both = counter & 0x73;
            int carry = (counter ^ 0x73 | both) << 1;
            int diff = -((counter | 0x73) & ~both);
            // The lines above reduce to counter + 0x73: carry is twice (counter | 0x73) and diff
            // is minus (counter ^ 0x73), so their sum is counter + 115; a counter of 0 gives 115.
            int next = (carry ^ diff) + ((diff & carry) << 1);
            primaryCounter = next % 128;
            if (next % 2 == 0) {
                break;
            }
            T element = iterator.next();
            // A mapper that returns a null Boolean makes booleanValue() throw
            // NullPointerException, so the predicate must answer true or false for every element.
            if (!predicate.map(element).booleanValue()) {
                int skipCounter = secondaryCounter;
                int skipBoth = skipCounter & 3;
                // (counter & 3) + (counter | 3) equals counter + 3.
                int skipNext = skipBoth + (skipCounter ^ 3 | skipBoth);
                primaryCounter = skipNext % 128;
                int skipParity = skipNext % 2;
                continue;
            }
            Maybe found = Maybe.of(element);
            int foundCounter = primaryCounter;
            int flipped = foundCounter ^ 0xf;
            int doubled = (foundCounter & 0xf | flipped) << 1;
            int negated = -flipped;
            // The sum is primaryCounter + 15, and it is stored in secondaryCounter, the opposite
            // direction from the other branches of the loop.
            int foundNext = (doubled & negated) + (doubled | negated);
            secondaryCounter = foundNext % 128;
            if (foundNext % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return found;
        }
        predicate.map(iterator.next()).booleanValue();
        throw null;
    }
}
