/*
 * Holds two strings; every accessor also steps the static counter and mirror shared by all
 * instances, and the parity of the stepped value decides whether the call completes or throws.
 */
package app.tango.protection;

public final class ValuePair {
    private static int counter = 1;
    private static int mirror;
    private String first;
    private String second;

    public final String getSecond() {
        int mirror = ValuePair.mirror;
        // mirror + 37; an even sum throws before second is returned.
        int step = ((mirror | 0x25) << 1) - (mirror ^ 0x25);
        counter = step % 128;
        if ((step % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
        return second;
    }

    public final void setSecond(String second) {
        int step = mirror + 109 - 1 + 0 - 1;
        counter = step % 128;
        int branch = step % 2 == 0 ? 72 : 17;
        // The value is stored before the check, so an even mirror + 107 keeps it even though the
        // division then throws.
        this.second = second;
        if (branch == 72) {
            int trap = 4 / 0;
        }
    }

    public final String getFirst() {
        int current = counter;
        int masked = current & 0x4d;
        // counter + 77; an odd sum throws before first is read.
        int step = masked + (current ^ 0x4d | masked);
        mirror = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            throw null;
        }
        String value = first;
        int next = ((current | 0x32) << 1) - (current ^ 0x32);
        int after = ((next | 0xffffffff) << 1) - ~next;
        mirror = after % 128;
        int parity = after % 2;
        return value;
    }

    public final void setFirst(String value) {
        int current = counter;
        int one = 1;
        int step = (current ^ 0x1b) + ((current & 0x1b) << 1);
        mirror = step % 128;
        int branch = step % 2 != 0 ? 31 : 52;
        // Assigned before both checks: an odd counter + 27 throws here, and an even counter + 13
        // throws below, each keeping the new value.
        first = value;
        if (branch == 31) {
            throw null;
        }
        int xored = current ^ 0xd;
        int shifted = -(-((current & 0xd) << 1));
        int next = (xored ^ shifted) + ((xored & shifted) << 1);
        mirror = next % 128;
        if ((next % 2 != 0 ? 0 : one) == 0) {
            throw null;
        }
    }
}
