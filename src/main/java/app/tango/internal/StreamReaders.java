/*
 * Reads an InputStream's whole content into a String. The stream is wrapped in a reader using
 * CharsetConstants.charset, and chunks are copied into a StringWriter until read returns -1. The
 * static counters seed and tokenState advance around each chunk. From seed 1 they keep seed odd
 * and tokenState even, so the parity check before returning passes.
 */
package app.tango.internal;

import app.tango.protection.CharsetConstants;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public final class StreamReaders {
    private static int seed = 1;
    private static int tokenState;

    /**
     * Reads until end of stream in 4096-char chunks, decoding with CharsetConstants.charset. The stream
     * is not closed here.
     */
    public static String readAll(InputStream inputStream) throws IOException {
        Writer writer = new StringWriter();
        Reader reader = new InputStreamReader(inputStream, CharsetConstants.charset);
        char[] buffer = new char[4096];
        int current = seed;
        // This equals seed + 31, so from seed 1 tokenState becomes 32, which is even.
        int mixed = ((current ^ 0x1f | current & 0x1f) << 1) - ~-(~current & 0x1f | current & ~0x1f) - 1;
        tokenState = mixed % 128;
        int parity = mixed % 2;
        while (true) {
            // read blocks until at least one char arrives or the end is reached. An IOException
            // from it propagates, and the text read so far is lost.
            int read = reader.read(buffer);
            if ((read != -1 ? 0 : 1) != 0) {
                String text = writer.toString();
                int token = tokenState;
                int doubled = (token | 0x65) << 1;
                int negated = -(~token & 0x65 | token & ~0x65);
                int sum = (doubled ^ negated) + ((negated & doubled) << 1);
                seed = sum % 128;
                // sum is tokenState + 101, odd whenever tokenState is even, so the text is
                // returned.
                if ((sum % 2 == 0 ? 60 : 73) != 73) {
                    int failure = 79 / 0;
                }
                return text;
            }
            int before = seed;
            int step = ((before | 0x4e) << 1) - (before ^ 0x4e) - 1;
            tokenState = step % 128;
            if (step % 2 != 0) {}
            // Only the first read chars are written, because the buffer's tail can still hold
            // chars from an earlier chunk.
            writer.write(buffer, 0, read);
            int token = tokenState;
            int differing = token & ~0x3f | ~token & 0x3f;
            int shared = -(-((token & 0x3f) << 1));
            // seed becomes tokenState + 63, which is odd again, so the odd/even pattern holds for
            // the next chunk.
            int sum = (differing ^ shared) + ((shared & differing) << 1);
            seed = sum % 128;
            int sumParity = sum % 2;
        }
    }
}
