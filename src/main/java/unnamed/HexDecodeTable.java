/*
 * Builds a 128-entry table indexed by ASCII code. The table maps digits to their value and letters
 * to 10 to 35, and every other code to -1.
 */
package unnamed;

import java.util.Arrays;

public abstract class HexDecodeTable {
    public static final byte[] HEX_DECODE_TABLE;

    static {
        byte[] bArr = new byte[128];
        HEX_DECODE_TABLE = bArr;
        Arrays.fill(bArr, (byte) -1);
        for (int i = 0; i < 10; i++) {
            bArr[i + 48] = (byte) i;
        }
        for (int i2 = 0; i2 < 26; i2++) {
            // Upper and lower case share one value, for example 'C' (67) and 'c' (99) both map to
            // 12.
            byte b = (byte) (i2 + 10);
            bArr[i2 + 65] = b;
            bArr[i2 + 97] = b;
        }
    }
}
