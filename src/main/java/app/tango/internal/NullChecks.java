/*
 * Checks that a reference is not null. A null argument throws NullPointerException through throw
 * null; otherwise the same reference comes back unchanged after two static counters are advanced.
 */
package app.tango.internal;

public final class NullChecks {
    private static int state;
    private static int tokenState = 1;

    public static <T> T requireNonNull(T t) {
        int current = state;
        int differing = current ^ 0x21;
        int carry = (current & 0x21) << 1;
        int sum = (differing ^ carry) + ((carry & differing) << 1);
        int wrapped = sum % 128;
        tokenState = wrapped;
        int parity = sum % 2;
        if (t == null) {
            throw null;
        }
        wrapped += 118;
        int after = wrapped + 0 - 1;
        state = after % 128;
        int afterParity = after % 2;
        return t;
    }
}
