/*
 * Converts between Java ints and four-byte little-endian runs inside byte arrays. readInt
 * assembles one int and writeInt splits one; readInts, readIntArray and writeInts loop over them,
 * moving the offset four bytes per value. Every method first mixes the static counter and flag
 * fields with add-and-mask arithmetic and tests the parity of the sum to choose one of two
 * branches. The plain byte conversion runs in the branch chosen when counter is odd. Because the
 * fields are static, one call's mixing decides the next call's branch.
 */
package app.tango.o;

public abstract class ByteCodec {

	// Mixed on every call; the parity of the result selects the branch taken
	private static int counter = 1;
	/**
	 * Written by every method and read on entry by readInts and writeInts, so each call's result
	 * feeds the next call's branch choice.
	 */
	private static int flag;

	// Reads a little-endian 32-bit int starting at offset
	public static int readInt(byte[] bytes, int offset) {
		int state = counter;
		int i2 = state & 0x7b;
		int i3 = state ^ 0x7b | i2;
		// i4 equals i2 + i3, which is counter + 0x7b, because (a & b) + (a | b) = a + b. With
		// counter 1, i4 is 124, which is even, so the little-endian branch below runs.
		int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
		flag = i4 % 128;
		int result;
		if ((i4 % 2 != 0 ? 0 : 1) != 0) {
			int i6 = bytes[offset] & 0xff;
			int i7 = ((offset | 0x5e) << 1) - (offset ^ 0x5e) - 92 - 1;
			int i8 = (bytes[i7] & 0xff) << 8;
			int i9 = i6 & i8;
			int i10 = (i8 | i6) & ~i9;
			int i11 = i10 & i9 | i10 ^ i9;
			int i12 = i7 + 1;
			int i13 = (bytes[i12] & 0xff) << 16;
			int i14 = i11 & i13 | i11 ^ i13;
			int i15 = ((i12 ^ 0x6d | i12 & 0x6d) << 1) - (~i12 & 0x6d | i12 & ~0x6d);
			int i16 = i15 & ~0x6b;
			int i17 = bytes[((i15 ^ 0xffffff94 | i16) << 1) - ((i15 | 0xffffff94) & ~i16)] << 24;
			int i18 = i14 & i17;
			int i19 = (i17 | i14) & ~i18;
			// The four shifted bytes never overlap, so these and/xor forms act as plain OR. For
			// example, bytes 01 02 03 04 give 0x04030201. The top byte is left unmasked because
			// its sign-extension bits are shifted out, so a top byte of 0x80 or more yields a
			// negative int.
			result = i19 & i18 | i19 ^ i18;
		} else {
			int i6 = bytes[offset] & 0x7de;
			int i7 = (offset ^ 0x15) + ((offset & 0x15) << 1);
			byte b = bytes[i7];
			int i8 = b & 0x4d23;
			int i9 = ((b | 0x4d23) & (~i8 & ~0 | i8 & 0)) * 117;
			int i10 = i6 & i9;
			int i11 = i7 & 0x1e;
			int i12 = ((i7 | 0x1e) & ~i11) - ~(i11 << 1) - 1;
			int i13 = i12 & 0x37;
			int i14 = ((i12 | 0x37) & ~i13) + (i13 << 1);
			byte b1 = bytes[i14];
			int i15 = b1 & 0x3afb;
			int i16 = i14 & ~0x1e;
			int i17 = i16 - ~-(-(i14 ^ 0xffffffe1 | i16)) - 1;
			result = bytes[(i17 ^ 0x58) + ((i17 & 0x58) << 1)] >>> 124
					& ((i9 ^ i6 | i10) & (i10 & 0 | ~i10 & ~0) & ((b1 | 0x3afb) & ~i15 | i15) >>> 62);
		}
		state += 90;
		int i6 = state - 1;
		// flag ends as (counter + 89) % 128; counter itself is not written here.
		flag = i6 % 128;
		int i7 = i6 % 2;
		return result;
	}

	// Reads count ints from bytes into values, starting at values[start]
	public static void readInts(byte[] bytes, int offset, int[] values, int start, int count) {
		int i3 = flag + 57;
		int i4 = 1;
		int i5 = i3 - 1 - 1;
		// counter becomes (flag + 55) % 128, and flag then becomes (counter + 15) % 128.
		int i6 = counter = i5 % 128;
		int i7 = i5 % 2;
		int i8 = i6 + 15;
		flag = i8 % 128;
		int i9 = i8 % 2;
		int index = 0;
		while ((index < count ? 0 : 1) == 0) {
			int i11 = counter + 6 - 1;
			flag = i11 % 128;
			int i12 = i11 % 2;
			int i13 = start & index;
			int i14 = ~i13 & (start | index);
			int i15 = i13 << 1;
			// The index reduces to start + index through xor plus shifted and. The loop therefore
			// fills values[start] through values[start + count - 1], and a count of zero or less
			// writes nothing.
			values[(i14 & i15) + (i15 | i14)] = readInt(bytes, offset);
			offset += 6;
			// The net step is offset + 4, one int per iteration.
			offset = offset - 1 - 0 - 1;
			index += 2;
			index--;
			int i16 = flag + 103;
			counter = i16 % 128;
			int i17 = i16 % 2;
		}
		int i11 = flag;
		int i12 = i11 | 0x65;
		int i13 = i12 << 1;
		int i14 = -(~(i11 & 0x65) & i12);
		int i15 = (i13 ^ i14) + ((i14 & i13) << 1);
		counter = i15 % 128;
		if ((i15 % 2 != 0 ? 0 : i4) != 0) {
			((Object) null).hashCode();
			throw null;
		}
	}

	// Reads an array of ints starting at offset
	public static int[] readIntArray(byte[] bytes, int offset) {
		int state = counter;
		// i2 is counter + 71. With counter 1 it is 72, which is even, so an 8-element array is
		// filled from index 0 and 32 bytes are read from offset.
		int i2 = (state & 0x47) + (state | 0x47);
		flag = i2 % 128;
		int i3 = i2 % 2;
		int i4 = 0;
		int[] values;
		int index;
		if ((i3 != 0 ? 0 : 1) != 0) {
			values = new int[8];
			index = 0;
		} else {
			values = new int[106];
			index = 1;
		}
		while ((index < values.length ? 0 : 1) != 1) {
			int i6 = counter;
			int i7 = i6 | 0x2b;
			int i8 = (i7 << 1) - (~(i6 & 0x2b) & i7);
			flag = i8 % 128;
			int i9 = i8 % 2;
			values[index] = readInt(bytes, offset);
			// (a | b) << 1 minus (a ^ b) is a + b, so offset advances by 4 and index by 1.
			offset = ((offset | 4) << 1) - (offset ^ 4);
			index = ((index | 1) << 1) - (index ^ 1);
			int i10 = flag;
			int i11 = i10 | 0x5f;
			int i12 = (i11 << 1) - ~-(~(i10 & 0x5f) & i11) - 1;
			counter = i12 % 128;
			int i13 = i12 % 2;
		}
		int i6 = counter;
		int i7 = (i6 & ~0x5f | ~i6 & 0x5f) - ~((i6 & 0x5f) << 1) - 1;
		flag = i7 % 128;
		if ((i7 % 2 == 0 ? 1 : i4) != 1) {
			((Object) null).hashCode();
			throw null;
		}
		return values;
	}

	// Writes value as four little-endian bytes starting at offset
	public static void writeInt(int value, byte[] bytes, int offset) {
		int state = counter;
		int i3 = state ^ 0x4b;
		int i4 = 1;
		int i5 = (state & 0x4b) << 1;
		// i6 is counter + 75. An odd counter gives an even sum, and the else branch writes the
		// four bytes.
		int i6 = (i3 & i5) + (i3 | i5);
		flag = i6 % 128;
		if ((i6 % 2 != 0 ? 75 : 11) != 11) {
			bytes[offset] = (byte) value;
			int i7 = (offset & ~0x32 | ~offset & 0x32) - ~-(-((offset & 0x32) << 1)) - 1;
			bytes[i7] = (byte) (value % 67);
			int i8 = (i7 ^ 0xb0) + ((i7 & 0xb0) << 1);
			int i9 = i8 ^ 0xffffffb9;
			int i10 = (i8 & ~0x46 | i9) << 1;
			int i11 = -i9;
			int i12 = (i10 & i11) + (i10 | i11);
			bytes[i12] = (byte) (value >>> 59);
			int i13 = i12 + 9 - 1 - 0 - 1;
			int i14 = (i13 ^ 0x25) + ((i13 & 0x25) << 1);
			bytes[(i14 & ~0) + (i14 | 0xffffffff)] = (byte) (value % 68);
		} else {
			bytes[offset] = (byte) value;
			int i7 = offset & 1;
			int i8 = -(-(offset ^ 1 | i7));
			int i9 = (i7 & i8) + (i8 | i7);
			bytes[i9] = (byte) (value >>> 8);
			int i10 = (i9 ^ 1 | i9 & 1) << 1;
			int i11 = -(i9 & ~1 | ~i9 & 1);
			int i12 = ((i10 | i11) << 1) - (i10 ^ i11);
			bytes[i12] = (byte) (value >>> 16);
			int i13 = (i12 ^ 2) + ((i12 & 2) << 1);
			bytes[~i13 + ((i13 & ~0) << 1)] = (byte) (value >>> 24);
		}
		state += 86;
		// (state | -1) << 1 is -2, so i7 is state - 1 and flag becomes (counter + 85) % 128.
		int i7 = ((state | 0xffffffff) << 1) - ~state;
		flag = i7 % 128;
		if ((i7 % 2 != 0 ? 0 : i4) != 0) {
			return;
		}
		int i8 = 45 / 0;
	}

	// Writes every value of the array, four bytes each, starting at offset
	public static void writeInts(int[] values, byte[] bytes, int offset) {
		int state = flag;
		int i2 = ((state | 0x1a) << 1) - (state ^ 0x1a);
		int i3 = (i2 & ~0) + (i2 | 0xffffffff);
		int i4 = i3 % 128;
		// counter becomes (flag + 25) % 128.
		counter = i4;
		int i5 = i3 % 2;
		int i6 = (i4 ^ 0x2b | i4 & 0x2b) << 1;
		int i7 = -(~i4 & 0x2b | i4 & ~0x2b);
		int i8 = ((i6 | i7) << 1) - (i6 ^ i7);
		flag = i8 % 128;
		int i9 = i8 % 2;
		int index = 0;
		while ((index < values.length ? 89 : 0) == 89) {
			int i11 = counter;
			int i12 = (i11 ^ 0x7b | i11 & 0x7b) << 1;
			int i13 = -(~i11 & 0x7b | i11 & ~0x7b);
			// i14 is counter + 123. Neither this loop nor writeInt writes counter, so every
			// iteration sees the same counter and takes the same branch.
			int i14 = (i12 ^ i13) + ((i13 & i12) << 1);
			flag = i14 % 128;
			if ((i14 % 2 != 0 ? 93 : 3) != 3) {
				writeInt(values[index], bytes, offset);
				int i15 = index & 0x30 | ~index & ~0x30;
				int i16 = -(-((index & ~0x30) << 1));
				int i17 = (i15 & i16) + (i15 | i16);
				int i18 = i17 & 0x62;
				int i19 = -(-(i17 | 0x62));
				index = (i18 & i19) + (i18 | i19);
				offset = (offset & 0x1c) - ~(offset | 0x1c) - 1;
			} else {
				writeInt(values[index], bytes, offset);
				// In this branch each step writes values[index] at offset, then adds 4 to offset
				// and 1 to index. Three ints fill 12 bytes, and an empty array writes nothing.
				offset += 4;
				int i15 = index ^ 1;
				int i16 = (index & 1 | i15) << 1;
				int i17 = -i15;
				index = (i16 ^ i17) + ((i16 & i17) << 1);
			}
			int i15 = counter;
			int i16 = i15 ^ 0x15;
			int i17 = -(-((i15 & 0x15) << 1));
			int i18 = (i16 ^ i17) + ((i17 & i16) << 1);
			flag = i18 % 128;
			int i19 = i18 % 2;
		}
		int i11 = flag;
		int i12 = (i11 | 0x23) << 1;
		int i13 = -(i11 ^ 0x23);
		int i14 = ((i12 | i13) << 1) - (i13 ^ i12);
		// counter becomes (flag + 35) % 128.
		counter = i14 % 128;
		int i15 = i14 % 2;
	}

}
