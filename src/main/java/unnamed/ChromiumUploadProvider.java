/*
 * Adapts a Chromium UploadDataProvider to the platform android.net.http.UploadDataProvider API by
 * forwarding each call to the wrapped delegate. read and rewind wrap the platform sink in a new
 * ChromiumUploadSink on every call, so the delegate reports back through the Chromium sink
 * interface.
 */
package unnamed;

import android.net.http.UploadDataProvider;
import android.net.http.UploadDataSink;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class ChromiumUploadProvider extends UploadDataProvider {
    public final org.chromium.net.UploadDataProvider delegate;

    public ChromiumUploadProvider(org.chromium.net.UploadDataProvider uploadDataProvider) {
        // A null provider fails at construction with this message, not later on the first upload
        // call.
        Objects.requireNonNull(uploadDataProvider, "Invalid UploadDataProvider.");
        this.delegate = uploadDataProvider;
    }

    @Override // android.net.http.UploadDataProvider
    public final void close() throws IOException {
        this.delegate.close();
    }

    @Override // android.net.http.UploadDataProvider
    public final long getLength() throws IOException {
        return this.delegate.getLength();
    }

    @Override // android.net.http.UploadDataProvider
    public final void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException {
        this.delegate.read(new ChromiumUploadSink(uploadDataSink), byteBuffer);
    }

    @Override // android.net.http.UploadDataProvider
    public final void rewind(UploadDataSink uploadDataSink) throws IOException {
        this.delegate.rewind(new ChromiumUploadSink(uploadDataSink));
    }
}
