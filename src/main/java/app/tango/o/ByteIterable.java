package app.tango.o;

import java.util.Iterator;

/**
 * Iterable view over a byte array that yields boxed bytes, with iteration delegated to ByteArrays.
 */
final class ByteIterable implements Iterable<Byte> {
    private final byte[] bytes;

    public ByteIterable(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override // java.lang.Iterable
    public final Iterator<Byte> iterator() {
        return ByteArrays.iterator(this.bytes);
    }
}
