package com.welrorel.protection.i;

/**
 * Immutable wrapper around an int bit set. Instances are built only through the nested Builder
 * builder.
 */
public final class FlagBits {
    // Opaque counters, advanced on every call
    private static int mark = 1;
    private static int state;
    /**
     * The only field. Equality, hash and text form are all derived from it.
     */
    public final int bits;

    FlagBits(int i, byte b) {
        this(i);
    }

    public static Builder builder() {
        Builder builder = new Builder((byte) 0);
        int i = state + 107;
        mark = i % 128;
        int i2 = i % 2;
        return builder;
    }

    private FlagBits(int bits) {
        this.bits = bits;
    }

    @Override
    public final boolean equals(Object obj) {
        int i4 = mark + 21;
        state = i4 % 128;
        int i1 = i4 % 2;
        if (this == obj) {
            int i5 = state + 3;
            mark = i5 % 128;
            int i6 = i5 % 2;
            return true;
        }
        if (obj != null) {
            int i5 = state + 59;
            mark = i5 % 128;
            if (i5 % 2 == 0) {
                int i7 = 9 / 0;
            }
            if (getClass() == obj.getClass()) {
                FlagBits flagBits = (FlagBits) obj;
                if (this.bits != flagBits.bits) {
                    int i9 = mark + 107;
                    state = i9 % 128;
                    int i10 = i9 % 2;
                    return false;
                }
                int i8 = state + 79;
                mark = i8 % 128;
                int i3 = i8 % 2;
                return true;
            }
        }
        int i12 = state + 125;
        mark = i12 % 128;
        if (i12 % 2 != 0) {
            return false;
        }
        Object obj2 = null;
        obj2.hashCode();
        return false;
    }

    @Override
    public final int hashCode() {
        int i = mark;
        int i3 = i + 75;
        state = i3 % 128;
        int i4 = i3 % 2;
        // The hash is the bit set itself, so two flag sets are equal exactly when their hashes
        // match.
        int i5 = this.bits;
        int i8 = i + 33;
        state = i8 % 128;
        int i9 = i8 % 2;
        return i5;
    }

    @Override
    public final String toString() {
        int i4 = state + 31;
        mark = i4 % 128;
        int i5 = i4 % 2;
        // Prints the value as unsigned hex with no prefix or padding. For example, 10 gives "a"
        // and -1 gives "ffffffff".
        String hexString = Integer.toHexString(this.bits);
        int i7 = mark + 43;
        state = i7 % 128;
        if (i7 % 2 == 0) {
            return hexString;
        }
        Object obj = null;
        obj.hashCode();
        return hexString;
    }

    /**
     * Accumulates flag bits starting from 0, then produces a FlagBits.
     */
    public static final class Builder {
        // Opaque counters, advanced on every call
        private static int state = 1;
        private static int mark;
        private int bits;

        Builder(byte b) {
            this();
        }

        private Builder() {
        }

        public final Builder set(int i, boolean z) {
            int i3 = state + 21;
            int i4 = i3 % 128;
            mark = i4;
            int i5 = i3 % 2;
            // Bits are only ever set here, never cleared. With z false the call leaves the bits
            // unchanged. For example, setting 1 and then 4 gives 5.
            if (z) {
                int i6 = i4 + 25;
                state = i6 % 128;
                int i7 = i6 % 2;
                this.bits |= i;
                int i11 = i4 + 55;
                state = i11 % 128;
                int i12 = i11 % 2;
            }
            int i13 = i4 + 73;
            state = i13 % 128;
            int i14 = i13 % 2;
            return this;
        }

        /**
         * The FlagBits takes a snapshot of the current bits. The builder can keep adding bits and
         * build again later without affecting earlier flag sets.
         */
        public final FlagBits build() {
            FlagBits flagBits = new FlagBits(this.bits, (byte) 0);
            int i2 = state + 3;
            mark = i2 % 128;
            if (i2 % 2 == 0) {
                return flagBits;
            }
            Object obj = null;
            obj.hashCode();
            return flagBits;
        }
    }
}
