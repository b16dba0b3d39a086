package unnamed;

public abstract class CmacSubkeys {

    // Doubles a 16-byte block: shift left by one bit, folding the top bit back with 0x87.
    public static byte[] doubleBlock(final byte[] bytes) {
        // Only 16-byte blocks are accepted; other lengths go to Checks2.fail and return null.
        if (bytes.length != 16) {
            Checks2.fail("value must be a block.");
            return null;
        }

        byte[] result = new byte[16];
        for (int i = 0; i < 16; i++) {
            byte shifted = result[i] = (byte) (bytes[i] << 1 & 0xfe);
            if (i < 15) {
                // Each byte takes the high bit of the next byte as its low bit.
                result[i] = (byte) ((byte) (bytes[i + 1] >> 7 & 1) | shifted);
            }
        }
        byte last = result[15];
        // An arithmetic shift of bytes[0] gives all ones or all zeros, so masking with 0x87
        // applies the reduction only when the top bit was set.
        result[15] = (byte) ((byte) (bytes[0] >> 7 & 0x87) ^ last);
        return result;
    }

}
