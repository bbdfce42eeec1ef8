package app.tango.o;

import app.tango.util.ByteUtils;
import java.util.Iterator;

/**
 * Iterable view over a byte array that yields boxed bytes, with iteration delegated to ByteUtils.
 */
public final class ByteIterable implements Iterable<Byte> {
    private final byte[] bytes;

    public ByteIterable(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override // java.lang.Iterable
    public final Iterator<Byte> iterator() {
        return ByteUtils.access$5000(this.bytes);
    }
}
