/*
 * Wraps a byte stream and decrypts it in fixed-size blocks of 4 to 8 bytes, XORing each block with
 * one 64-bit word of a key array. The constructor derives two four-word arrays from its integer
 * arguments through setScrollBarFadeDuration.Protection. Before each block is XORed,
 * setScrollBarFadeDuration.protection is called with both arrays and the index of the word to use,
 * which cycles 0 to 3. Every read path goes through fillBlock, which loads and decrypts a new
 * block once the current one is consumed. It also reads one byte ahead so that, on the final
 * block, the block's last byte can be taken as a count of padding bytes to drop.
 */
package app.tango.o;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DecryptingInputStream extends FilterInputStream {
    /**
     * Holds the current decrypted block; bytes from start up to finish are still unread.
     */
    private byte[] buffer;
    private final int blockSize;
    /**
     * Lookahead byte read after each block; Integer.MAX_VALUE means nothing has been read yet, and
     * a negative value means the source is exhausted.
     */
    private int nextByte;
    /**
     * End of the readable bytes in buffer; on the final block it is shorter than blockSize by the
     * padding count.
     */
    private int finish;
    /**
     * Index, from 0 to 3, of the word in top that is XORed into the next block.
     */
    private short size;
    /**
     * Next unread position in buffer; reaching blockSize means a new block must be loaded, which
     * is why start and finish both begin at blockSize.
     */
    private int start;
    private long[] temp;
    private long[] top;

    public DecryptingInputStream(InputStream inputStream, int i, int i2, short s, int i3, int i4) throws IOException {
        // The buffering matters because fillBlock reads the source one byte at a time for its
        // lookahead.
        super(new BufferedInputStream(inputStream, 4096));
        this.nextByte = Integer.MAX_VALUE;
        // Clamps the block size to between 4 and 8, so one long covers a whole block; e.g. s = 16
        // gives 8, and s = 2 gives 4.
        int min = Math.min(Math.max((int) s, 4), 8);
        this.blockSize = min;
        this.buffer = new byte[min];
        this.top = new long[4];
        this.temp = new long[4];
        this.size = (short) 0;
        this.start = min;
        this.finish = min;
        // These replace the arrays allocated above; every argument is XORed with i4 first, and
        // this call uses the clamped block size rather than s.
        this.top = setScrollBarFadeDuration.Protection(i ^ i4, min ^ i4);
        this.temp = setScrollBarFadeDuration.Protection(i2 ^ i4, i3 ^ i4);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public boolean markSupported() {
        return false;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read() throws IOException {
        fillBlock();
        if (this.start >= this.finish) {
            return -1;
        }
        byte[] bArr = this.buffer;
        int i = this.start;
        this.start = i + 1;
        return bArr[i] & 255;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read(byte[] bArr, int i, int i2) throws IOException {
        int i3 = i + i2;
        for (int i4 = i; i4 < i3; i4++) {
            fillBlock();
            if (this.start >= this.finish) {
                // Returns -1 only if nothing was copied, otherwise the count copied so far, which
                // equals i4 - i.
                return i4 == i ? -1 : i2 - (i3 - i4);
            }
            byte[] bArr2 = this.buffer;
            int i5 = this.start;
            this.start = i5 + 1;
            bArr[i4] = bArr2[i5];
        }
        return i2;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public long skip(long j) throws IOException {
        long j2 = 0;
        // Skipping byte by byte through read keeps skipped data passing through decryption, so the
        // key word index stays in step with the data.
        while (j2 < j && read() != -1) {
            j2++;
        }
        return j2;
    }

    @Override // java.io.FilterInputStream
    public int available() throws IOException {
        // Calls fillBlock first, so this may block on the source and load a block; the result is
        // the number of bytes left in the current block.
        return fillBlock() - this.start;
    }

    private void decryptBlock() {
        setScrollBarFadeDuration.protection(this.top, this.temp, this.size);
        for (int i = 0; i < this.blockSize; i++) {
            byte[] bArr = this.buffer;
            // Byte i of the block is XORed with byte i of the selected word, lowest byte first;
            // e.g. i = 2 uses bits 16 to 23.
            bArr[i] = (byte) (bArr[i] ^ ((this.top[this.size] >> (i * 8)) & 255));
        }
        // Cycles the word index 0, 1, 2, 3, 0 so consecutive blocks use different words.
        this.size = (short) ((this.size + 1) % 4);
    }

    private int fillBlock() throws IOException {
        // Only the first call primes the lookahead byte.
        if (this.nextByte == Integer.MAX_VALUE) {
            this.nextByte = this.in.read();
        }
        if (this.start == this.blockSize) {
            // The lookahead byte becomes the first byte of the new block; if it is negative, the
            // source ended where a full block was expected and an error is thrown.
            this.buffer[0] = (byte) this.nextByte;
            if (this.nextByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int i = 1;
            while (true) {
                // Loops because read may return fewer bytes than asked; it stops at end of stream
                // or once the block is full.
                int read = this.in.read(this.buffer, i, this.blockSize - i);
                if (read <= 0 || (i = i + read) >= this.blockSize) {
                    break;
                }
            }
            if (i >= this.blockSize) {
                decryptBlock();
                // If no byte follows this block, it is the last block and its final decrypted byte
                // gives the padding; e.g. with blockSize 8 and a final byte of 3, finish is 5.
                this.nextByte = this.in.read();
                this.start = 0;
                this.finish = this.nextByte < 0 ? this.blockSize - (this.buffer[this.blockSize - 1] & 255) : this.blockSize;
            } else {
                throw new IllegalStateException("unexpected block size");
            }
        }
        return this.finish;
    }
}
