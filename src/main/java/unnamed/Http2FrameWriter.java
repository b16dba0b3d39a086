/*
 * Writes HTTP/2 frames to a FrameSink. writeHeaders HPACK-encodes a header list into the shared
 * hpackBuffer, then sends it as one HEADERS frame followed by CONTINUATION frames, each no longer
 * than maxFrameSize. writeFrameHeader writes the 9-byte header of every such frame and fails on an
 * oversize length or a stream id with the reserved bit set. Once close() sets closed, later
 * writeHeaders calls fail.
 */
package unnamed;

import java.io.Closeable;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Http2FrameWriter implements Closeable {
    /**
     * Starts at 0x4000 (16384 bytes), the HTTP/2 default. writeFrameHeader rejects longer frames,
     * and encoded headers are split into chunks of this size.
     */
    public int maxFrameSize;
    public final HpackWriter hpackWriter;
    public boolean closed;
    public final FrameSink sink;
    /**
     * Receives everything hpackWriter encodes and is passed to sink.write as frames are sent.
     */
    public final HpackBuffer hpackBuffer = new HpackBuffer();

    public Http2FrameWriter(FrameSink frameSink) {
        this.maxFrameSize = 0x4000;
        this.sink = frameSink;
        this.hpackWriter = new HpackWriter(this.hpackBuffer);
    }

    @Override
    public synchronized void close() {
        this.closed = true;
        this.sink.close();
    }

    public void writeFrameHeader(int streamId, int length, byte type, byte flags) {
        Logger logger = Http2.LOGGER;
        if(logger.isLoggable(Level.FINE)) {
            logger.fine(FrameLogFormatter.format(false, streamId, length, type, flags));
        }
        // The frame header is a 24-bit length, an 8-bit type, 8-bit flags and a 31-bit stream id.
        // For example, length 300 is written as the bytes 0x00, 0x01, 0x2C.
        int maxSize = this.maxFrameSize;
        if(length <= maxSize) {
            // HTTP/2 reserves bit 31 of the stream id, so an id with that bit set is refused.
            if((0x80000000 & streamId) == 0) {
                FrameSink frameSink = this.sink;
                frameSink.writeByte(length >>> 16 & 0xFF);
                frameSink.writeByte(length >>> 8 & 0xFF);
                frameSink.writeByte(length & 0xFF);
                frameSink.writeByte(type & 0xFF);
                frameSink.writeByte(flags & 0xFF);
                frameSink.writeInt(streamId & 0x7FFFFFFF);
                return;
            }
            Locale locale = Locale.US;
            Checks2.fail(StringUtils.concat(streamId, "reserved bit set: "));
            return;
        }
        Locale locale = Locale.US;
        Checks2.fail(StringUtils.concatTwo(maxSize, "FRAME_SIZE_ERROR length > ", length, ": "));
    }

    public void writeHeaders(boolean outFinished, int streamId, List headers) {
        // A closed writer encodes no headers.
        if(this.closed) {
            ErrorLogger.fail("closed");
            return;
        }
        int count = headers.size();
        for(int i = 0; i < count; ++i) {
            HeaderEntry header = (HeaderEntry)headers.get(i);
            // Names are lowercased before lookup and encoding, because HTTP/2 requires lowercase
            // header names.
            ByteSequence name = header.name.lowercase();
            ByteSequence value = header.value;
            Integer staticIndex = (Integer)Hpack.nameToIndex.get(name);
            int headerIndex = -1;
            int headerNameIndex = -1;
            if(staticIndex != null) {
                // staticIndex is zero-based, while HPACK indices start at 1, hence the +1.
                headerIndex = staticIndex.intValue() + 1;
                // Only indices 2 through 7 are checked for a full name-and-value match. Any other
                // static hit keeps just the name index.
                if(headerIndex < 2 || headerIndex > 7) {
                    headerNameIndex = headerIndex;
                    headerIndex = -1;
                }
                else {
                    HeaderEntry[] staticHeaders = Hpack.STATIC_HEADERS;
                    // staticHeaders[headerIndex - 1] is the entry at one-based index headerIndex.
                    // If the following entry holds the value instead, the result is headerIndex +
                    // 1.
                    if(staticHeaders[headerIndex - 1].value.equals(value)) {
                        headerNameIndex = headerIndex;
                    }
                    else if(staticHeaders[headerIndex].value.equals(value)) {
                        headerNameIndex = headerIndex;
                        headerIndex = headerNameIndex + 1;
                    }
                    else {
                        headerNameIndex = headerIndex;
                        headerIndex = -1;
                    }
                }
            }
            HpackWriter writer = this.hpackWriter;
            if(headerIndex == -1) {
                // Searches the dynamic table from the slot after insertIndex to the end of the
                // array. Slot j maps to HPACK index j - insertIndex + the static table size, so
                // with insertIndex 5, slot 6 is the first index after the static table.
                int j = writer.insertIndex + 1;
                while(true) {
                    HeaderEntry[] dynamicTable = (HeaderEntry[])writer.dynamicTable;
                    if(j >= dynamicTable.length) {
                        break;
                    }
                    if(dynamicTable[j].name.equals(name)) {
                        if(((HeaderEntry[])writer.dynamicTable)[j].value.equals(value)) {
                            headerIndex = j - writer.insertIndex + Hpack.STATIC_HEADERS.length;
                            break;
                        }
                        // The first name-only match is kept as a fallback, unless the static table
                        // already supplied a name index.
                        if(headerNameIndex == -1) {
                            headerNameIndex = j - writer.insertIndex + Hpack.STATIC_HEADERS.length;
                        }
                    }
                    ++j;
                }
            }
            if(headerIndex != -1) {
                // A full match is sent as an indexed field: the high bit 0x80 with a 7-bit prefix.
                writer.writeInteger(headerIndex, 0x7F, 0x80);
            }
            else if(headerNameIndex == -1) {
                ((HpackBuffer)writer.out).writeByte(0x40);
                writer.writeByteString(name);
                writer.writeByteString(value);
                writer.insertIntoDynamicTable(header);
            }
            else {
                ByteSequence prefix = Hpack.PSEUDO_PREFIX;
                name.getClass();
                prefix.getClass();
                // Names that match PSEUDO_PREFIX over its length, other than EXCLUDED_NAME, are
                // sent as literals without indexing (4-bit prefix) and never enter the dynamic
                // table.
                if(name.regionMatches(prefix, prefix.size()) && !HeaderEntry.EXCLUDED_NAME.equals(name)) {
                    writer.writeInteger(headerNameIndex, 15, 0);
                    writer.writeByteString(value);
                }
                else {
                    // Any other name-indexed header is sent as a literal with incremental indexing
                    // (6-bit prefix, 0x40) and then added to the dynamic table.
                    writer.writeInteger(headerNameIndex, 0x3F, 0x40);
                    writer.writeByteString(value);
                    writer.insertIntoDynamicTable(header);
                }
            }
        }
        HpackBuffer buffer = this.hpackBuffer;
        long byteCount = buffer.size;
        // The HEADERS frame (type 1) carries at most maxFrameSize bytes. It sets END_HEADERS (0x4)
        // only if everything fits and END_STREAM (0x1) when outFinished is true.
        int length = (int)Math.min(((long)this.maxFrameSize), byteCount);
        long written = (long)length;
        byte flags = byteCount == written ? ((byte)0x4) : 0;
        if(outFinished) {
            flags = (byte)(flags | 0x1);
        }
        this.writeFrameHeader(streamId, length, (byte)1, flags);
        this.sink.write(buffer, written);
        if(byteCount > written) {
            long remaining = byteCount - written;
            // Leftover bytes go out as CONTINUATION frames (type 9), and only the last one sets
            // END_HEADERS. For example, 40000 bytes with a 16384 limit are sent as 16384 in
            // HEADERS, then 16384 and 7232.
            while(remaining > 0L) {
                long chunk = (long)(((int)Math.min(((long)this.maxFrameSize), remaining)));
                remaining -= chunk;
                this.writeFrameHeader(streamId, ((int)chunk), (byte)9, remaining == 0L ? ((byte)4) : 0);
                this.sink.write(buffer, chunk);
            }
        }
    }
}
