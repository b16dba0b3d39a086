/*
 * Lookup tables for hex encoding and decoding, built once in the static initializer.
 */
package unnamed;

import java.util.Arrays;

public abstract class HexCodec
{
	public static final int[] lowerHexPairs;
	public static final long[] hexNibbleValues;
	
	static {
		int n = 0;
		final int[] array = new int[256];
		for (int i = 0; i < 256; ++i) {
			// Each entry packs two lowercase digits, the first in the high byte: for i = 171, i >>
			// 4 = 10 gives 'a' and i & 0xF = 11 gives 'b'.
			array[i] = ("0123456789abcdef".charAt(i >> 4) << 8 | "0123456789abcdef".charAt(i & 0xF));
		}
		lowerHexPairs = array;
		// The uppercase pair table and the int nibble table are built but not kept.
		final int[] array2 = new int[256];
		for (int j = 0; j < 256; ++j) {
			array2[j] = ("0123456789ABCDEF".charAt(j >> 4) << 8 | "0123456789ABCDEF".charAt(j & 0xF));
		}
		final int[] array3 = new int[256];
		Arrays.fill(array3, -1);
		for (int k = 0, n2 = 0; k < "0123456789abcdef".length(); ++k, ++n2) {
			array3["0123456789abcdef".charAt(k)] = n2;
		}
		for (int l = 0, n3 = 0; l < "0123456789ABCDEF".length(); ++l, ++n3) {
			array3["0123456789ABCDEF".charAt(l)] = n3;
		}
		final long[] array4 = new long[256];
		// -1 marks characters that are not hex digits; lowercase and uppercase digits map to the
		// same 0 to 15, so 'f' and 'F' both give 15.
		Arrays.fill(array4, -1L);
		for (int n4 = 0, n5 = 0; n4 < "0123456789abcdef".length(); ++n4, ++n5) {
			array4["0123456789abcdef".charAt(n4)] = n5;
		}
		// n is declared at the top and still 0 here.
		while (n < "0123456789ABCDEF".length()) {
			array4["0123456789ABCDEF".charAt(n)] = n;
			++n;
		}
		hexNibbleValues = array4;
	}
}
