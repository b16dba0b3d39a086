/*
 * Tees an output stream: each write goes first to the wrapped stream and then to a
 * LogStreamHandler. That handler is bound to the given logger and level. Closing shuts the log
 * handler before the underlying stream.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Logger;

public final class LoggingOutputStream extends FilterOutputStream {
    public final LogStreamHandler logWriter;

    public LoggingOutputStream(OutputStream out, Logger logger, int level) {
        super(out);
        this.logWriter = new LogStreamHandler(logger, level);
    }

    @Override
    public final void close() throws IOException {
        this.logWriter.close();
        super.close();
    }

    @Override
    public final void write(int b) throws IOException {
        this.out.write(b);
        // If the underlying write throws, the log write is skipped, so the log never shows bytes
        // that were not written out.
        this.logWriter.write(b);
    }

    @Override
    public final void write(byte[] data, int offset, int length) throws IOException {
        // Overriding the array form avoids FilterOutputStream's default, which would push the data
        // one byte at a time through write(int).
        this.out.write(data, offset, length);
        this.logWriter.write(data, offset, length);
    }
}
