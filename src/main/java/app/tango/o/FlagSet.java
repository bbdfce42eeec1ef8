/*
 * Immutable int bitmask built through the nested Builder. The Builder ORs a flag in only when it
 * is enabled, so passing false never clears a bit set earlier. Equality and hashing use the int
 * value alone, and toString prints it in hex.
 */
package app.tango.o;

public final class FlagSet {
    public final int flags;

    public static final class Builder {

        private int flags;

        /**
         * E.g. set(1, true).set(4, true) gives 5, while set(2, false) leaves the value unchanged.
         */
        public final Builder set(int flag, boolean enabled) {
            if (enabled) {
                this.flags |= flag;
            }
            return this;
        }

        public final FlagSet build() {
            return new FlagSet(this.flags, (byte) 0);
        }

        private Builder() {
        }

        /* synthetic */ Builder(byte b) {
            this();
        }
    }

    public static Builder builder() {
        return new Builder((byte) 0);
    }

    private FlagSet(int flags) {
        this.flags = flags;
    }

    /* synthetic */ FlagSet(int flags, byte b) {
        this(flags);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        if (this.flags == ((FlagSet) other).flags) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.flags;
    }

    @Override
    public final String toString() {
        // E.g. flags 255 prints as ff.
        return Integer.toHexString(this.flags);
    }
}
