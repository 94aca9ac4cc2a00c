/*
 * Encodes bytes to a Base64-style text and back, using a 64-symbol alphabet built once in the
 * static block instead of the standard one. Each 3 input bytes become 4 symbols, and a short final
 * group is filled with the padding byte 108, which decode uses to size its output.
 */
package framework.util;

public final class Base64Codec {
	private static final byte[] ENCODE_TABLE;
	private static final byte[] DECODE_TABLE;

	// Builds a shuffled 64-character alphabet; 'l' (108) is left out and serves as padding.
	static {
		int index;

		// Five rows of 13 symbols, merged column by column below.
		byte[][] arr = new byte[5][13];
		byte[] numberTable = { '0', '9', '_', '-', '1', '8', '6', '3', '4',
				'2', '7', '5', '#' };
		byte[] upperTable1 = new byte[13];
		for (int i = 0; i < upperTable1.length; i++) {
			upperTable1[i] = (byte) (i + 65);
		}
		byte[] upperTable2 = new byte[13];
		for (int i = 0; i < upperTable2.length; i++) {
			upperTable2[i] = (byte) (upperTable1[upperTable1.length - 1] + i + 1);
		}
		byte[] lowerTable1 = new byte[13];
		for (int i = 0; i < lowerTable1.length; i++) {
			lowerTable1[i] = (byte) (i + 97);
		}
		byte[] lowerTable2 = new byte[13];
		for (int i = 0; i < lowerTable1.length; i++) {
			lowerTable2[i] = (byte) (lowerTable1[lowerTable1.length - 1] + i + 1);
		}
		arr[0] = lowerTable1;
		arr[1] = numberTable;
		arr[2] = upperTable1;
		arr[3] = lowerTable2;
		arr[4] = upperTable2;

		byte[] merged = new byte[5 * arr[0].length];
		int position = 0;
		for (int i = 0; i < merged.length; i++) {
			// Column-wise interleave: i = 0..4 take entry 0 of each row, i = 5..9 take entry 1,
			// and so on, giving 65 bytes.
			int row = i / arr.length;
			merged[i] = arr[i % arr.length][row];
			if (merged[i] == 108) {
				position = i;
			}
		}
		byte[] table = new byte[merged.length - 1];
		// Copying around the padding symbol leaves 64 bytes: the position bytes before it and the
		// 64 - position bytes after it.
		System.arraycopy(merged, 0, table, 0, position);
		System.arraycopy(merged, position + 1, table, position, 64 - position);
		ENCODE_TABLE = table;

		// Has 128 entries indexed by a symbol's byte value, so each alphabet symbol maps back to
		// its 6-bit index.
		DECODE_TABLE = new byte[ENCODE_TABLE.length << 1];
		for (index = 0; index < ENCODE_TABLE.length; index++) {
			DECODE_TABLE[ENCODE_TABLE[index]] = (byte) index;
		}
	}

	public static byte[] encode(byte[] in) {
		int modulus = in.length % 3;
		// Example: 4 input bytes give modulus 1 and ((4 / 3) + 1) * 4 = 8 output bytes, which is
		// one full group plus a padded one.
		byte[] out = new byte[modulus == 0 ? (in.length * 4) / 3
				: ((in.length / 3) + 1) * 4];
		int outIndex = 0;
		int dataLen = (in.length - modulus);
		for (int i = 0; i < dataLen; i += 3) {
			int onebyte = in[i] & 255;
			int twobytes = in[i + 1] & 255;
			int threebytes = in[i + 2] & 255;
			out[outIndex] = ENCODE_TABLE[(onebyte >>> 2) & 63];
			out[outIndex + 1] = ENCODE_TABLE[((onebyte << 4) | (twobytes >>> 4)) & 63];
			out[outIndex + 2] = ENCODE_TABLE[((twobytes << 2) | (threebytes >>> 6)) & 63];
			out[outIndex + 3] = ENCODE_TABLE[threebytes & 63];
			outIndex += 4;
		}
		switch (modulus) {
		case 1:
			// One trailing byte yields two symbols (its top 6 bits, then its low 2 bits shifted
			// up) and two padding bytes.
			int twobytes = in[in.length - 1] & 255;
			out[out.length - 4] = ENCODE_TABLE[(twobytes >>> 2) & 63];
			out[out.length - 3] = ENCODE_TABLE[(twobytes << 4) & 63];
			out[out.length - 2] = 108;
			out[out.length - 1] = 108;
			break;
		case 2:
			// Two trailing bytes yield three symbols carrying their 16 bits, plus one padding
			// byte.
			int onebyte = in[in.length - 2] & 255;
			int twobytes2 = in[in.length - 1] & 255;
			out[out.length - 4] = ENCODE_TABLE[(onebyte >>> 2) & 63];
			out[out.length - 3] = ENCODE_TABLE[((onebyte << 4) | (twobytes2 >>> 4)) & 63];
			out[out.length - 2] = ENCODE_TABLE[(twobytes2 << 2) & 63];
			out[out.length - 1] = 108;
			break;
		}
		return out;
	}

	public static byte[] decode(byte[] in) {
		// Only bytes that pass the test below are kept, so the kept count, not in.length, decides
		// the output size.
		byte[] filtered = new byte[in.length];
		int length = 0;
		for (int i = 0; i < in.length; i++) {
			byte current = in[i];
			boolean flag = current != 108 ? (current < 0 || current >= 128 ? false
					: DECODE_TABLE[current] == -1 ? false : true) : true;
			if (flag) {
				filtered[length] = in[i];
				length++;
			}
		}
		byte[] data = new byte[length];
		System.arraycopy(filtered, 0, data, 0, length);
		byte[] out;
		// Needs at least four kept bytes. A padding byte in the second-to-last slot means the last
		// group holds one data byte, a padding byte only in the last slot means two, and no
		// padding means three.
		if (data[data.length - 2] == 108) {
			out = new byte[(((data.length / 4) - 1) * 3) + 1];
		} else if (data[data.length - 1] == 108) {
			out = new byte[(((data.length / 4) - 1) * 3) + 2];
		} else {
			out = new byte[(data.length / 4) * 3];
		}

		int outIndex = 0;
		// Stops before the last group, which the branches below decode according to its padding.
		for (int i = 0; i < data.length - 4; i += 4) {
			byte first = DECODE_TABLE[data[i]];
			byte second = DECODE_TABLE[data[i + 1]];
			byte third = DECODE_TABLE[data[i + 2]];
			byte fourth = DECODE_TABLE[data[i + 3]];
			// Each symbol value is 0..63, so second >> 4 keeps its top 2 bits, and the byte casts
			// drop everything above 8 bits.
			out[outIndex] = (byte) ((first << 2) | (second >> 4));
			out[outIndex + 1] = (byte) ((second << 4) | (third >> 2));
			out[outIndex + 2] = (byte) ((third << 6) | fourth);
			outIndex += 3;
		}
		if (data[data.length - 2] == 108) {
			byte first = DECODE_TABLE[data[(data.length - 4)]];
			byte second = DECODE_TABLE[data[(data.length - 3)]];
			out[out.length - 1] = (byte) ((first << 2) | (second >> 4));
		} else if (data[data.length - 1] == 108) {
			byte first = DECODE_TABLE[data[(data.length - 4)]];
			byte second = DECODE_TABLE[data[(data.length - 3)]];
			byte third = DECODE_TABLE[data[(data.length - 2)]];
			out[out.length - 2] = (byte) ((first << 2) | (second >> 4));
			out[out.length - 1] = (byte) ((second << 4) | (third >> 2));
		} else {
			byte first = DECODE_TABLE[data[(data.length - 4)]];
			byte second = DECODE_TABLE[data[(data.length - 3)]];
			byte third = DECODE_TABLE[data[(data.length - 2)]];
			byte fourth = DECODE_TABLE[data[(data.length - 1)]];
			out[out.length - 3] = (byte) ((first << 2) | (second >> 4));
			out[out.length - 2] = (byte) ((second << 4) | (third >> 2));
			out[out.length - 1] = (byte) ((third << 6) | fourth);
		}
		return out;
	}
}
