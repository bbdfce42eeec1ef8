/*
 * Holds an int and a boolean given to the constructor; value and isFlag return them unchanged.
 */
package app.tango.internal;

public final class ValueFlag {
    // Opaque-predicate counters.
    private static int predicateSeed;
    private static int predicateState = 1;
    /**
     * Private and assigned only in the constructor, so every read returns the constructor's
     * argument.
     */
    private int value;
    private boolean flag;

    public ValueFlag(int i, boolean flag) {
        value = i;
        this.flag = flag;
    }

    public final int value() {
        int next = predicateState + 106 - 1;
        int seed = next % 128;
        predicateSeed = seed;
        int parity = next % 2;
        int result = value;
        int low = seed & 0x75;
        int step = ((seed ^ 0x75 | low) << 1) - ~-((seed | 0x75) & ~low) - 1;
        predicateState = step % 128;
        int stepParity = step % 2;
        return result;
    }

    public final boolean isFlag() {
        int state = predicateState;
        int low = state & 0x61;
        int xor = (state | 0x61) & ~low;
        int carry = low << 1;
        int next = (xor ^ carry) + ((xor & carry) << 1);
        int seed = next % 128;
        predicateSeed = seed;
        int parity = next % 2;
        boolean result = flag;
        int seedLow = seed & 0x25;
        int step = seedLow + (seed ^ 0x25 | seedLow);
        predicateState = step % 128;
        int stepParity = step % 2;
        return result;
    }
}
