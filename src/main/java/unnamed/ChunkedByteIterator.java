/*
 * Presents a sequence of chunks from a ChunkSource as one byte iterator, moving to the next chunk
 * as soon as the current one is used up.
 */
package unnamed;

public final class ChunkedByteIterator extends ListIteratorHolder {
    public final ChunkSource source;
    public ListIteratorHolder next;

    public ChunkedByteIterator(ChunkSourceInput chunkSourceInput) {
        super(0);
        this.source = new ChunkSource(chunkSourceInput);
        this.next = createNextChunk();
    }

    public final ChunkIterator createNextChunk() {
        if (this.source.hasNext()) {
            return new ChunkIterator(this.source.nextChunk());
        }
        return null;
    }

    @Override
    public final byte nextByte() {
        ListIteratorHolder iterator = this.next;
        if (iterator != null) {
            byte b = iterator.nextByte();
            // Advancing right after the last byte is read lets hasNext be a plain null check; with
            // chunks of 2 and 1 bytes, the second read switches to the 1-byte chunk and the third
            // sets next to null.
            if (!this.next.hasNext()) {
                this.next = createNextChunk();
            }
            return b;
        }
        Failures.noElement();
        return 0;
    }

    @Override
    public final boolean hasNext() {
        return this.next != null;
    }
}
