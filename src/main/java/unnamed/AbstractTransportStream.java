/*
 * Forwards a stream's header, data and flush calls to the framer it reaches by casting itself to
 * FramedStream, and runs message requests against the transport state it reaches by casting itself
 * to TransportStream, so a concrete subclass must be both types.
 */
package unnamed;

import java.util.logging.Logger;

/**
 * Base stream that forwards writes to its framer and message requests to its transport state.
 */
public abstract class AbstractTransportStream implements FrameSink {

  public static final Logger LOGGER = Logger.getLogger(AbstractTransportStream.class.getName());

  @Override
  public final void writeHeaders(Headers headers) {
    ((FramedStream) this).framer.setHeaders(headers);
  }

  @Override
  public final void flush() {
    // A closed framer turns flush into a no-op instead of passing it on.
    MessageFramer messageBuffer = ((FramedStream) this).framer;
    if (!messageBuffer.isClosed()) {
      messageBuffer.flush();
    }
  }

  @Override
  public final void writeData(Message message) {
    // The message is closed in the finally block whether it was written, skipped because the
    // framer is closed, or the write threw.
    try {
      if (!((FramedStream) this).framer.isClosed()) {
        ((FramedStream) this).framer.write(message);
      }
    } finally {
      IoUtils.closeQuietly(message);
    }
  }

  @Override
  public final void requestMessages(int numMessages) {
    TransportState completedStreamState = ((TransportStream) this).state;
    TaskMarker.mark();
    Runnable requestRunnable = new StreamStateTask(numMessages, 0, completedStreamState);
    // The request task runs on the calling thread while holding the state's lock, so it never
    // overlaps other work guarded by that lock.
    synchronized (completedStreamState.lock) {
      requestRunnable.run();
    }
  }

  // Links the transport state and its deframer to each other.
  @Override
  public final void onStreamClosed() {
    TransportState callback = ((TransportStream) this).state;
    Deframer prev = callback.deframer;
    prev.listener = callback;
    callback.activeDeframer = prev;
  }
}
