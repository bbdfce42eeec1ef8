/*
 * Computes a digest over a file's entire contents. digestFile opens the file, wraps the stream in
 * a DigestInputStream that feeds a digest created by the given algorithm, and reads to end of file
 * so every byte passes through it. It then closes the stream and returns the finished hash. Two
 * static counters are stepped on each call as well.
 */
package app.tango.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public final class DigestUtils {
    private static int readCount = 0;
    private static int readState = 1;

    public static byte[] digestFile(DigestAlgorithm algorithm, File file) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);
        MessageDigest digest = algorithm.createDigest();
        InputStream digestInputStream = new DigestInputStream(fileInputStream, digest);
        byte[] buffer = new byte[4096];
        int state = readState;
        // This equals state + 15, so from the initial readState of 1 readCount becomes 16.
        int next = ((state | 0x10) << 1) - (state ^ 0x10) - 1;
        readCount = next % 128;
        int parity = next % 2;
        // The bytes read are not used here; each read only feeds the digest, and the loop ends
        // when read returns -1 at end of file.
        while ((digestInputStream.read(buffer) == -1 ? 37 : 94) != 37) {}
        int count = readCount;
        int afterRead = (count ^ 0x4a) + ((count & 0x4a) << 1) - 1;
        readState = afterRead % 128;
        int afterReadParity = afterRead % 2;
        digestInputStream.close();
        // This must follow the read loop, because digest() finishes and resets the MessageDigest;
        // called earlier, it would cover only part of the file.
        byte[] result = digest.digest();
        int finalCount = readCount;
        int mixed = finalCount & ~0x43 | ~finalCount & 0x43;
        int carry = -(-((finalCount & 0x43) << 1));
        int sum = (mixed ^ carry) + ((carry & mixed) << 1);
        readState = sum % 128;
        int sumParity = sum % 2;
        return result;
    }
}
