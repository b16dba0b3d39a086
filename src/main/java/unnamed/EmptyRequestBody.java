/*
 * Request content with no bytes: writing only flushes the stream, the length is 0 and the type is
 * null, and because writing consumes nothing it can be repeated.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class EmptyRequestBody implements RequestContent {
    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        outputStream.flush();
    }

    @Override
    public final String getType() {
        return null;
    }

    @Override
    public final boolean isRepeatable() {
        return true;
    }

    @Override
    public final long getLength() {
        return 0;
    }
}
