package app.tango.o;

public class CharShuffler {

    // Moves up to four chars whose bit in entropy equals t to the front; the others fill from index 4.
    public static char[] shuffle(long entropy, char[] z, int t) {
        char[] r = new char[z.length];
        int start = 0;
        int end = 4;
        for (int i = 0; i < z.length; i++) {
            // Bit i of entropy decides char i, so only the first 64 chars can match. A t other
            // than 0 or 1 never matches.
            if (((entropy >>> i) & 1L) == t && start < 4) {
                r[start] = z[i];
            } else if (end < r.length) {
                r[end] = z[i];
                end++;

                continue;
            } else {
                // When index 4 onward is already full, leftover chars fill the next front slots
                // instead.
                r[start] = z[i];
            }
            start++;
        }

        return r;
    }

    public int primary;
    public int secondary;
}
