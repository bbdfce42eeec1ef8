/*
 * Converts a byte array to a String in the charset held by CharsetConstants, and on each call also
 * updates two static counters, stateA and stateB, kept modulo 128.
 */
package app.tango.o;

import app.tango.protection.CharsetConstants;
import java.nio.charset.Charset;

public final class ByteDecoder {
    private static int stateA = 1;
    private static int stateB = 0;

    // Returns null for null input.
    private static String decode(byte[] bytes, Charset charset) {
        int first = stateB;
        int shared = first & 29;
        // Since -~x - 1 equals x, this is first + 29; with stateB at its initial 0 it gives 29,
        // which is odd, so the branch below is skipped.
        int mixed = shared - ~((first ^ 29) | shared) - 1;
        int state = mixed % 128;
        stateA = state;
        if (mixed % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // For null input the counter becomes state + 68 - 1, so 29 becomes 96, and no String is
        // built.
        if (bytes == null) {
            state += 68;
            int next = ~state + ((state & ~0) << 1);
            stateB = next % 128;
            return null;
        }
        String string = new String(bytes, charset);
        int check = ((stateB | 107) << 1) - (stateB ^ 107);
        stateA = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return string;
    }

    /**
     * Decodes with CharsetConstants.charset. Null bytes give null rather than an exception.
     */
    public static String decode(byte[] bytes) {
        int mixed = ((stateB | 75) << 1) - (stateB ^ 75);
        stateA = mixed % 128;
        String decode = decode(bytes, CharsetConstants.charset);
        int current = stateA;
        int sum = (current & 69) + (current | 69);
        stateB = sum % 128;
        return decode;
    }
}
