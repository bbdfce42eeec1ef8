package app.tango.o;

public final class setScrollX {
    public final int token;

    public static final class Builder {

        private int flags;

        public final Builder set(int flag, boolean enabled) {
            if (enabled) {
                this.flags |= flag;
            }
            return this;
        }

        public final setScrollX build() {
            return new setScrollX(this.flags, (byte) 0);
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

    private setScrollX(int native_token) {
        this.token = native_token;
    }

    /* synthetic */ setScrollX(int native_token, byte b) {
        this(native_token);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        if (this.token == ((setScrollX) other).token) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.token;
    }

    @Override
    public final String toString() {
        return Integer.toHexString(this.token);
    }
}
