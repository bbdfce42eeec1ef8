/*
 * Holds its own copy of a byte array as key material. The public constructor copies the whole
 * source array, so later changes by the caller don't reach the holder. getBytes returns that
 * internal array itself, not a copy, and steps two static counters that every instance shares.
 */
package app.tango.security;

public final class ByteHolder implements KeyMaterial {
    private byte[] bytes;
    private static int tokenCounter = 1;
    private static int configValue = 0;

    public ByteHolder(byte[] source) {
        this(source, 0, source.length);
    }

    private ByteHolder(byte[] source, int offset, int length) {
        this.bytes = new byte[length];
        System.arraycopy(source, 0, this.bytes, 0, length);
    }

    public final byte[] getBytes() {
        int current = configValue;
        // This equals configValue + 95, so from the initial 0 tokenCounter becomes 95, and the
        // later sum of counter + 101 gives 196 % 128 = 68 for configValue.
        int next = ((current | 0x5f) << 1) - (current ^ 0x5f);
        int counter = next % 128;
        tokenCounter = counter;
        int parity = next % 2;
        byte[] result = this.bytes;
        int mixed = counter & ~0x65 | ~counter & 0x65;
        int carry = (counter & 0x65) << 1;
        int sum = (mixed ^ carry) + ((carry & mixed) << 1);
        configValue = sum % 128;
        if ((sum % 2 == 0 ? 0 : 1) != 0) {
            throw null;
        }
        return result;
    }
}
