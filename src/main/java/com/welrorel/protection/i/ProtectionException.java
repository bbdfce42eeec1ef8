/*
 * Holds a values instance and a BuildConfig from another package, and defines equality and hashing
 * over both fields. Both fields are public and can be set directly or through the two-argument
 * constructor.
 */
package com.welrorel.protection.i;

public final class ProtectionException {
    // Opaque counters, advanced on every call
    private static int state = 1;
    private static int mark;
    public values blockingGetToken;
    public com.welrorel.protection.c.BuildConfig protection;

    public ProtectionException() {
    }

    public ProtectionException(values blockingGetToken, com.welrorel.protection.c.BuildConfig protection) {
        this.blockingGetToken = blockingGetToken;
        this.protection = protection;
    }

    @Override
    public final boolean equals(Object obj) {
        int i2 = state + 23;
        mark = i2 % 128;
        if (i2 % 2 != 0) {
            Object obj2 = null;
            obj2.hashCode();
        }
        if (this == obj) {
            int i6 = state + 85;
            mark = i6 % 128;
            int i7 = i6 % 2;
            return true;
        }
        if (obj != null) {
            int i10 = mark + 111;
            state = i10 % 128;
            if (i10 % 2 == 0) {
                Object obj2 = null;
                obj2.hashCode();
            }
            // The class is final, so an exact class match works the same as an instanceof test
            // here.
            if (getClass() == obj.getClass()) {
                ProtectionException other = (ProtectionException) obj;
                // blockingGetToken is compared first. The protection comparison runs only when the
                // first fields match.
                if (this.blockingGetToken.equals(other.blockingGetToken)) {
                    boolean equals = this.protection.equals(other.protection);
                    int i15 = mark + 27;
                    state = i15 % 128;
                    if (i15 % 2 == 0) {
                        Object obj2 = null;
                        obj2.hashCode();
                    }
                    return equals;
                }
                int i13 = mark + 103;
                state = i13 % 128;
                int i14 = i13 % 2;
                int i16 = state + 121;
                mark = i16 % 128;
                if (i16 % 2 != 0) {
                    Object obj2 = null;
                    obj2.hashCode();
                }
                return false;
            }
        }
        int i17 = mark + 125;
        state = i17 % 128;
        if (i17 % 2 == 0) {
            int i18 = 18 / 0;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = state + 25;
        mark = i % 128;
        int i2 = i % 2;
        // Combines the two field hashes as 31 * hash(blockingGetToken) + hash(protection). For
        // example, field hashes 2 and 5 give 67. It uses the same fields as equals, so equal
        // objects hash alike, and int overflow simply wraps.
        int i3 = this.blockingGetToken.hashCode() * 31;
        int i4 = this.protection.hashCode();
        int i5 = i3 + i4;
        int i7 = mark + 41;
        state = i7 % 128;
        int i8 = i7 % 2;
        return i5;
    }
}
