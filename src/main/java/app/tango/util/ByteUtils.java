/*
 * Combines byte arrays by XOR, walks a byte array one element at a time, and splits a single byte
 * into its bits. xor wraps its arguments in a list and hands them to xorAll, which sizes its
 * output with maxLength and then builds one column of bytes at a time. iteratorOf and its public
 * alias access$5000 return the iterator built by byteIterator. Every method also rewrites the
 * shared static counters phase and seed with mixed values taken % 128, and parity tests on those
 * counters choose between branches.
 */
package app.tango.util;

import app.tango.o.ByteIterable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

// The phase and seed counters are reshuffled on every call; some parity branches throw.
public final class ByteUtils {
    /**
     * Both counters are shared by every method and every call. Each step overwrites one of them
     * with a freshly mixed value % 128, so what they hold depends on the full order of earlier
     * calls in the process.
     */
    private static int phase = 1;
    private static int seed;

    /**
     * Returns the length of the longest array in the iterable, found in one pass with Math.max. An
     * empty iterable, or one holding only empty arrays, gives 0, and a null element fails when its
     * length is read.
     */
    private static int maxLength(Iterable<byte[]> arrays) {
        int start = seed;
        // (s & k) + (s | k) equals s + k, and ~x + 2x equals x - 1. So phase ends as (seed + 30 -
        // 1) % 128 = (seed + 29) % 128, and the same identities recur in the mixing steps
        // throughout.
        int startSum = (start & 0x1e) + (start | 0x1e);
        int startNext = ~startSum + ((startSum & ~0) << 1);
        phase = startNext % 128;
        int startParity = startNext % 2;
        Iterator<byte[]> iterator = arrays.iterator();
        int before = seed;
        int beforeNext = ((before ^ 0x4b | before & 0x4b) << 1) - ~-(~before & 0x4b | before & ~0x4b) - 1;
        phase = beforeNext % 128;
        int beforeParity = beforeNext % 2;
        int max = 0;
        // The ternary compares against 39, so the loop runs exactly while the iterator has another
        // element.
        while ((iterator.hasNext() ? 39 : 54) == 39) {
            int step = seed + 12 - 1;
            phase = step % 128;
            if ((step % 2 == 0 ? 0 : 1) == 0) {
                Math.max(max, iterator.next().length);
                ((Object) null).hashCode();
                throw null;
            }
            // Each array's length is read once here, and max starts at 0, so the result is never
            // negative.
            max = Math.max(max, iterator.next().length);
        }
        int end = phase;
        int endNext = ((end ^ 0x45 | end & 0x45) << 1) - (~end & 0x45 | end & ~0x45);
        seed = endNext % 128;
        int endParity = endNext % 2;
        return max;
    }

    /**
     * Takes the arrays as varargs and returns xorAll's result for them. For example, xor({1,2,3},
     * {0xFF}) gives {0xFE, 0xFD, 0xFC}, because the one-byte array repeats under all three
     * positions.
     */
    public static byte[] xor(byte[]... arrays) {
        int start = phase;
        int startNext = (start & 0x47) + (start | 0x47);
        seed = startNext % 128;
        int marker = startNext % 2 != 0 ? 33 : 69;
        // Arrays.asList gives a fixed-size list view over the varargs array, so xorAll sees the
        // arrays in argument order.
        List list = Arrays.asList(arrays);
        if (marker != 69) {
            xorAll(list);
            ((Object) null).hashCode();
            throw null;
        }
        byte[] result = xorAll(list);
        int end = phase;
        int endNext = (end & 0x29) + (end | 0x29);
        seed = endNext % 128;
        if ((endNext % 2 != 0 ? 95 : 82) == 95) {
            throw null;
        }
        return result;
    }

    // XORs all arrays together; shorter arrays repeat cyclically and empty ones are skipped.
    public static byte[] xorAll(Iterable<byte[]> arrays) {
        int start = seed;
        int startMix = start ^ 0x25;
        int startNext = ((start & 0x25 | startMix) << 1) - ~-startMix - 1;
        phase = startNext % 128;
        int startParity = startNext % 2;
        // The output is as long as the longest input. With no arrays, or only empty ones, length
        // is 0 and the loops below never run.
        int length = maxLength(arrays);
        byte[] result = new byte[length];
        int before = seed;
        int beforeNext = (before & 0x7e) + (before | 0x7e) - 1;
        phase = beforeNext % 128;
        int beforeParity = beforeNext % 2;
        // index walks the output positions 0 to length - 1, and each position is one column built
        // across all inputs.
        int index = 0;
        while ((index < length ? 27 : 93) == 27) {
            int rowState = phase;
            int rowNext = (rowState & 0x35) + (rowState | 0x35);
            seed = rowNext % 128;
            int rowParity = rowNext % 2;
            // A fresh iterator is taken for each column, so the iterable is traversed length
            // times. It must yield the same arrays in the same order on every pass.
            Iterator<byte[]> iterator = arrays.iterator();
            int iterState = phase;
            int iterMask = iterState & 0x37;
            int iterNext = iterMask - ~(iterState ^ 0x37 | iterMask) - 1;
            seed = iterNext % 128;
            int iterParity = iterNext % 2;
            // acc starts at zero, the identity for XOR, so a column with a single contributing
            // array just copies that array's byte.
            byte acc = 0;
            while ((iterator.hasNext() ? 37 : 62) != 62) {
                int colState = phase;
                int colShifted = (colState ^ 0x47 | colState & 0x47) << 1;
                int colNegated = -(~colState & 0x47 | colState & ~0x47);
                int colNext = (colShifted ^ colNegated) + ((colNegated & colShifted) << 1);
                seed = colNext % 128;
                if ((colNext % 2 != 0 ? 25 : 17) != 17) {
                    int skipped = iterator.next().length;
                    throw null;
                }
                byte[] array = iterator.next();
                // Empty arrays are skipped here; without this test the modulo below would divide
                // by zero.
                if ((array.length != 0 ? 0 : 1) != 1) {
                    // index % array.length repeats shorter arrays: a 2-byte array {a, b} under a
                    // 5-byte output contributes a, b, a, b, a.
                    byte value = array[index % array.length];
                    int common = acc & value;
                    // acc ^= value
                    acc = (byte) ((acc ^ value | common) & (~(common & ~0) & (common | 0xffffffff)));
                    int xorState = phase;
                    int xorMask = xorState & 0x4b;
                    int xorSum = -(-(xorState ^ 0x4b | xorMask));
                    int xorNext = (xorMask ^ xorSum) + ((xorSum & xorMask) << 1);
                    seed = xorNext % 128;
                    int xorParity = xorNext % 2;
                }
                int stepState = seed;
                int stepMix = stepState & ~0x1d | ~stepState & 0x1d;
                int stepCarry = (stepState & 0x1d) << 1;
                int stepNext = (stepMix ^ stepCarry) + ((stepCarry & stepMix) << 1);
                phase = stepNext % 128;
                int stepParity = stepNext % 2;
            }
            // The finished column is stored before index advances, so result[0] holds the XOR of
            // every non-empty array's first byte.
            result[index] = acc;
            // advances index by one
            index -= 101;
            int shifted = index - 1 - 0 - 1;
            int shiftedMask = shifted & 0x68;
            // (x | 0x68) & ~(x & 0x68) is x ^ 0x68, and the remainder adds 2 * (x & 0x68), so the
            // whole line adds 0x68 = 104. Continuing the trace, -100 + 104 = 4, one past the
            // starting 3.
            index = ((shifted | 0x68) & ~shiftedMask) - ~-(-(shiftedMask << 1)) - 1;
            int rowEnd = seed;
            int rowEndMix = rowEnd ^ 0x1b;
            int rowEndCarry = -(-((0x1b & rowEnd) << 1));
            int rowEndNext = ((rowEndMix | rowEndCarry) << 1) - (rowEndCarry ^ rowEndMix);
            phase = rowEndNext % 128;
            int rowEndParity = rowEndNext % 2;
        }
        int end = seed;
        int endSum = (end ^ 0x3e) + ((end & 0x3e) << 1);
        int endNext = ((endSum | 0xffffffff) << 1) - ~endSum;
        phase = endNext % 128;
        if ((endNext % 2 == 0 ? 37 : 88) == 37) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Builds the element iterator through byteIterator and returns it as a raw Iterator;
     * access$5000 exposes it publicly.
     */
    private static Iterator iteratorOf(byte[] bytes) {
        int start = phase;
        int startSum = (start & 0x46) + (start | 0x46);
        int startNext = ~startSum + ((startSum & ~0) << 1);
        seed = startNext % 128;
        if ((startNext % 2 != 0 ? 1 : 0) == 1) {
            byteIterator(bytes);
            ((Object) null).hashCode();
            throw null;
        }
        Iterator<Byte> iterator = byteIterator(bytes);
        int end = phase + 93;
        seed = end % 128;
        int endParity = end % 2;
        return iterator;
    }

    /**
     * Wraps the varargs bytes in a new ByteIterable and returns it; seed is updated on the way.
     */
    public static Iterable<Byte> asIterable(byte... bytes) {
        ByteIterable iterable = new ByteIterable(bytes);
        int state = phase;
        int mask = state & 0x37;
        int merged = state ^ 0x37 | mask;
        int next = ((mask | merged) << 1) - (merged ^ mask);
        seed = next % 128;
        if ((next % 2 != 0 ? 41 : 30) == 41) {
            ((Object) null).hashCode();
            throw null;
        }
        return iterable;
    }

    /**
     * Returns an anonymous iterator that boxes each element of bytes to Byte in index order. It
     * keeps its own position but reads the captured array on every call, so writes to that array
     * between next calls are visible.
     */
    private static Iterator<Byte> byteIterator(byte... bytes) {
        Iterator iterator = new Iterator() {
            // These counters are declared static, so every iterator this method creates shares
            // them rather than keeping its own.
            private static int flagA;
            private static int flagB = 1;
            // Position of the next element to return; it runs from 0 up to bytes.length.
            private int index = 0;

            // Returns the element at index and moves index one step forward. next reaches the
            // array only through this method, and hasNext never changes index.
            private Byte readByte() {
                int start = flagA;
                int startSum = ((start | 0x3a) << 1) - (start ^ 0x3a);
                int startNext = (startSum & ~0) + (startSum | 0xffffffff);
                flagB = startNext % 128;
                int startParity = startNext % 2;
                int current = this.index;
                byte[] source = bytes;
                // At the end of the array the read fails with NoSuchElementException, as the
                // Iterator contract requires, and index is left unchanged.
                if (current == source.length) {
                    throw new NoSuchElementException();
                }
                // index = current + 1
                int low = current & 1;
                int merged = -(-(current ^ 1 | low));
                // low | merged equals merged, so this computes 2 * merged minus (merged with its
                // low bit cleared). For current 4, merged is 5, giving 10 - 5 = 5; for current 5,
                // merged is 5, giving 10 - 4 = 6.
                this.index = ((low | merged) << 1) - (low ^ merged);
                // The element is read at the old position, after index has already moved, and is
                // autoboxed to Byte.
                Byte value = source[current];
                int end = flagA;
                int endNext = ((end | 0x6d) << 1) - (end ^ 0x6d);
                flagB = endNext % 128;
                if ((endNext % 2 == 0 ? 0 : 1) != 1) {
                    int trap = 75 / 0;
                }
                return value;
            }

            @Override
            public final Object next() {
                // next delegates the read to readByte, so running past the end surfaces as its
                // NoSuchElementException.
                int start = flagB + 77;
                flagA = start % 128;
                int startParity = start % 2;
                int one = 1;
                Byte value;
                if ((startParity != 0 ? 0 : 1) != 1) {
                    value = readByte();
                    int trap = 45 / 0;
                } else {
                    value = readByte();
                }
                int end = flagA;
                int endMix = end ^ 5;
                int endCarry = (end & 5) << 1;
                int endNext = ((endMix | endCarry) << 1) - (endCarry ^ endMix);
                flagB = endNext % 128;
                if ((endNext % 2 != 0 ? 0 : one) != 0) {
                    int trap = 24 / 0;
                }
                return value;
            }

            @Override
            public final boolean hasNext() {
                // Answers whether index is still below bytes.length. It never moves index, so
                // repeated calls without an intervening next agree.
                int state = flagB;
                int mask = state & 0x43;
                int merged = state ^ 0x43 | mask;
                int sum = (mask & merged) + (mask | merged);
                int reduced = sum % 128;
                flagA = reduced;
                int parity = sum % 2;
                if ((index < bytes.length ? 82 : 68) != 68) {
                    int moreMask = state & 0x33;
                    int moreSum = ((state ^ 0x33 | moreMask) << 1) - ~-((state | 0x33) & ~moreMask) - 1;
                    int moreReduced = moreSum % 128;
                    flagA = moreReduced;
                    int moreParity = moreSum % 2;
                    int moreNext = ((moreReduced ^ 0x65 | moreReduced & 0x65) << 1) - ~-(~moreReduced & 0x65 | moreReduced & ~0x65) - 1;
                    flagB = moreNext % 128;
                    if ((moreNext % 2 == 0 ? 6 : 51) != 51) {
                        throw null;
                    }
                    return true;
                }
                int doneMix = reduced ^ 0x3d;
                int doneCarry = (reduced & 0x3d) << 1;
                int doneNext = ((doneMix | doneCarry) << 1) - (doneMix ^ doneCarry);
                flagB = doneNext % 128;
                int doneParity = doneNext % 2;
                return false;
            }
        };
        int end = seed;
        int endNext = ((end | 0xd) << 1) - (end ^ 0xd);
        phase = endNext % 128;
        if ((endNext % 2 == 0 ? 0 : 1) != 1) {
            int trap = 66 / 0;
        }
        return iterator;
    }

    // Splits a byte into its bits, lowest bit first.
    public static List<Boolean> bitsOf(byte b) {
        // Reads bit k of b with the mask 1 << k, stores it in slot k and returns the slots as a
        // list. For b = (byte) 0x85 the list is true, false, true, false, false, false, false,
        // true.
        int start = phase;
        int startSum = start + 98;
        int startNext = (startSum & ~0) + (startSum | 0xffffffff);
        int startReduced = startNext % 128;
        seed = startReduced;
        // The parity of the updated counter decides, through marker, which of the two paths below
        // sizes the array and places the lowest bit.
        int marker = startNext % 2 != 0 ? 63 : 72;
        int zero = 0;
        Boolean[] bits;
        int firstSlot;
        boolean bit0;
        // Two labeled blocks route the lowest bit. break bitSet jumps to the code that sets bit0
        // true, while falling out of bitSet reaches the code that sets it false and then leaves
        // with break firstBit.
        firstBit: {
            bitSet: {
                if (marker != 72) {
                    bits = new Boolean[121];
                    if (((b ^ 1) != 0 ? 0 : 1) != 1) {
                        firstSlot = 1;
                        break bitSet;
                    }
                    firstSlot = 1;
                } else {
                    // On this path the array has eight slots, one per bit, and the lowest bit goes
                    // to slot 0.
                    bits = new Boolean[8];
                    // b & 1 is nonzero exactly when bit 0 is set; 0x85 takes this break.
                    if (((b & 1) != 0 ? 1 : 0) == 1) {
                        firstSlot = 0;
                        break bitSet;
                    }
                    firstSlot = 0;
                }
                int clearMask = startReduced & 0x67;
                int clearMix = (startReduced | 0x67) & ~clearMask;
                int clearCarry = clearMask << 1;
                int clearNext = (clearMix ^ clearCarry) + ((clearMix & clearCarry) << 1);
                phase = clearNext % 128;
                int clearParity = clearNext % 2;
                bit0 = false;
                break firstBit;
            }
            start += 38;
            int setNext = start - 1;
            seed = setNext % 128;
            int setParity = setNext % 2;
            bit0 = true;
        }
        bits[firstSlot] = bit0;
        boolean bit1;
        // Each remaining test uses its own pair of marker values, so read each one carefully. Here
        // the first branch runs when bit 1 is clear and records false.
        if (((b & 2) != 0 ? 1 : 0) != 1) {
            int state = phase;
            int next = (state ^ 0x4b) + ((state & 0x4b) << 1);
            seed = next % 128;
            int parity = next % 2;
            bit1 = false;
        } else {
            int state = phase;
            int mask = state & 0x23;
            int shifted = (state ^ 0x23 | mask) << 1;
            int negated = -((state | 0x23) & ~mask);
            int next = ((shifted | negated) << 1) - (negated ^ shifted);
            int reduced = next % 128;
            seed = reduced;
            int parity = next % 2;
            int afterMask = reduced & 0x51;
            int afterMerged = -(-(reduced ^ 0x51 | afterMask));
            int afterNext = ((afterMask | afterMerged) << 1) - (afterMerged ^ afterMask);
            phase = afterNext % 128;
            int afterParity = afterNext % 2;
            bit1 = true;
        }
        bits[1] = bit1;
        int setMarker = 31;
        boolean bit2;
        // Inverted form: the first branch runs when b & 4 is zero and records false.
        if (((b & 4) != 0 ? 21 : 23) != 21) {
            int state = seed;
            int mix = state ^ 9;
            int shifted = (state & 9 | mix) << 1;
            int negated = -mix;
            int next = (shifted & negated) + (shifted | negated);
            phase = next % 128;
            int parity = next % 2;
            bit2 = false;
        } else {
            int state = phase;
            int mask = state & 0x7d;
            int merged = state ^ 0x7d | mask;
            int next = (mask ^ merged) + ((merged & mask) << 1);
            int reduced = next % 128;
            seed = reduced;
            int parity = next % 2;
            int afterShifted = (reduced | 0x1f) << 1;
            int afterNegated = -(~reduced & 0x1f | reduced & ~0x1f);
            int afterNext = (afterShifted ^ afterNegated) + ((afterNegated & afterShifted) << 1);
            phase = afterNext % 128;
            int afterParity = afterNext % 2;
            bit2 = true;
        }
        bits[2] = bit2;
        boolean bit3;
        // This test runs its first branch when bit 3 is set.
        if (((b & 8) != 0 ? 1 : 0) != 0) {
            int state = seed;
            int sum = state + 108;
            int next = (sum & ~0) + (sum | 0xffffffff);
            phase = next % 128;
            int parity = next % 2;
            int afterMask = state & 0x6d;
            int afterMerged = -(-(state ^ 0x6d | afterMask));
            int afterNext = (afterMask & afterMerged) + (afterMerged | afterMask);
            phase = afterNext % 128;
            int afterParity = afterNext % 2;
            bit3 = true;
        } else {
            int state = phase;
            int mask = state & 0x2b;
            int shifted = (state ^ 0x2b | mask) << 1;
            int negated = -((state | 0x2b) & ~mask);
            int next = ((shifted | negated) << 1) - (negated ^ shifted);
            seed = next % 128;
            int parity = next % 2;
            bit3 = false;
        }
        bits[3] = bit3;
        boolean bit4;
        // The zero test picks 44, so the first branch runs when bit 4 is set.
        if (((b & 0x10) == 0 ? 44 : setMarker) != 44) {
            int next = phase + 36 - 1;
            int reduced = next % 128;
            seed = reduced;
            int parity = next % 2;
            int afterNext = (reduced & ~0x6d | ~reduced & 0x6d) - ~((reduced & 0x6d) << 1) - 1;
            phase = afterNext % 128;
            int afterParity = afterNext % 2;
            bit4 = true;
        } else {
            int state = seed;
            int mask = state & 0x2d;
            int mix = (state | 0x2d) & ~mask;
            int carry = mask << 1;
            int next = (mix ^ carry) + ((mix & carry) << 1);
            phase = next % 128;
            int parity = next % 2;
            bit4 = false;
        }
        bits[4] = bit4;
        boolean bit5;
        // The first branch runs when bit 5 is clear and records false.
        if (((b & 0x20) != 0 ? 0 : 1) != 0) {
            int state = phase;
            int sum = (state ^ 0x36) + ((state & 0x36) << 1);
            int next = ~sum + ((sum & ~0) << 1);
            seed = next % 128;
            int parity = next % 2;
            bit5 = false;
        } else {
            int state = seed;
            int mask = state & 0x33;
            int next = mask - ~-(-(state ^ 0x33 | mask)) - 1;
            int reduced = next % 128;
            phase = reduced;
            int parity = next % 2;
            int afterMask = reduced & 0x73;
            int afterMerged = reduced ^ 0x73 | afterMask;
            int afterNext = (afterMask ^ afterMerged) + ((afterMerged & afterMask) << 1);
            seed = afterNext % 128;
            int afterParity = afterNext % 2;
            bit5 = true;
        }
        bits[5] = bit5;
        boolean bit6;
        if (((b & 0x40) != 0 ? 1 : 0) != 0) {
            int state = phase;
            int next = ((state | 0x70) << 1) - (state ^ 0x70) - 0 - 1;
            int reduced = next % 128;
            seed = reduced;
            int parity = next % 2;
            int afterMix = reduced ^ 0x21;
            int afterShifted = (reduced & 0x21 | afterMix) << 1;
            int afterNegated = -afterMix;
            int afterNext = (afterShifted ^ afterNegated) + ((afterShifted & afterNegated) << 1);
            phase = afterNext % 128;
            int afterParity = afterNext % 2;
            bit6 = true;
        } else {
            int state = seed;
            int next = (state & ~9 | ~state & 9) + ((state & 9) << 1);
            phase = next % 128;
            int parity = next % 2;
            bit6 = false;
        }
        bits[6] = bit6;
        boolean bit7;
        // b is widened to int with sign extension, but its bit 7 stays in place, so a negative
        // byte such as (byte) 0x85 still tests as set here.
        if (((b & 0x80) != 0 ? 0 : 1) != 1) {
            int state = phase;
            int mask = state & 0x5b;
            int next = mask + (state ^ 0x5b | mask);
            int reduced = next % 128;
            seed = reduced;
            int parity = next % 2;
            int afterNext = (reduced & 9) + (reduced | 9);
            phase = afterNext % 128;
            int afterParity = afterNext % 2;
            bit7 = true;
        } else {
            int state = seed;
            int mask = state & 0x13;
            int next = mask + (state ^ 0x13 | mask);
            phase = next % 128;
            int parity = next % 2;
            bit7 = false;
        }
        bits[7] = bit7;
        // Arrays.asList wraps bits directly, so the returned list cannot grow or shrink, while set
        // calls write through to the array.
        List list = Arrays.asList(bits);
        int endSum = phase + 115 - 1;
        int endNext = ((endSum | 0xffffffff) << 1) - ~endSum;
        seed = endNext % 128;
        if ((endNext % 2 == 0 ? 1 : zero) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return list;
    }

    /**
     * Public pass-through to the private iteratorOf, giving callers outside the class the same
     * Byte iterator.
     */
    public static Iterator access$5000(byte[] bs) {
        return iteratorOf(bs);
    }
}
