/*
 * Holds per-stream writer state. The sequence number and encoder are fixed at construction, while
 * the insertion-ordered entries, current segment, byte count and closed flag can change.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.logging.Logger;

public final class StreamWriter {
    public static final Logger LOGGER = Logger.getLogger(StreamWriter.class.getName());
    public LinkedHashMap entries = new LinkedHashMap();
    public final long sequenceNumber;
    public Decoder currentSegment;
    public final Encoder2 encoder;
    public long bytesWritten;
    public boolean closed;

    public StreamWriter(long sequenceNumber, Encoder2 encoder) {
        this.sequenceNumber = sequenceNumber;
        this.encoder = encoder;
    }
}
