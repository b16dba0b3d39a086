/*
 * Reads bytes in order across a series of ByteBuffer chunks taken from an iterator, presenting
 * them as one InputStream. advanceChunk loads the next buffer and caches either its backing array
 * and offset or, for direct buffers, a memory address read through MemoryAccess. The read methods
 * take bytes from that cache and call advancePosition, which moves to the next chunk once the
 * current buffer's limit is reached. End of stream is reported once chunkIndex equals chunkCount.
 */
package unnamed;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;

public final class ByteBufferInputStream extends InputStream {
    public Iterator chunks;
    public ByteBuffer currentBuffer;
    public int bufferPosition;
    public int chunkCount;
    public int chunkIndex;
    public long addressOffset;
    public byte[] array;
    public int arrayOffset;
    public boolean isArrayBacked;

    /**
     * Increments chunkIndex before checking the iterator, so a call that finds no chunk still
     * counts, which lets reads see the end when the index reaches chunkCount. On false the
     * previously cached buffer is left in place.
     */
    public final boolean advanceChunk() {
        this.chunkIndex++;
        if (!this.chunks.hasNext()) {
            return false;
        }
        this.currentBuffer = (ByteBuffer) this.chunks.next();
        this.bufferPosition = this.currentBuffer.position();
        if (this.currentBuffer.hasArray()) {
            this.isArrayBacked = true;
            this.array = this.currentBuffer.array();
            this.arrayOffset = this.currentBuffer.arrayOffset();
        } else {
            this.isArrayBacked = false;
            ByteBuffer byteBuffer = this.currentBuffer;
            // Direct buffers have no array, so their base address is read from the buffer object
            // at a field offset and later added to bufferPosition.
            this.addressOffset = MemoryAccess.accessor.readLong(MemoryAccess.bufferAddressOffset, byteBuffer);
            this.array = null;
        }
        return true;
    }

    public final void advancePosition(int count) {
        this.bufferPosition += count;
        // Moves on only when the position lands exactly on the limit, so no caller may advance
        // past it; the bulk read clamps its length to the remaining bytes for this reason.
        if (this.bufferPosition == this.currentBuffer.limit()) {
            advanceChunk();
        }
    }

    @Override
    public final int read() {
        if (this.chunkIndex == this.chunkCount) {
            return -1;
        }
        if (this.isArrayBacked) {
            // Masking with 255 maps the signed byte to 0..255, keeping -1 free for end of stream;
            // a stored byte of -1 reads as 255.
            int value = this.array[this.bufferPosition + this.arrayOffset] & 255;
            advancePosition(1);
            return value;
        }
        int value = MemoryAccess.accessor.readByte(((long) this.bufferPosition) + this.addressOffset) & 255;
        advancePosition(1);
        return value;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) {
        if (this.chunkIndex == this.chunkCount) {
            return -1;
        }
        // Each call returns bytes from the current chunk only, so it may return fewer than length
        // even when later chunks hold more data.
        int limit = this.currentBuffer.limit();
        int start = this.bufferPosition;
        int remaining = limit - start;
        if (length > remaining) {
            length = remaining;
        }
        if (this.isArrayBacked) {
            System.arraycopy(this.array, start + this.arrayOffset, buffer, offset, length);
            advancePosition(length);
        } else {
            // The relative get uses the buffer's own position, so that position is set to
            // bufferPosition for the copy and restored afterwards.
            int position = this.currentBuffer.position();
            this.currentBuffer.position(this.bufferPosition);
            this.currentBuffer.get(buffer, offset, length);
            this.currentBuffer.position(position);
            advancePosition(length);
        }
        return length;
    }
}
