/*
 * A byte string over only the first size bytes of an array. byteAt checks bounds against size,
 * while internalByteAt reads the array directly, with only the array's own limit.
 */
package unnamed;

public final class CheckedByteArray extends LiteralBytes {

    @Override
    public final byte byteAt(int index) {
        // Fails when the index is negative or not below the size
        int i = this.size;
        // The OR is negative when either operand is negative. With size 4, index 4 gives 4 - 5 =
        // -1 and fails; index 3 gives 0 | 3 = 3 and passes.
        if ((i - (index + 1) | index) >= 0) {
            return this.bytes[index];
        } else if (index < 0) {
            throw new ArrayIndexOutOfBoundsException(StringConcat.prefixed(index, "Index < 0: "));
        } else {
            throw new ArrayIndexOutOfBoundsException(StringConcat.prefixedPair(index, "Index > length: ", i, ", "));
        }
    }

    @Override
    public final byte internalByteAt(int index) {
        return this.bytes[index];
    }

    public CheckedByteArray(byte[] bArr, int size) {
        super(bArr);
        LiteralBytes.checkRange(0, size, bArr.length);
        this.size = size;
    }

    public final int size;

    @Override
    public final int length() {
        return this.size;
    }
}
