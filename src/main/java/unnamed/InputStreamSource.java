/*
 * Named stream content that returns its ContentStream unchanged as the input stream.
 */
package unnamed;

import java.io.InputStream;

public final class InputStreamSource extends AbstractStreamContent {
    /**
     * Nothing here assigns length or ready, so they report -1 and false unless set from outside.
     */
    public long length = -1L;
    public boolean ready;
    public final ContentStream stream;

    public InputStreamSource(String name, ContentStream stream) {
        super(name);
        this.stream = stream;
    }

    @Override
    public final InputStream getInputStream() {
        return this.stream;
    }

    @Override
    public final long getLength() {
        return this.length;
    }

    @Override
    public final boolean isReady() {
        return this.ready;
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }
}
