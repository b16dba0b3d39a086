/*
 * A sink that drops all data written to it: write skips the given byte count in the source buffer,
 * and flush, close and timeout do nothing.
 */
package unnamed;

public final class DiscardingSink implements Sink {

    @Override
    public final void write(Buffer2 source, long byteCount) {
        // getClass() makes a null source fail with NullPointerException before skip is reached.
        source.getClass();
        source.skip(byteCount);
    }

    @Override
    public final void flush() {
        // Nothing to flush
    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void close() {
        // Nothing to close
    }
}
