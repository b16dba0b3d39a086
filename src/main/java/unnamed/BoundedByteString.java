/*
 * Read-only view over a slice of a shared byte array, described by a start offset and a length.
 * Reads, writes to a sink, coded readers and partial hashes all work on that slice. Substrings
 * share the same array and never copy it.
 */
package unnamed;

import java.io.IOException;

public final class BoundedByteString extends LeafByteSequence {
    public final int offset;
    public final int length;
    public final byte[] bytes;

    public BoundedByteString(byte[] bytes, int offset, int length) {
        // Rejects an offset or length that would run past the end of the array, so every later
        // read can index offset + i without checking again.
        ByteSequence.checkRange(offset, offset + length, bytes.length);
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final byte byteAt(int index) {
        // The index is relative to the slice. For example, with offset 3, byteAt(2) reads
        // bytes[5].
        int start = this.offset;
        return this.bytes[start + index];
    }

    @Override
    public final void writeTo(ByteSink sink) throws IOException {
        sink.writeBytes(this.bytes, this.offset, this.length);
    }

    @Override
    public final CodedReader newCodedReader() {
        return CodedReaders.fromArray(this.offset, this.bytes, this.length);
    }

    @Override
    public final LeafByteSequence substring(int begin, int end) {
        // Example: offset 3, length 4, substring(1, 3) gives subLength 2 and a new view at offset
        // 4 with length 2 over the same array.
        int subLength = ByteSequence.checkRange(begin, end, this.length);
        if (subLength == 0) {
            // An empty range returns the shared EMPTY sequence rather than a zero-length view.
            return ByteSequence.EMPTY;
        }
        return new BoundedByteString(this.bytes, this.offset + begin, subLength);
    }

    @Override
    public final void copyTo(int count, byte[] target) {
        // Copies the first count bytes of the slice into the start of target. Target must hold at
        // least count bytes.
        System.arraycopy(this.bytes, this.offset, target, 0, count);
    }

    @Override
    public final boolean equalsWith(ByteSequence other) {
        if (!(other instanceof LiteralByteSequence) && !(other instanceof BoundedByteString)) {
            // For any other sequence type, the comparison is handed to the other side, which knows
            // its own layout.
            return other.equalsWith(this);
        }
        int otherSize = other.size();
        int length = this.length;
        // This length must not exceed the other's size, so only a prefix of the other sequence as
        // long as this one is compared.
        if (length <= otherSize) {
            if (length <= other.size()) {
                boolean isLiteral = other instanceof LiteralByteSequence;
                byte[] bytes = this.bytes;
                int offset = this.offset;
                if (isLiteral) {
                    return ByteSequence.rangesEqual(bytes, offset, ((LiteralByteSequence) other).bytes, 0, length);
                }
                if (other instanceof BoundedByteString) {
                    BoundedByteString bounded = (BoundedByteString) other;
                    return ByteSequence.rangesEqual(bytes, offset, bounded.bytes, bounded.offset, length);
                }
                return other.substring(0, length).equals(substring(offset, length + offset));
            }
            ArgumentErrors.fail(CommonHelpers.joinRange(length, "Ran off end of other: 0, ", other.size(), ", "));
            return false;
        }
        // When the other sequence is shorter, a length error is thrown instead of returning false.
        LengthErrors.tooLarge(length);
        return false;
    }

    @Override
    public final int partialHash(int hash, int count) {
        return HashUtil.partialHash(hash, this.bytes, this.offset, count);
    }
}
