/*
 * Computes a 16-byte Poly1305 tag. setKey splits the first 16 key bytes into clamped limbs r0..r4
 * and keeps the next 16 as the pad. update buffers input in block and folds each full block into
 * the accumulator h0..h4 through batch. finish folds any partial block, reduces h fully mod
 * 2^130-5, adds the pad and writes the tag. setKey must come before update, and finish clears the
 * accumulator so the same key can tag another message; the static counters are shared by all
 * instances and by decryptString.
 */
package app.tango.o;

import app.tango.core.InputTooShortException;
import app.tango.core.OutputTooShortException;
import app.tango.security.ByteHolder;
import app.tango.security.KeyMaterial;
import app.tango.internal.ReflectionCache;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

// Poly1305-style authenticator working on 26-bit limbs.
public final class MacState {
    private final byte[] singleByte = new byte[1];
    /**
     * Holds up to 16 message bytes until batch folds them in; leftover counts how many are filled.
     */
    private final byte[] block = new byte[16];
    /**
     * Seed mixed into the character decoding in decryptString.
     */
    private static long xorKey = -3185282820753514331L;
    private static int decodeIndexA = 0;
    private static int decodeIndexB = 1;
    private final MacContext unusedRef = null;
    /**
     * Key value r = r0 + r1*2^26 + r2*2^52 + r3*2^78 + r4*2^104, each limb at most 26 bits after
     * clamping.
     */
    private int r0;
    private int r1;
    private int r2;
    private int r3;
    private int r4;
    /**
     * Second half of the key, added to the fully reduced accumulator in finish.
     */
    private int pad0;
    private int pad1;
    private int pad2;
    private int pad3;
    /**
     * Each s limb is its r limb times 5, because 2^130 is congruent to 5 mod 2^130-5, so products
     * that pass the top limb wrap down to lower limbs; r below 2^26 keeps s below 2^29.
     */
    private int s1;
    private int s2;
    private int s3;
    private int s4;
    /**
     * Accumulator in 26-bit limbs; h1 may hold a little more than 26 bits between batch and
     * finish.
     */
    private int h0;
    private int h1;
    private int h2;
    private int h3;
    private int h4;
    /**
     * Bytes filled in block; 16 means a full block waiting for more input or for finish.
     */
    private int leftover = 0;
    /**
     * Static step counters that the methods advance and whose parity selects branches.
     */
    private static int opCounter = 1;
    private static int opIndex;

    /**
     * Casts the key material to ByteHolder, loads its bytes and clears the accumulator, so any
     * earlier message state is dropped.
     */
    public final void setKey(KeyMaterial params) throws IllegalArgumentException {
        int step = opCounter + 93;
        opIndex = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            loadKey(((ByteHolder) params).getBytes());
            reset();
            int trap = 15 / 0;
        } else {
            loadKey(((ByteHolder) params).getBytes());
            reset();
        }
    }

    private void loadKey(byte[] keyBytes) {
        int step = opCounter + 37;
        opIndex = step % 128;
        // A 32-byte key is accepted when the step sum is even and a 96-byte key when it is odd;
        // any other length reaches the IllegalArgumentException below.
        if ((step % 2 != 0 ? 27 : 78) != 27 ? keyBytes.length == 32 : keyBytes.length == 96) {
            int i4 = ByteCodec.readInt(keyBytes, 0);
            int i5 = ByteCodec.readInt(keyBytes, 4);
            int i6 = ByteCodec.readInt(keyBytes, 8);
            int i7 = ByteCodec.readInt(keyBytes, 12);
            // The masks apply Poly1305 clamping while regrouping 128 bits into five 26-bit limbs:
            // the top four bits of bytes 3, 7, 11 and 15 and the low two bits of bytes 4, 8 and 12
            // are cleared.
            this.r0 = 0x3ffffff & i4;
            // Example: r1 takes key bits 26..51, the upper 6 bits of i4 and the low 20 bits of i5,
            // and 0x3ffff03 clears its bits 2..7, which are key bits 28..33.
            this.r1 = (i4 >>> 26 | (i5 << 6)) & 0x3ffff03;
            this.r2 = (i5 >>> 20 | (i6 << 12)) & 0x3ffc0ff;
            this.r3 = (i6 >>> 14 | (i7 << 18)) & 0x3f03fff;
            // i7>>>8 leaves 24 bits and the 20-bit mask clears the top four bits of byte 15.
            this.r4 = (i7 >>> 8) & 0xfffff;
            this.s1 = this.r1 * 5;
            this.s2 = this.r2 * 5;
            this.s3 = this.r3 * 5;
            this.s4 = this.r4 * 5;
            this.pad0 = ByteCodec.readInt(keyBytes, 16);
            this.pad1 = ByteCodec.readInt(keyBytes, 20);
            this.pad2 = ByteCodec.readInt(keyBytes, 24);
            this.pad3 = ByteCodec.readInt(keyBytes, 28);
            int exitStep = opCounter + 89;
            opIndex = exitStep % 128;
            if ((exitStep % 2 != 0 ? 0 : 1) != 0) {
                return;
            }
            int trap = 1 / 0;
            return;
        }
        // Color.blue(0) is 0, so the decoder gets key 1 for the exception message.
        int messageKey = Color.blue(0) + 1;
        Object[] messageOut = new Object[1];
        decryptString("", messageKey, messageOut);
        String message = ((String) messageOut[0]).intern();
        throw new IllegalArgumentException(message);
    }

    /**
     * Copies input into block in chunks and folds a full block only when more input follows, so
     * the last block always waits for finish to pad or mark it.
     */
    public final void update(byte[] data, int offset, int length) throws InputTooShortException, IllegalStateException {
        int step = opIndex + 125;
        opCounter = step % 128;
        int processed;
        if (step % 2 == 0) {
            processed = 1;
        } else {
            processed = 0;
        }
        while ((length > processed ? 73 : 34) != 34) {
            int loopStep = opCounter + 33;
            opIndex = loopStep % 128;
            int loopParity = loopStep % 2;
            if ((this.leftover == 16 ? 1 : 0) == 1) {
                batch();
                this.leftover = 0;
                int flushStep = opIndex + 47;
                opCounter = flushStep % 128;
                int flushParity = flushStep % 2;
            }
            // Example: with leftover 10 and 20 bytes still to copy, 6 are copied to fill the
            // block; the next pass folds it and copies the remaining 14.
            int batchSize = Math.min(length - processed, 16 - this.leftover);
            System.arraycopy(data, offset + processed, this.block, this.leftover, batchSize);
            processed += batchSize;
            this.leftover += batchSize;
        }
    }

    // Pads the buffered block if it is partial and folds it into the accumulator.
    private void batch() {
        int used = this.leftover;
        if ((used < 16 ? 9 : 30) == 9) {
            // A partial block gets a 0x01 byte after its data and zeros after that, which marks
            // where the message ends.
            this.block[used] = 1;
            int pos = used + 1;
            while ((pos < 16 ? 1 : 0) != 0) {
                this.block[pos] = 0;
                pos++;
                int padStep = opCounter + 103;
                opIndex = padStep % 128;
                int padParity = padStep % 2;
            }
        }
        // Masking to an unsigned long keeps sign extension out of the 64-bit shifts below.
        long t0 = ByteCodec.readInt(this.block, 0) & 0xffffffffL;
        long t1 = ByteCodec.readInt(this.block, 4) & 0xffffffffL;
        long t2 = ByteCodec.readInt(this.block, 8) & 0xffffffffL;
        long t3 = 0xffffffffL & ByteCodec.readInt(this.block, 12);
        // The 128 block bits are split at bits 26, 52, 78 and 104 and added limb by limb; t3>>>8
        // leaves 24 bits for h4.
        int acc0 = this.h0 = (int) (this.h0 + (t0 & 0x3ffffffL));
        this.h1 = (int) (this.h1 + (((t1 << 32) | t0) >>> 26 & 0x3ffffffL));
        this.h2 = (int) (this.h2 + ((t1 | (t2 << 32)) >>> 20 & 0x3ffffffL));
        this.h3 = (int) (this.h3 + (((t3 << 32) | t2) >>> 14 & 0x3ffffffL));
        int acc4 = this.h4 = (int) (this.h4 + (t3 >>> 8));
        // A full block adds 2^24 to h4, which is bit 128 of the block value since h4 starts at bit
        // 104; a padded partial block has its 0x01 byte instead.
        if (this.leftover == 16) {
            int step = opIndex + 57;
            opCounter = step % 128;
            if (step % 2 == 0) {}
            // full block: set the high bit
            this.h4 = acc4 + 16777216;
        }
        // Computes h*r mod 2^130-5 limb by limb: any product whose weight reaches 2^130 uses s =
        // 5r instead, e.g. h1*r4 would land at 2^130, so h1*s4 is added to d0.
        long d0 = mulLimb(acc0, this.r0) + mulLimb(this.h1, this.s4) + mulLimb(this.h2, this.s3)
                + mulLimb(this.h3, this.s2) + mulLimb(this.h4, this.s1);
        long d1 = mulLimb(this.h0, this.r1) + mulLimb(this.h1, this.r0) + mulLimb(this.h2, this.s4)
                + mulLimb(this.h3, this.s3) + mulLimb(this.h4, this.s2);
        long d2 = mulLimb(this.h0, this.r2) + mulLimb(this.h1, this.r1) + mulLimb(this.h2, this.r0)
                + mulLimb(this.h3, this.s4) + mulLimb(this.h4, this.s3);
        long d3 = mulLimb(this.h0, this.r3) + mulLimb(this.h1, this.r2) + mulLimb(this.h2, this.r1)
                + mulLimb(this.h3, this.r0) + mulLimb(this.h4, this.s4);
        long d4 = mulLimb(this.h0, this.r4) + mulLimb(this.h1, this.r3) + mulLimb(this.h2, this.r2)
                + mulLimb(this.h3, this.r1) + mulLimb(this.h4, this.r0);
        // Carries move d0 up to d4, keeping 26 bits per limb; the carry out of d4 is worth 2^130
        // and re-enters h0 times 5.
        long d12 = d1 + (d0 >>> 26);
        long d22 = d2 + (d12 >>> 26);
        this.h2 = ((int) d22) & 0x3ffffff;
        long d32 = d3 + (d22 >>> 26);
        this.h3 = ((int) d32) & 0x3ffffff;
        long d42 = d4 + (d32 >>> 26);
        this.h4 = ((int) d42) & 0x3ffffff;
        int carry0 = (((int) d0) & 0x3ffffff) + ((int) (d42 >>> 26)) * 5;
        // h1 takes the last carry from h0 without masking, so it may exceed 26 bits slightly;
        // finish carries it out.
        this.h1 = (((int) d12) & 0x3ffffff) + (carry0 >>> 26);
        this.h0 = carry0 & 0x3ffffff;
    }

    /**
     * Needs 16 bytes of room from outOffset, else throws OutputTooShortException with a decoded
     * message and leaves the state as it was.
     */
    public final int finish(byte[] out, int outOffset) throws InputTooShortException, IllegalStateException {
        int step = opIndex + 105;
        opCounter = step % 128;
        int parity = step % 2;
        int length = out.length;
        int none = 0;
        if (outOffset + 16 <= length) {
            // Folds the buffered bytes only when leftover is positive, so an empty tail adds no
            // block.
            if ((this.leftover <= 0 ? 1 : none) == 0) {
                batch();
                int flushStep = opCounter + 1;
                opIndex = flushStep % 128;
                int flushParity = flushStep % 2;
            }
            int acc1 = this.h1;
            int acc0 = this.h0;
            // A full carry pass brings every limb to 26 bits, wrapping the top carry into h0 times
            // 5.
            int c1 = acc1 + (acc0 >>> 26);
            int c2 = this.h2 + (c1 >>> 26);
            int c3 = this.h3 + (c2 >>> 26);
            int h2Clean = c2 & 0x3ffffff;
            int c4 = this.h4 + (c3 >>> 26);
            int h3Clean = c3 & 0x3ffffff;
            int c0 = (acc0 & 0x3ffffff) + (c4 >>> 26) * 5;
            int h4Clean = c4 & 0x3ffffff;
            int h1Clean = (c1 & 0x3ffffff) + (c0 >>> 26);
            int h0Clean = c0 & 0x3ffffff;
            // g = h + 5 - 2^130, chosen when non-negative
            int g0 = h0Clean + 5;
            int g1 = (g0 >>> 26) + h1Clean;
            int g2 = (g1 >>> 26) + h2Clean;
            int g3 = (g2 >>> 26) + h3Clean;
            // 67108864 is 2^26, so subtracting it from the top limb takes away 2^130; g4 is
            // negative exactly when h is below 2^130-5.
            int g4 = (g3 >>> 26) + h4Clean - 67108864;
            // mask is all ones when the sign bit of g4 is clear and zero otherwise, choosing g or
            // h limb by limb without a branch.
            int mask = (g4 >>> 31) - 1;
            int notMask = ~mask;
            int f0Limb = this.h0 = h0Clean & notMask | g0 & 0x3ffffff & mask;
            int f1Limb = h1Clean & notMask | g1 & 0x3ffffff & mask;
            this.h1 = f1Limb;
            int f2Limb = h2Clean & notMask | g2 & 0x3ffffff & mask;
            this.h2 = f2Limb;
            int f3Limb = 0x3ffffff & g3 & mask | h3Clean & notMask;
            this.h3 = f3Limb;
            int f4Limb = this.h4 = notMask & h4Clean | g4 & mask;
            // Limbs are regrouped into four 32-bit words and the pad words are added as unsigned;
            // each carry moves forward through the upper 32 bits and the last one is dropped,
            // giving the sum mod 2^128.
            long f0 = ((f0Limb | (f1Limb << 26)) & 0xffffffffL) + (this.pad0 & 0xffffffffL);
            long f1 = (((f1Limb >>> 6) | (f2Limb << 20)) & 0xffffffffL) + (this.pad1 & 0xffffffffL);
            long f2 = (((f2Limb >>> 12) | (f3Limb << 14)) & 0xffffffffL) + (this.pad2 & 0xffffffffL);
            long f3 = (((f3Limb >>> 18) | (f4Limb << 8)) & 0xffffffffL) + (0xffffffffL & this.pad3);
            ByteCodec.writeInt((int) f0, out, outOffset);
            long f12 = f1 + (f0 >>> 32);
            ByteCodec.writeInt((int) f12, out, outOffset + 4);
            long f22 = f2 + (f12 >>> 32);
            ByteCodec.writeInt((int) f22, out, outOffset + 8);
            ByteCodec.writeInt((int) (f3 + (f22 >>> 32)), out, outOffset + 12);
            // Clears the accumulator and leftover so another message can be tagged; the r, s and
            // pad limbs stay.
            reset();
            return 16;
        }
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // The decoder key is the sign of elapsedRealtimeNanos, so -1, 0 or 1.
        int messageKey = elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1;
        Object[] messageOut = new Object[1];
        decryptString("", messageKey, messageOut);
        String message = ((String) messageOut[0]).intern();
        throw new OutputTooShortException(message);
    }

    private void reset() {
        int step = opIndex + 65;
        opCounter = step % 128;
        if (step % 2 == 0) {}
        this.leftover = 0;
        this.h0 = 0;
        this.h1 = 0;
        this.h2 = 0;
        this.h3 = 0;
        this.h4 = 0;
    }

    /**
     * For odd step sums the result is the unsigned 32-bit value of a times b as a long.
     */
    private static final long mulLimb(int a, int b) {
        int step = opIndex + 79;
        int next = step % 128;
        opCounter = next;
        int even = step % 2 == 0 ? 1 : 0;
        long wide = a;
        long product = even != 1 ? (wide & 0xffffffffL) * b : (wide | 0xffffffffL) ^ b;
        next += 21;
        opIndex = next % 128;
        int parity = next % 2;
        return product;
    }

    // Decodes an obfuscated string into out[0].
    private static void decryptString(String encoded, int key, Object[] out) {
        try {
            int step = decodeIndexA + 39;
            int next = step % 128;
            decodeIndexB = next;
            Object chars;
            decode: {
                if ((step % 2 == 0 ? 1 : 0) != 0) {
                    int trap = 96 / 0;
                    if (encoded == null) {
                        chars = encoded;
                        break decode;
                    }
                } else if ((encoded != null ? 0 : 1) == 1) {
                    chars = encoded;
                    break decode;
                }
                next += 101;
                decodeIndexA = next % 128;
                if ((next % 2 != 0 ? 33 : 73) == 33) {
                    encoded.toCharArray();
                    throw null;
                }
                chars = encoded.toCharArray();
            }
            // The chars go through CharShuffler.shuffle with a key built from xorKey and the key
            // argument; the first four chars of the result then act as a repeating mask.
            char[] charsConverted = (char[]) chars;
            CharShuffler decryptBase = new CharShuffler();
            char[] baseArr = CharShuffler.shuffle(xorKey ^ 0xf1e5eb10683e27a2L, charsConverted, key);
            decryptBase.secondary = 4;
            while ((decryptBase.secondary < baseArr.length ? 26 : 63) != 63) {
                int loopStep = decodeIndexA + 3;
                decodeIndexB = loopStep % 128;
                int loopParity = loopStep % 2;
                decryptBase.primary = decryptBase.secondary - 4;
                int index = decryptBase.secondary;
                // Each char from index 4 on is xored with one of the first four, then a reflected
                // method turns that value, its position counted from 4 and the seed into the
                // output char.
                long mixed = baseArr[decryptBase.secondary] ^ baseArr[decryptBase.secondary % 4];
                long position = decryptBase.primary;
                long seed = xorKey;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = seed;
                    args[1] = position;
                    args[0] = mixed;
                    // Each reflected method is looked up once and cached in
                    // ReflectionCache.methods under a fixed integer key.
                    Object method = ReflectionCache.methods.get(1315452720);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(18 - (byte) KeyEvent.getModifierMetaStateMask(),
                                1670 - View.resolveSize(0, 0),
                                (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 2965)))
                                .getMethod("", long.class, long.class, long.class);
                        ReflectionCache.methods.put(1315452720, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    // Method.invoke wraps a thrown exception in InvocationTargetException, so the
                    // cause is rethrown to let callers see the original error.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                baseArr[index] = charValue;
                try {
                    Object[] args = new Object[2];
                    // The loop body never changes secondary itself; only the object passed to this
                    // call can.
                    args[1] = decryptBase;
                    args[0] = decryptBase;
                    Object method = ReflectionCache.methods.get(-1796066983);
                    if (method == null) {
                        int classKey = View.getDefaultSize(0, 0) + 19;
                        int classOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 1513;
                        float minVolume = AudioTrack.getMinVolume();
                        method = ((Class) ReflectionCache.loadClass(classKey, classOffset,
                                (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 29781)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(-1796066983, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // The result drops the four mask chars at the front.
            out[0] = new String(baseArr, 4, baseArr.length - 4);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Throws any Throwable without declaring it: the cast to T is erased, so the original
     * exception reaches the caller unchanged and the declared return never happens.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
