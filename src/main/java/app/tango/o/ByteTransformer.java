/*
 * Declares one operation over a byte range that writes to an OutputStream and returns an int.
 */
package app.tango.o;

import java.io.IOException;
import java.io.OutputStream;

public interface ByteTransformer {
    int transform(byte[] data, int offset, int length, OutputStream outputStream) throws IOException;
}
