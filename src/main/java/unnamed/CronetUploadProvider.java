/*
 * Adapts several kinds of request body to Cronet's UploadDataProvider, choosing behaviour by the
 * integer kind: 0 is a BufferSource, 1 a StreamBody, 2 a ChunkedBody, 3 another UploadDataProvider
 * it delegates to, and any other value a plain ByteBuffer. getLength, read and rewind each switch
 * on the same kind and cast source to match. read never copies more bytes than Cronet's buffer has
 * room for, and then reports success to the sink. Buffer-backed kinds can be rewound for retries;
 * streamed kinds 1 and 2 refuse a rewind.
 */
package unnamed;

import android.os.Trace;

import java.io.IOException;
import java.net.HttpRetryException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;

public final class CronetUploadProvider extends UploadDataProvider {
  /**
   * Each method casts this by kind, so its runtime type must match kind or the cast throws
   * ClassCastException.
   */
  public final Object source;

  /**
   * Stores the body as source; the caller must pass the kind whose cast fits the body's concrete
   * type.
   */
  public CronetUploadProvider(HttpBody body, int kind) {
    super();
    this.kind = kind;
    this.source = body;
  }

  /**
   * Selects the branch taken in close, getLength, read and rewind.
   */
  public final int kind;

  public
  CronetUploadProvider(Object obj, int kind) {
    super();
    this.kind = kind;
    this.source = obj;
  }

  @Override
  public void close() throws IOException {
    // Only a delegating provider forwards close; every other kind uses the base implementation.
    switch (kind) {
      case 3:
        ((UploadDataProvider) source).close();
        break;
      default:
        super.close();
        break;
    }
  }

  @Override
  public final long getLength() throws IOException {
    switch (kind) {
      case 0:
        BufferSource bufferSource = (BufferSource) source;
        long length = bufferSource.length;
        // A length of -1 means it is derived from the buffer: after a flip the limit marks the end
        // of data, before it the position does, so an unflipped buffer with 10 bytes written
        // reports 10.
        if (length == -1) return bufferSource.flipped ? bufferSource.buffer.limit() : bufferSource.buffer.position();
        else return length;

      case 1:
        // Stream bodies report -1, which Cronet treats as an unknown length and uploads chunked.
        return -1;

      case 2:
        return ((ChunkedBody) source).contentLength;

      case 3:
        return ((UploadDataProvider) source).getLength();

      default:
        return ((ByteBuffer) source).limit();
    }
  }

  @Override
  public final void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException {
    switch (kind) {
      case 0:
        TraceSection.begin("");
        try {
          int requested = byteBuffer.remaining();
          BufferSource bufferSource = (BufferSource) source;
          int available = bufferSource.buffer.remaining();
          ByteBuffer buffer = bufferSource.buffer;
          // When Cronet has less room than is available, the code copies that many bytes from the
          // backing array at the current position and then advances the position by hand, because
          // put from an array does not move the source buffer; for example, with room for 4, 10
          // available and position 2, it copies bytes 2 to 5 and leaves the position at 6.
          if (requested < available) {
            byteBuffer.put(buffer.array(), bufferSource.buffer.position(), requested);
            ByteBuffer entityBuffer2 = bufferSource.buffer;
            ((Buffer) entityBuffer2).position(entityBuffer2.position() + requested);
          } else {
            // Everything left fits, so put drains the source buffer.
            byteBuffer.put(buffer);
          }
          uploadDataSink.onReadSucceeded(false);
        } catch (Throwable e) {
          // The trace section is ended on failure as well; an error from endSection is attached as
          // suppressed so the original exception is the one thrown.
          try {
            Trace.endSection();
          } catch (Throwable e1) {
            e.addSuppressed(e1);
          }
          throw e;
        }
        Trace.endSection();
        break;

      case 1:
        TraceSection.begin("");
        try {
          // Cronet has less room than is pending, so the limit is shrunk to exactly that room, put
          // copies up to it, and the old limit is restored; with room 8, position 0 and limit 20,
          // it copies 8 bytes and leaves position 8 and limit 20.
          if (byteBuffer.remaining() < ((StreamBody) source).buffer.remaining()) {
            StreamBody streamBody = (StreamBody) source;
            int originalLimit = streamBody.buffer.limit();
            ((Buffer) streamBody.buffer).limit(streamBody.buffer.position() + byteBuffer.remaining());
            byteBuffer.put(streamBody.buffer);
            ((Buffer) streamBody.buffer).limit(originalLimit);
            uploadDataSink.onReadSucceeded(false);
          } else {
            StreamBody streamBody = (StreamBody) source;
            ByteBuffer entityBuffer = streamBody.buffer;
            // The whole pending chunk fits: the buffer is drained and cleared for refilling, and
            // the body's lastChunk flag tells Cronet whether the upload ends here.
            byteBuffer.put(streamBody.buffer);
            ((Buffer) entityBuffer).clear();
            uploadDataSink.onReadSucceeded(((StreamBody) source).lastChunk);
            boolean lastChunk = ((StreamBody) source).lastChunk;
            // When more data is to come, state.reading is reset to false.
            if (!lastChunk) {
              ((StreamBody) source).state.reading = false;
            }
          }
        } catch (Throwable e) {
          try {
            Trace.endSection();
          } catch (Throwable e1) {
            e.addSuppressed(e1);
          }
          throw e;
        }
        Trace.endSection();
        break;

      case 2:
        TraceSection.begin("");
        try {
          // Works like the stream case, but it always reports false, because the declared
          // contentLength ends the upload, and it always resets state.reading once the buffer is
          // drained.
          if (byteBuffer.remaining() < ((ChunkedBody) source).buffer.remaining()) {
            ChunkedBody chunkedBody = (ChunkedBody) source;
            int originalLimit = chunkedBody.buffer.limit();
            ((Buffer) chunkedBody.buffer).limit(chunkedBody.buffer.position() + byteBuffer.remaining());
            byteBuffer.put(chunkedBody.buffer);
            ((Buffer) chunkedBody.buffer).limit(originalLimit);
            uploadDataSink.onReadSucceeded(false);
          } else {
            ChunkedBody chunkedBody = (ChunkedBody) source;
            ByteBuffer entityBuffer = chunkedBody.buffer;
            byteBuffer.put(chunkedBody.buffer);
            ((Buffer) entityBuffer).clear();
            uploadDataSink.onReadSucceeded(false);
            ((ChunkedBody) source).state.reading = false;
          }
        } catch (Throwable e) {
          try {
            Trace.endSection();
          } catch (Throwable e1) {
            e.addSuppressed(e1);
          }
          throw e;
        }
        Trace.endSection();
        break;

      case 3:
        ((UploadDataProvider) source).read(uploadDataSink, byteBuffer);
        break;

      default:
        // An empty destination goes to FailureHelper.fail, and the sink is not told of success.
        if (!byteBuffer.hasRemaining()) {
          FailureHelper.fail("Cronet passed a buffer with no bytes remaining");
        } else {
          // Uses the same temporary-limit trick as the stream cases, so only as many bytes as fit
          // are copied and the rest stay for the next read.
          if (byteBuffer.remaining() < ((ByteBuffer) source).remaining()) {
            ByteBuffer wrappedBuffer = (ByteBuffer) source;
            int originalLimit = wrappedBuffer.limit();
            int position = wrappedBuffer.position();
            ((Buffer) wrappedBuffer).limit(position + byteBuffer.remaining());
            byteBuffer.put(wrappedBuffer);
            ((Buffer) wrappedBuffer).limit(originalLimit);
          } else {
            byteBuffer.put((ByteBuffer) source);
          }
          uploadDataSink.onReadSucceeded(false);
        }
    }
  }

  @Override
  public final void rewind(UploadDataSink uploadDataSink) throws IOException {
    switch (kind) {
      case 0:
        TraceSection.begin("");
        try {
          ((Buffer) ((BufferSource) source).buffer).position(0);
          uploadDataSink.onRewindSucceeded();
        } catch (Throwable e) {
          try {
            Trace.endSection();
          } catch (Throwable e1) {
            e.addSuppressed(e1);
          }
          throw e;
        }
        Trace.endSection();
        break;

      case 1:
        // A streamed body has already been consumed, so the rewind reports an HttpRetryException
        // instead of replaying data.
        uploadDataSink.onRewindError(new HttpRetryException("Cannot retry streamed Http body", -1));
        break;

      case 2:
        uploadDataSink.onRewindError(new HttpRetryException("Cannot retry streamed Http body", -1));
        break;

      case 3:
        ((UploadDataProvider) source).rewind(uploadDataSink);
        break;

      default:
        ((Buffer) (ByteBuffer) source).position(0);
        uploadDataSink.onRewindSucceeded();
        break;
    }
  }
}
