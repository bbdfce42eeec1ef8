/*
 * Implements a Salsa20-style stream cipher over a 16-word state. setKey accepts a NonceKey holding
 * an 8-byte IV and, optionally, a ByteHolder key, and expandKey places the constants, key words
 * and IV words into state. resetState then zeroes the counters and fills a 64-byte keystream block
 * through encryptBlock and transform. process XORs input with that keystream, advances the 64-bit
 * block counter in words 8 and 9 after every 64 bytes, and uses advance to enforce a per-IV byte
 * limit. Error messages are rebuilt at run time by decodeChars and decodeFromTable through
 * reflectively loaded helpers, and the static counters stateA and stateB are updated throughout.
 */
package app.tango.core;

import app.tango.internal.ObfuscatedStrings;
import app.tango.o.ByteCodec;
import app.tango.security.ByteHolder;
import app.tango.security.KeyMaterial;
import app.tango.security.NonceKey;
import app.tango.internal.ReflectionCache;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

public class Salsa20Cipher {
    // Counters that drive the opaque branch predicates of the string decoders.
    private static int decodeState;
    private static int decodeSeed = 1;
    /**
     * Packed characters that decodeFromTable slices strings from; when non-null, every entry is
     * first unpacked through a reflective helper, so the stored form is never used directly.
     */
    private static char[] charTable;
    /**
     * Passed as the second argument, with each character, to the per-character helper in
     * decodeChars.
     */
    private static int charKey;
    // Counters that drive the opaque branch predicates of the cipher methods.
    private static int stateA = 1;
    /**
     * Constant words in groups of four, indexed by (keyLength - 16) / 4: group 0 for 16-byte keys,
     * group 4 for 32-byte keys; expandKey copies one group onto the state diagonal.
     */
    private static final int[] constants;
    private static int stateB;
    /**
     * Middle word of a three-word byte counter kept by advance: it receives the carry when
     * totalBytes overflows.
     */
    private int bufferPos;
    /**
     * Low word of the per-IV byte counter; advance adds each process length here.
     */
    private int totalBytes;
    /**
     * High word of the byte counter; advance reports the limit once this word gains bit 0x20.
     */
    private int blockCount;
    /**
     * Offset in buffer of the next keystream byte, kept in 0..63 by the mask in process.
     */
    private int index = 0;
    /**
     * Cipher input words: 0, 5, 10 and 15 hold constants, 1-4 and 11-14 hold the key, 6-7 hold the
     * IV, and 8-9 hold the low and high halves of the block counter.
     */
    protected int[] state = new int[16];
    /**
     * Receives the output of transform before it is serialised into buffer, so state itself is
     * never overwritten by a block computation.
     */
    private int[] workKey = new int[16];
    /**
     * Current 64-byte keystream block, refilled by encryptBlock whenever index wraps.
     */
    private byte[] buffer = new byte[64];
    /**
     * Set only at the end of a successful setKey; process and the IV-only path of setKey refuse to
     * run while it is false.
     */
    private boolean initialized = false;
    /**
     * Round count passed to transform; it must be even, and describe compares it with 20 when
     * choosing the name it returns.
     */
    private int variant = 20;

    static {
        // Must run first, because decodeFromTable reads charTable and charKey, and the next line
        // already decodes.
        initDecodeTables();
        int[] spec = {};
        Object[] out = new Object[1];
        decodeFromTable(false, spec,
                "",
                out);
        // The decoded text is turned into bytes and read as ints from offset 0, which gives the
        // key-size constant groups used by expandKey.
        constants = ByteCodec.readIntArray(ObfuscatedStrings.toBytes(((String) out[0]).intern()),
                0);
        int[] spec1 = {};
        Object[] out1 = new Object[1];
        decodeFromTable(false, spec1, "", out1);
        ObfuscatedStrings.toBytes(((String) out1[0]).intern());
        int[] spec2 = {};
        Object[] out2 = new Object[1];
        decodeFromTable(true, spec2, "", out2);
        ObfuscatedStrings.toBytes(((String) out2[0]).intern());
        // Seeds stateB from stateA before any instance exists.
        int step = stateA + 75;
        stateB = step % 128;
    }

    private Salsa20Cipher(byte b) {
    }

    /**
     * Every field keeps its declared initial value, so the object cannot encrypt until setKey
     * succeeds.
     */
    public Salsa20Cipher() {
        this((byte) 0);
    }

    public final void setKey(KeyMaterial cipherParams) {
        int step = stateB + 101;
        stateA = step % 128;
        // Any KeyMaterial that is not a NonceKey fails here with ClassCastException before any
        // state changes.
        NonceKey ivParams = (NonceKey) cipherParams;
        byte[] iv = ivParams.getIv();
        // Breaking out of this block jumps to the error at the end of the method, which handles a
        // null IV or an IV of the wrong length.
        validIv: {
            if ((iv != null ? 29 : 32) == 29) {
                int step2 = stateB + 29;
                stateA = step2 % 128;
                if ((step2 % 2 == 0 ? 1 : 0) != 1) {
                    // The IV must be exactly blockSize() bytes (8), which fill state words 6 and
                    // 7.
                    if (iv.length != blockSize()) {
                        break validIv;
                    }
                } else {
                    int length = iv.length;
                    int expected = blockSize();
                    int trap = 56 / 0;
                    if (length != expected) {
                        break validIv;
                    }
                }
                KeyMaterial keyParams = ivParams.getParams();
                // This branch is taken when the NonceKey carries no key: only the IV changes and
                // the previous key is reused.
                if ((keyParams == null ? 72 : 22) != 22) {
                    int step3 = stateA + 57;
                    stateB = step3 % 128;
                    // Without an earlier successful setKey, the constant and key words were never
                    // written, so an IV-only rekey is refused.
                    if (!initialized) {
                        StringBuilder builder = new StringBuilder().append(describe());
                        int[] spec = {};
                        Object[] out = new Object[1];
                        decodeFromTable(true, spec,
                                "",
                                out);
                        String message = builder.append(((String) out[0]).intern()).toString();
                        throw new IllegalStateException(message);
                    }
                    // A null key makes expandKey overwrite only the IV words, leaving the key and
                    // constant words from the previous call.
                    expandKey(null, iv);
                } else {
                    // Only a ByteHolder can supply raw key bytes; any other key type is rejected
                    // before the state is touched.
                    if (!(keyParams instanceof ByteHolder)) {
                        StringBuilder builder = new StringBuilder().append(describe());
                        int[] spec = {};
                        Object[] out = new Object[1];
                        decodeFromTable(true, spec,
                                "",
                                out);
                        String message = builder.append(((String) out[0]).intern()).toString();
                        throw new IllegalArgumentException(message);
                    }
                    int step3 = stateB + 33;
                    stateA = step3 % 128;
                    // expandKey may still throw for a key that is neither 16 nor 32 bytes, and in
                    // that case initialized keeps its old value.
                    expandKey(((ByteHolder) keyParams).getBytes(), iv);
                    int step4 = stateA + 109;
                    stateB = step4 % 128;
                }
                // Must follow expandKey so the counters are cleared and the first keystream block
                // is generated from the new key and IV.
                resetState();
                initialized = true;
                return;
            }
        }
        // The message is describe(), then a decoded phrase, then the required IV length, then
        // another decoded phrase.
        StringBuilder builder = new StringBuilder().append(describe());
        // The length, offset and rotation given to decodeChars are built from platform calls
        // combined with fixed numbers.
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int length = 17 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int offset = 162 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int rotation = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 13;
        Object[] out = new Object[1];
        decodeChars(true, "",
                length, offset, rotation, out);
        StringBuilder builder1 = builder.append(((String) out[0]).intern()).append(blockSize());
        int[] spec = {};
        Object[] out2 = new Object[1];
        decodeFromTable(true, spec, "", out2);
        String message = builder1.append(((String) out2[0]).intern()).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Gives the IV length in bytes (8, two state words); both paths return the same value.
     */
    protected int blockSize() {
        int step = stateB + 91;
        int next = stateA = step % 128;
        int step2 = next + 87;
        stateB = step2 % 128;
        if ((step2 % 2 != 0 ? 57 : 89) != 57) {
            return 8;
        }
        int trap = 51 / 0;
        return 8;
    }

    /**
     * Returns a decoded base name on its own when variant equals the value checked on the chosen
     * path, and otherwise the base name followed by a decoded separator and the variant number.
     * The parity of the shared counter decides which base name is used and which variant value
     * ends early.
     */
    public String describe() {
        int step = stateB + 75;
        stateA = step % 128;
        String name;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            int[] spec = {};
            Object[] out = new Object[1];
            decodeFromTable(false, spec, "", out);
            name = ((String) out[0]).intern();
            if (variant == 20) {
                return name;
            }
        } else {
            int[] spec = {};
            Object[] out = new Object[1];
            decodeFromTable(true, spec, "", out);
            name = ((String) out[0]).intern();
            if (variant == 117) {
                return name;
            }
        }
        StringBuilder builder = new StringBuilder().append(name);
        // The decodeChars arguments come from platform values adjusted by fixed offsets.
        int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1;
        int offset = TextUtils.getOffsetAfter("", 0) + 112;
        int rotation = -TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] out = new Object[1];
        decodeChars(true, "", length, offset, rotation, out);
        name = builder.append(((String) out[0]).intern()).append(variant).toString();
        int step2 = stateA + 23;
        stateB = step2 % 128;
        return name;
    }

    /**
     * Advances the 64-bit block counter held in state[8] (low) and state[9] (high); for example,
     * state[8] = -1 (0xFFFFFFFF) wraps to 0 and state[9] goes from 0 to 1.
     */
    private void incrementCounter() {
        int step = stateA + 53;
        int next = step % 128;
        stateB = next;
        int[] words = state;
        // The carry into word 9 happens only when the pre-incremented word 8 is exactly zero,
        // which means it has wrapped.
        if ((++words[8] == 0 ? 0 : 1) == 0) {
            next += 41;
            int next2 = stateA = next % 128;
            words[9]++;
            int step2 = next2 + 119;
            stateB = step2 % 128;
        }
    }

    /**
     * Reads len bytes from in starting at index 0 and writes them to out at outOffset, returning
     * len. It checks, in order, initialisation, input length, output room and the byte limit, and
     * throws IllegalStateException, InputTooShortException, OutputTooShortException or
     * ByteLimitExceededException if a check fails.
     */
    public final int process(byte[] in, int len, byte[] out, int outOffset) {
        if (initialized) {
            if (len <= in.length) {
                if (outOffset + len <= out.length) {
                    // advance adds len to the byte counter before any byte is written, so a call
                    // that hits the limit has already moved the counter even though it produces no
                    // output.
                    if (!advance(len)) {
                        int step = stateB + 103;
                        stateA = step % 128;
                        // Each output byte is the keystream byte at index XOR the input byte;
                        // keystream left over from one call is used first by the next call.
                        for (int i = 0; (i < len ? 1 : 0) == 1; i++) {
                            byte[] keyStream = this.buffer;
                            int position = index;
                            out[i + outOffset] = (byte) (keyStream[position] ^ in[i]);
                            // (position + 1) & 0x3f wraps 63 to 0; on a wrap the counter is
                            // advanced before the next block is generated, so no keystream block
                            // is used twice under one IV.
                            if (((index = position + 1 & 0x3f) == 0 ? 1 : 0) != 0) {
                                int step2 = stateB + 47;
                                stateA = step2 % 128;
                                incrementCounter();
                                encryptBlock(this.buffer);
                            }
                        }
                        return len;
                    }
                    // Builds the byte-limit message; the arguments are derived from platform
                    // values plus fixed numbers.
                    int length = 51 - TextUtils.indexOf("", "", 0, 0);
                    int offset = 150 - Color.red(0);
                    int rotation = 44 - ExpandableListView.getPackedPositionGroup(0L);
                    Object[] result = new Object[1];
                    decodeChars(true, "",
                            length, offset, rotation, result);
                    String message = ((String) result[0]).intern();
                    throw new ByteLimitExceededException(message);
                }
                int[] spec = {};
                Object[] result = new Object[1];
                // A null mask makes decodeFromTable skip its masking stage.
                decodeFromTable(true, spec, null, result);
                String message = ((String) result[0]).intern();
                throw new OutputTooShortException(message);
            }
            // Reached when len exceeds in.length.
            int length = Color.argb(0, 0, 0, 0) + 22;
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int offset = 165 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            int rotation = AndroidCharacter.getMirror('0') - 31;
            Object[] result = new Object[1];
            decodeChars(true, "",
                    length, offset, rotation, result);
            String message = ((String) result[0]).intern();
            throw new InputTooShortException(message);
        }
        // Reached when setKey has not succeeded; the message is prefixed with describe().
        StringBuilder builder = new StringBuilder().append(describe());
        int length = TextUtils.lastIndexOf("", '0') + 17;
        int offset = TextUtils.indexOf("", '0', 0) + 164;
        int rotation = 6 - (android.os.Process.myPid() >> 22);
        Object[] result = new Object[1];
        decodeChars(true, "", length, offset, rotation, result);
        String message = builder.append(((String) result[0]).intern()).toString();
        throw new IllegalStateException(message);
    }

    /**
     * Resets the keystream position, zeroes the three-word byte counter and the block counter in
     * state words 8 and 9, and then generates a fresh block. The counters must be cleared before
     * encryptBlock so that the first block uses counter zero.
     */
    private void resetState() {
        int step = stateA + 43;
        stateB = step % 128;
        if ((step % 2 != 0 ? 94 : 91) != 94) {
            index = 0;
            resetCounters();
            clearCounters();
            encryptBlock(buffer);
        } else {
            index = 1;
            resetCounters();
            clearCounters();
            encryptBlock(buffer);
        }
        int step2 = stateA + 125;
        stateB = step2 % 128;
    }

    /**
     * Zeroes the block counter in state[8] and state[9], so a new IV starts its keystream at block
     * zero.
     */
    private void clearCounters() {
        int seed = stateA;
        int step = seed + 71;
        stateB = step % 128;
        if ((step % 2 != 0 ? 74 : 92) != 74) {
            int[] words = state;
            words[9] = 0;
            words[8] = 0;
        } else {
            int[] words = state;
            words[100] = 0;
            words[102] = 0;
        }
        seed += 75;
        stateB = seed % 128;
        if ((seed % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        int trap = 10 / 0;
    }

    /**
     * With a null key only the IV is loaded into words 6 and 7. Otherwise the key length picks the
     * constant group (index 0 for 16 bytes, 4 for 32), the constants go on the diagonal words 0,
     * 5, 10 and 15, and the key fills words 1-4 and 11-14. The counter words 8 and 9 are left for
     * resetState to clear.
     */
    protected void expandKey(byte[] keyBytes, byte[] iv) {
        int step = stateA + 39;
        int next = step % 128;
        stateB = next;
        if ((step % 2 != 0 ? 29 : 68) != 68) {
            int trap = 36 / 0;
            if (keyBytes == null) {
                ByteCodec.readInts(iv, 0, state, 6, 2);
                return;
            }
        } else if (keyBytes == null) {
            ByteCodec.readInts(iv, 0, state, 6, 2);
            return;
        }
        next += 51;
        stateA = next % 128;
        // True only when the key length is neither 16 nor 32 bytes.
        if ((keyBytes.length != 16 ? 0 : 1) == 0 && keyBytes.length != 32) {
            StringBuilder builder = new StringBuilder().append(describe());
            int[] spec = {};
            Object[] out = new Object[1];
            decodeFromTable(true, spec,
                    "",
                    out);
            String message = builder.append(((String) out[0]).intern()).toString();
            throw new IllegalArgumentException(message);
        }
        // For example, (16 - 16) / 4 = 0 and (32 - 16) / 4 = 4, the start of the first and second
        // constant groups.
        int length = (keyBytes.length - 16) / 4;
        int[] words = state;
        int[] sigma = Salsa20Cipher.constants;
        words[0] = sigma[length];
        words[5] = sigma[length + 1];
        words[10] = sigma[length + 2];
        words[15] = sigma[length + 3];
        ByteCodec.readInts(keyBytes, 0, words, 1, 4);
        // For a 16-byte key the offset is 0, so the same 16 bytes fill both key halves; for a
        // 32-byte key the offset is 16, so the second half comes from the last 16 bytes.
        ByteCodec.readInts(keyBytes, keyBytes.length - 16, state, 11, 4);
        int step2 = stateA + 117;
        stateB = step2 % 128;
        // The IV is loaded last and fills words 6 and 7 from two ints read from its 8 bytes.
        ByteCodec.readInts(iv, 0, state, 6, 2);
    }

    /**
     * Computes one keystream block from the current state into workKey and serialises the 16 words
     * into buffer from offset 0. It does not change state, so the caller must advance the counter
     * before the next block.
     */
    private void encryptBlock(byte[] buffer) {
        int step = stateA + 39;
        stateB = step % 128;
        transform(variant, state, workKey);
        ByteCodec.writeInts(workKey, buffer, 0);
        int step2 = stateB + 23;
        stateA = step2 % 128;
    }

    // Salsa20 core: runs the given number of rounds, two per loop pass, and adds the input words.
    public static void transform(int rounds, int[] working, int[] workOut) {
        // Both arrays must be exactly 16 words; anything else throws IllegalArgumentException with
        // no message.
        if (working.length != 16) {
            throw new IllegalArgumentException();
        }
        if (workOut.length != 16) {
            throw new IllegalArgumentException();
        }
        // An odd round count skips the rounds and reaches the IllegalArgumentException at the end.
        // With 0 rounds the loop does not run and each output word is twice its input word.
        if (rounds % 2 == 0) {
            int x0 = working[0];
            int x1 = working[1];
            int x2 = working[2];
            int x3 = working[3];
            int x4 = working[4];
            int x5 = working[5];
            int x6 = working[6];
            int x7 = working[7];
            int x8 = working[8];
            int x9 = working[9];
            int x10 = working[10];
            int x11 = working[11];
            int x12 = working[12];
            int x13 = working[13];
            int x14 = working[14];
            int x15 = working[15];
            // Each pass performs two rounds, so 20 rounds give 10 passes: first a column round on
            // (0,4,8,12), (5,9,13,1), (10,14,2,6) and (15,3,7,11), then a row round on (0,1,2,3),
            // (5,6,7,4), (10,11,8,9) and (15,12,13,14).
            for (; (rounds > 0 ? 0 : 1) == 0; rounds -= 2) {
                int step = stateA + 119;
                stateB = step % 128;
                // Each quarter-round updates its four words in turn with add, rotate by 7, 9, 13
                // and 18, then XOR, and each step uses the values just produced.
                int y4 = rotate(x0 + x12, 7) ^ x4;
                int y8 = x8 ^ rotate(y4 + x0, 9);
                int y12 = x12 ^ rotate(y8 + y4, 13);
                int y0 = x0 ^ rotate(y12 + y8, 18);
                int y9 = x9 ^ rotate(x5 + x1, 7);
                int y13 = x13 ^ rotate(y9 + x5, 9);
                int y1 = rotate(y13 + y9, 13) ^ x1;
                int y5 = rotate(y1 + y13, 18) ^ x5;
                int y14 = x14 ^ rotate(x10 + x6, 7);
                int y2 = x2 ^ rotate(y14 + x10, 9);
                int y6 = x6 ^ rotate(y2 + y14, 13);
                int y10 = x10 ^ rotate(y6 + y2, 18);
                int y3 = x3 ^ rotate(x15 + x11, 7);
                int y7 = x7 ^ rotate(y3 + x15, 9);
                int y11 = x11 ^ rotate(y7 + y3, 13);
                int y15 = x15 ^ rotate(y11 + y7, 18);
                x1 = y1 ^ rotate(y0 + y3, 7);
                x2 = y2 ^ rotate(x1 + y0, 9);
                x3 = y3 ^ rotate(x2 + x1, 13);
                x0 = y0 ^ rotate(x3 + x2, 18);
                x6 = rotate(y5 + y4, 7) ^ y6;
                x7 = y7 ^ rotate(x6 + y5, 9);
                x4 = y4 ^ rotate(x7 + x6, 13);
                x5 = y5 ^ rotate(x4 + x7, 18);
                x11 = y11 ^ rotate(y10 + y9, 7);
                x8 = rotate(x11 + y10, 9) ^ y8;
                x9 = y9 ^ rotate(x8 + x11, 13);
                x10 = y10 ^ rotate(x9 + x8, 18);
                x12 = y12 ^ rotate(y15 + y14, 7);
                x13 = y13 ^ rotate(x12 + y15, 9);
                x14 = y14 ^ rotate(x13 + x12, 13);
                x15 = y15 ^ rotate(x14 + x13, 18);
            }
            // Adds the original input words to the round output, with int arithmetic wrapping
            // modulo 2^32, to form the keystream block.
            workOut[0] = x0 + working[0];
            workOut[1] = x1 + working[1];
            workOut[2] = x2 + working[2];
            workOut[3] = x3 + working[3];
            workOut[4] = x4 + working[4];
            workOut[5] = x5 + working[5];
            workOut[6] = x6 + working[6];
            workOut[7] = x7 + working[7];
            workOut[8] = x8 + working[8];
            workOut[9] = x9 + working[9];
            workOut[10] = x10 + working[10];
            workOut[11] = x11 + working[11];
            workOut[12] = x12 + working[12];
            workOut[13] = x13 + working[13];
            workOut[14] = x14 + working[14];
            workOut[15] = x15 + working[15];
            int step = stateA + 123;
            stateB = step % 128;
            return;
        }
        int length = ExpandableListView.getPackedPositionType(0L) + 29;
        int offset = (android.os.Process.myPid() >> 22) + 159;
        int rotation = TextUtils.getOffsetBefore("", 0) + 25;
        Object[] result = new Object[1];
        decodeChars(false, "",
                length, offset, rotation, result);
        String message = ((String) result[0]).intern();
        throw new IllegalArgumentException(message);
    }

    /**
     * Java uses only the low five bits of a shift distance, so value >>> -distance equals value
     * >>> (32 - distance) and the result is a left rotation; for example, rotate(0x80000001, 1) =
     * 0x00000002 | 0x00000001 = 0x00000003.
     */
    private static int rotate(int value, int distance) {
        int seed = stateB;
        int step = seed + 91;
        stateA = step % 128;
        int step2 = seed + 17;
        stateA = step2 % 128;
        return (value << distance) | (value >>> (-distance));
    }

    /**
     * Zeroes all three words of the byte counter kept by advance, so the limit is counted again
     * from zero for the new IV.
     */
    private void resetCounters() {
        int step = stateA + 91;
        int next = stateB = step % 128;
        totalBytes = 0;
        bufferPos = 0;
        blockCount = 0;
        int step2 = next + 67;
        stateA = step2 % 128;
        if ((step2 % 2 == 0 ? 58 : 5) != 58) {
            return;
        }
        int trap = 65 / 0;
    }

    // Returns true once the byte counter would pass its limit for the current IV.
    private boolean advance(int bytes) {
        // Adds bytes to the low word. A sum below bytes that is still non-negative counts as a
        // carry into bufferPos, and a negative sum returns false with no carry. When bufferPos
        // wraps to 0, blockCount is incremented, and true is returned once it has bit 0x20 set.
        // For example, totalBytes = -1 and bytes = 2 give 1, a carry that raises bufferPos from 0
        // to 1, and the method returns false.
        int total = totalBytes + bytes;
        totalBytes = total;
        if (total < bytes) {
            int seed = stateA;
            int step = seed + 1;
            stateB = step % 128;
            if ((step % 2 != 0 ? 96 : 35) != 96) {
                if ((total >= 0 ? 78 : 87) != 78) {
                    return false;
                }
            } else {
                int trap = 93 / 0;
                if (total < 0) {
                    return false;
                }
            }
            if ((++bufferPos == 0 ? 9 : 69) != 69) {
                int step2 = seed + 53;
                stateB = step2 % 128;
                // Bit 0x20 first becomes set when blockCount goes from 31 to 32.
                if (((++blockCount & 0x20) != 0 ? 51 : 11) != 51) {
                    return false;
                }
                seed += 45;
                int next = stateB = seed % 128;
                int step3 = next + 41;
                stateA = step3 % 128;
                return true;
            }
        }
        return false;
    }

    // Decodes an obfuscated string into out[0].
    private static void decodeChars(boolean reverse, String encoded, int length, int offset, int rotation, Object[] out) {
        // Takes the first length characters of encoded, adds offset to each, and maps each one
        // through a reflective helper together with charKey. It then rotates the result left by
        // rotation places when rotation is positive, optionally reverses it, and stores the String
        // in out[0]. Any Throwable is rethrown unchanged through rethrow.
        try {
            int step = decodeState + 61;
            decodeSeed = step % 128;
            Object source;
            // A null encoded string reaches the loop as a null array, so a positive length fails
            // at the first read and is rethrown by the outer catch.
            if (encoded != null) {
                source = encoded.toCharArray();
                int step2 = decodeState + 3;
                decodeSeed = step2 % 128;
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            CharDecodeState cursor = new CharDecodeState();
            char[] decoded = new char[length];
            cursor.position = 0;
            // The loop advances only through the cursor helper invoked below; cursor.position is
            // not incremented anywhere else in this loop.
            while (cursor.position < length) {
                cursor.current = chars[cursor.position];
                decoded[cursor.position] = (char) (offset + cursor.current);
                int position = cursor.position;
                char c = decoded[position];
                int key = charKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) c;
                    // Each reflective Method is looked up once and cached in
                    // ReflectionCache.methods under a fixed int key, so later calls skip the class
                    // loading.
                    Object method = ReflectionCache.methods.get(1739674367);
                    if (method == null) {
                        int nameLength = (android.os.Process.myTid() >> 22) + 19;
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class) ReflectionCache.loadClass(nameLength,
                                (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1255,
                                (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(1739674367, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // If the throwable has a cause, as the InvocationTargetException thrown by
                    // Method.invoke does, the cause is thrown instead, so callers see the helper's
                    // own exception.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = ReflectionCache.methods.get(865700242);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(38 - TextUtils.indexOf("", "", 0),
                                388 - Color.green(0), (char) ((ViewConfiguration.getTapTimeout() >> 16) + 42353)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(865700242, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Rotates left: copy[rotation..] moves to the front and copy[0..rotation) moves to the
            // end; for example, length 5, rotation 2 turns "abcde" into "cdeab".
            if ((rotation > 0 ? 87 : 40) == 87) {
                int step3 = decodeState + 59;
                decodeSeed = step3 % 128;
                cursor.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - cursor.rotation, cursor.rotation);
                System.arraycopy(copy, cursor.rotation, decoded, 0, length - cursor.rotation);
            }
            // Reverses the characters, so "cdeab" becomes "baedc"; the cursor helper again drives
            // the loop.
            if ((reverse ? 49 : 14) == 49) {
                int step4 = decodeSeed + 63;
                decodeState = step4 % 128;
                char[] reversed = new char[length];
                cursor.position = 0;
                int step5 = decodeSeed + 121;
                decodeState = step5 % 128;
                while (cursor.position < length) {
                    int step6 = decodeSeed + 101;
                    decodeState = step6 % 128;
                    if ((step6 % 2 != 0 ? 1 : 0) != 1) {
                        reversed[cursor.position] = decoded[length - cursor.position - 1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.methods.get(865700242);
                            if (method == null) {
                                int nameLength = 38 - KeyEvent.keyCodeFromString("");
                                int nameOffset = 388 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                method = ((Class) ReflectionCache.loadClass(nameLength, nameOffset,
                                        (char) (42354 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methods.put(865700242, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    reversed[cursor.position] = decoded[(length - cursor.position) % 0];
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = ReflectionCache.methods.get(865700242);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 38,
                                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 388,
                                    (char) (42352 - TextUtils.lastIndexOf("", '0', 0, 0))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(865700242, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                decoded = reversed;
            }
            // The String is built from a char array that is not kept afterwards.
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes a slice of the character table, optionally masked, into out[0].
    private static void decodeFromTable(boolean reverse, int[] spec, String mask, Object[] out) {
        // Unpacks charTable, copies spec[1] characters starting at spec[0], and optionally chains
        // each character with the previous output through mask-selected helpers. It then rotates
        // left by spec[3], optionally reverses, subtracts spec[2] from each character when it is
        // positive, and stores the String in out[0].
        try {
            // A null mask leaves maskBytes null, and the whole masking stage below is skipped.
            byte[] maskBytes = (byte[]) ((mask != null ? 74 : 70) != 70 ? mask.getBytes("") : mask);
            MaskDecodeState cursor = new MaskDecodeState();
            // spec must hold at least four entries (start, length, shift, rotation), otherwise the
            // ArrayIndexOutOfBoundsException is rethrown to the caller.
            int start = spec[0];
            int length = spec[1];
            int shift = spec[2];
            int rotation = spec[3];
            char[] table = charTable;
            // Each table entry is unpacked through a reflective helper into a new array, so
            // charTable itself is not modified.
            if (table != null) {
                int tableLength = table.length;
                char[] unpacked = new char[tableLength];
                for (int i = 0; i < tableLength; i++) {
                    char c = table[i];
                    char charValue;
                    try {
                        Object[] args = {(int) c};
                        Object method = ReflectionCache.methods.get(76239099);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            method = ((Class) ReflectionCache.loadClass((elapsedCpuTime < 0L ? -1
                                    : elapsedCpuTime == 0L ? 0 : 1) + 18,
                                    (ViewConfiguration.getTouchSlop() >> 8) + 1651,
                                    (char) (android.os.Process.getGidForName("") + 8183))).getMethod("", int.class);
                            ReflectionCache.methods.put(76239099, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    unpacked[i] = charValue;
                }
                table = unpacked;
            }
            char[] decoded = new char[length];
            // Throws, and is rethrown, when start + length exceeds the table length.
            System.arraycopy(table, start, decoded, 0, length);
            if (maskBytes != null) {
                int step = decodeSeed + 103;
                decodeState = step % 128;
                char[] masked;
                if ((step % 2 != 0 ? 10 : 18) != 18) {
                    masked = new char[length];
                    cursor.position = 1;
                } else {
                    masked = new char[length];
                    cursor.position = 0;
                }
                // Each masked character is computed from the previous output character, starting
                // from '\0', so characters must be processed strictly in order.
                char previous = '\0';
                while (cursor.position < length) {
                    // A mask byte of 1 selects one helper, and any other value selects the other;
                    // maskBytes must be at least length bytes long.
                    if ((maskBytes[cursor.position] == 1 ? 1 : 0) != 0) {
                        int step2 = decodeState + 103;
                        decodeSeed = step2 % 128;
                        if (step2 % 2 == 0) {
                            int position = cursor.position;
                            char current = decoded[cursor.position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methods.get(76805615);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(-16777197 - Color.rgb(0, 0, 0),
                                            1423 - TextUtils.indexOf("", "", 0),
                                            (char) (7168 - (android.os.Process.myTid() >> 22))))
                                            .getMethod("", int.class, int.class);
                                    ReflectionCache.methods.put(76805615, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            masked[position] = charValue;
                            int trap = 52 / 0;
                        } else {
                            int position = cursor.position;
                            char current = decoded[cursor.position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methods.get(76805615);
                                if (method == null) {
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    float minVolume = AudioTrack.getMinVolume();
                                    method = ((Class) ReflectionCache.loadClass(20
                                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                            (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1423,
                                            (char) (7168 - Color.argb(0, 0, 0, 0))))
                                            .getMethod("", int.class, int.class);
                                    ReflectionCache.methods.put(76805615, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            masked[position] = charValue;
                        }
                    } else {
                        int position = cursor.position;
                        char current = decoded[cursor.position];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methods.get(-1999664948);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(48
                                        - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                        View.MeasureSpec.makeMeasureSpec(0, 0) + 2035,
                                        (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methods.put(-1999664948, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        masked[position] = charValue;
                    }
                    // Feeds this output character into the next step of the chain.
                    previous = masked[cursor.position];
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = ReflectionCache.methods.get(-5180952);
                        if (method == null) {
                            int nameLength = 34 - TextUtils.getOffsetBefore("", 0);
                            float minVolume = AudioTrack.getMinVolume();
                            method = ((Class) ReflectionCache.loadClass(nameLength,
                                    (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1442,
                                    (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(-5180952, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                decoded = masked;
            }
            int next;
            // A positive rotation rotates left, as in decodeChars: length 5 and rotation 2 turn
            // "abcde" into "cdeab". next starts at 0 in both branches, ready for the reverse loop.
            if ((rotation > 0 ? 0 : 1) != 0) {
                next = 0;
            } else {
                int step = decodeState + 21;
                decodeSeed = step % 128;
                char[] copy = new char[length];
                next = 0;
                System.arraycopy(decoded, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, decoded, split, rotation);
                System.arraycopy(copy, rotation, decoded, 0, split);
            }
            // Reverses in place order through a fresh array, so "cdeab" becomes "baedc".
            if ((reverse ? 81 : 23) != 23) {
                char[] reversed = new char[length];
                while (true) {
                    cursor.position = next;
                    if (cursor.position >= length) {
                        break;
                    }
                    reversed[cursor.position] = decoded[length - cursor.position - 1];
                    next = cursor.position + 1;
                }
                decoded = reversed;
            }
            // Subtracts spec[2] (the same value as shift) from every character; for example, with
            // shift 3, 'd' (100) becomes 'a' (97).
            if (shift > 0) {
                int position = 0;
                while (true) {
                    cursor.position = position;
                    if (cursor.position >= length) {
                        break;
                    }
                    decoded[cursor.position] = (char) (decoded[cursor.position] - spec[2]);
                    position = cursor.position + 1;
                }
            }
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the character key and the packed table read by both decoders; the static initialiser
     * calls it before any decoding.
     */
    static void initDecodeTables() {
        charKey = -781680262;
        charTable = new char[]{};
    }

    /**
     * The unchecked cast is erased at run time, so any Throwable, checked or not, is thrown as-is
     * without a throws clause. The RuntimeException return type lets callers write throw
     * rethrow(t) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
