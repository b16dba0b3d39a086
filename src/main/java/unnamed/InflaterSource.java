/*
 * Decompresses bytes from a buffered source into a Buffer2 using a java.util.zip.Inflater. Each
 * read hands the source's head segment to the inflater and inflates straight into the sink's
 * writable tail segment. It then skips from the source exactly the bytes the inflater consumed,
 * with pendingBytes tracking what is still unconsumed. read returns the count produced, or -1 once
 * the inflater finishes or needs a dictionary; close ends the inflater and closes the source once.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource implements ByteSource {

    public final BufferedByteSource source;
    public final Inflater inflater;
    /**
     * Bytes of the source's head segment already given to the inflater but not yet skipped from
     * the source.
     */
    public int pendingBytes;
    public boolean closed;

    public InflaterSource(BufferedByteSource source, Inflater inflater) {
        this.source = source;
        this.inflater = inflater;
    }

    @Override
    public final void close() throws IOException {
        // A second close returns early, so the inflater is ended only once.
        if (this.closed) {
            return;
        }
        this.inflater.end();
        this.closed = true;
        this.source.close();
    }

    @Override
    public final IoTimeout timeout() {
        // The timeout comes from the source's upstream.
        return this.source.upstream.timeout();
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        try {
            // The loop runs only for a non-negative byteCount; a negative value falls through to
            // the illegalArgument call below.
            while (byteCount >= 0L) {
                if (!this.closed) {
                    BufferedByteSource source = this.source;
                    Inflater inflater = this.inflater;
                    long bytesInflated;
                    // With byteCount 0 no inflation is attempted.
                    if (byteCount != 0L) {
                        try {
                            ByteSegment tail = sink.writableSegment(1);
                            // Caps the request at the free space of an 8192-byte tail segment; for
                            // a tail limit of 8000 and a byteCount of 1000, toRead is 192.
                            int toRead = (int) Math.min(byteCount, 8192 - tail.limit);
                            // Hand the whole head segment of the source to the inflater.
                            if (inflater.needsInput() && !source.exhausted()) {
                                ByteSegment head = source.buffer.head;
                                int limit = head.limit;
                                int pos = head.pos;
                                // pendingBytes is set only when new input is handed over, so it
                                // starts at the full unread size of the head segment.
                                int remaining = this.pendingBytes = limit - pos;
                                inflater.setInput(head.data, pos, remaining);
                            }
                            int inflated = inflater.inflate(tail.data, tail.limit, toRead);
                            int pending = this.pendingBytes;
                            if (pending != 0) {
                                // released is how many pending bytes the inflater consumed; for
                                // 100 pending with 30 remaining, 70 are skipped from the source
                                // and pendingBytes drops to 30.
                                int released = pending - inflater.getRemaining();
                                this.pendingBytes -= released;
                                source.skip(released);
                            }
                            if (inflated > 0) {
                                // Advances the tail limit and the sink size together, so the
                                // buffer's size matches its segments.
                                tail.limit += inflated;
                                long size = sink.size;
                                bytesInflated = inflated;
                                sink.size = size + bytesInflated;
                            } else {
                                // A tail that gained nothing and holds no data is unlinked from
                                // the sink and recycled.
                                if (tail.pos == tail.limit) {
                                    sink.head = tail.pop();
                                    SegmentCache.recycle(tail);
                                }
                                bytesInflated = 0L;
                            }
                        } catch (DataFormatException e) {
                            throw new IOException(e);
                        }
                    } else {
                        bytesInflated = 0L;
                    }
                    if (bytesInflated > 0L) {
                        return bytesInflated;
                    }
                    // No output yet, but the stream is not done, so the loop reads more input. If
                    // the source has nothing left, the compressed data ended early.
                    if (!inflater.finished() && !inflater.needsDictionary()) {
                        if (source.exhausted()) {
                            throw new EOFException("source exhausted prematurely");
                        }
                        continue;
                    }
                    // A finished inflater, or one needing a dictionary, ends the stream with -1.
                    return -1L;
                }
                // A read after close is reported as an illegal state.
                CoroutineErrors.illegalState("closed");
                return 0L;
            }
            CoroutineErrors.illegalArgument(DataEncoders.messageWith(byteCount, "byteCount < 0: "));
            return 0L;
        } catch (Throwable thrown) {
            // Rethrows the caught throwable unchanged, including checked IOExceptions, without
            // wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception escape; the return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
