/*
 * Picks between two references, returning the first unless it is null.
 */
package app.tango.internal;

public final class Nulls {
    // Opaque-predicate counters.
    private static int predicateState = 1;
    private static int predicateSeed;

    public static <T> T firstNonNull(T first, T second) {
        int state = predicateState;
        int sum = (state & 0x6f) + (state | 0x6f);
        int seed = sum % 128;
        predicateSeed = seed;
        if (sum % 2 != 0) {
            int trap = 94 / 0;
        }
        // A null first returns second unchanged, which may itself be null: firstNonNull(null, "x")
        // gives "x", and firstNonNull("a", "x") gives "a".
        if (first == null) {
            int low = seed & 0x1f;
            int xor = (seed | 0x1f) & ~low;
            int carry = -(-(low << 1));
            int step = (xor ^ carry) + ((carry & xor) << 1);
            predicateState = step % 128;
            int parity = step % 2;
            return second;
        }
        int sum2 = (seed & 0xc) + (seed | 0xc);
        int step = ~sum2 + ((sum2 & ~0) << 1);
        predicateState = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return first;
    }
}
