/*
 * Runs one of three suspend blocks chosen by kind: updating a running total in a LazyFlagHolder
 * when its flag changes, performing a blocking HTTP or HTTPS request that yields an HttpResponse,
 * or enabling or disabling the RescheduleReceiver component. invoke builds a fresh instance
 * through create, which copies the payload and the boolean argument into flag, then calls
 * invokeSuspend with UnitValue, so each call runs on its own instance. invokeSuspend first
 * rethrows any failure carried in its argument and then dispatches on kind. Every exception
 * escapes unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;

import androidx.work.impl.background.systemalarm.RescheduleReceiver;

import com.unity3d.services.core.request.NetworkIOException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;

public final class HttpRequestJob extends BaseContinuationImpl implements Continuation3 {

    // Selects which of the three suspend blocks this instance runs.
    public final int kind;
    /**
     * Target of the block: a LazyFlagHolder for kind 0, an HttpRequest for kind 1 and a Context
     * for kind 2. The casts in create and invokeSuspend rely on this pairing.
     */
    public final Object payload;
    /**
     * Builds a kind-1 HTTP job directly. flag chooses whether the response body comes back as an
     * InputStream (true) or as a String (false).
     */
    public HttpRequestJob(HttpRequest httpRequest, boolean flag, Continuation2 continuation) {
        super(2, continuation);
        this.kind = 1;
        this.payload = httpRequest;
        this.flag = flag;
    }

    /**
     * Per-run boolean: the direction of the change for kind 0, the stream-or-string choice for
     * kind 1, and enable-or-disable for kind 2.
     */
    public boolean flag;

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Always returns a new instance rather than reusing this one, so the flag set for one call
        // does not carry into another run.
        switch (this.kind) {
            case 0:
                HttpRequestJob httpRequestJob = new HttpRequestJob((LazyFlagHolder) this.payload, continuation, 0);
                Boolean isForeground = ((Boolean) obj).booleanValue();
                httpRequestJob.flag = isForeground;
                return httpRequestJob;

            case 1:
                // Kind 1 carries over the stored flag, and the incoming argument is not used.
                return new HttpRequestJob((HttpRequest) this.payload, this.flag, continuation);

            default:
                HttpRequestJob httpRequestJob2 = new HttpRequestJob((Context) this.payload, continuation, 2);
                Boolean shouldEnable = ((Boolean) obj).booleanValue();
                httpRequestJob2.flag = shouldEnable;
                return httpRequestJob2;
        }
    }

    @Override // unnamed.Continuation3
    public final Object invoke(Object obj, Object continuation) {
        switch (this.kind) {
            case 0:
                Boolean isForeground = (Boolean) obj;
                isForeground.booleanValue();
                return ((HttpRequestJob) create(isForeground, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);

            case 1:
                // The argument is cast to AdRequest here, although create does not read it for
                // kind 1.
                return ((HttpRequestJob) create((AdRequest) obj, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);

            default:
                Boolean shouldEnable = (Boolean) obj;
                shouldEnable.booleanValue();
                return ((HttpRequestJob) create(shouldEnable, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            HttpResponse httpResponse;
            Object target = this.payload;
            // Propagates a failure delivered through the resume value before any work starts.
            ResultKt.throwOnFailure(obj);
            switch (this.kind) {
                case 0:
                    boolean isForeground = this.flag;
                    LazyFlagHolder lazyFlagHolder = (LazyFlagHolder) target;
                    Provider3 provider = lazyFlagHolder.provider;
                    AtomicLong atomicLong = lazyFlagHolder.lastValue;
                    AtomicBoolean lock = lazyFlagHolder.initialized;
                    // Only a true-to-false change of initialized accumulates, and only a
                    // false-to-true change records a start value, so repeated calls with the same
                    // flag do nothing.
                    if (isForeground) {
                        if (lock.compareAndSet(true, false)) {
                            long value2 = ((Number) lazyFlagHolder.supplier.invoke()).longValue();
                            // A supplier value of 0 skips accumulation, though initialized has
                            // already been flipped.
                            if (value2 != 0) {
                                // Example: lastValue 100, supplier 150 and provider 400 give a max
                                // of 150 and add 250 to total. A provider reading below the max
                                // adds 0.
                                long max = Math.max(atomicLong.get(), value2);
                                long providerValue = ((Number) provider.invoke()).longValue();
                                lazyFlagHolder.total.addAndGet(Math.max(0L, providerValue - max));
                            }
                        }
                    } else if (lock.compareAndSet(false, true)) {
                        // Records the provider reading as the starting point for the next
                        // accumulation.
                        atomicLong.set(((Number) provider.invoke()).longValue());
                    }
                    return UnitValue.INSTANCE;
                case 1:
                    HttpRequest httpRequest = (HttpRequest) target;
                    httpRequest.getClass();
                    String url = httpRequest.url;
                    String method = httpRequest.method.toString();
                    Map headers = httpRequest.headers;
                    int connectTimeout = httpRequest.connectTimeout;
                    int readTimeout = httpRequest.readTimeout;

                    URL urlObject = new URL(url);
                    Object body = httpRequest.body;
                    byte[] bytes;

                    // Strings are sent as UTF-8 bytes. Any other body type, including null, leaves
                    // bytes null.
                    if (body instanceof String) {
                        bytes = ((String) body).getBytes(StandardCharsets.UTF_8);
                    } else if (body instanceof byte[]) {
                        bytes = (byte[]) body;
                    } else {
                        bytes = null;
                    }
                    ByteArrayOutputStream responseStream = new ByteArrayOutputStream();

                    HttpURLConnection connection;
                    if (urlObject.toString().startsWith("https://")) {
                        try {
                            connection = (HttpsURLConnection) urlObject.openConnection();
                        } catch (IOException e) {
                            throw new NetworkIOException("Open HTTPS connection: " + e.getMessage());
                        }
                    } else if (urlObject.toString().startsWith("http://")) {
                        try {
                            connection = (HttpURLConnection) urlObject.openConnection();
                        } catch (IOException e) {
                            throw new NetworkIOException("Open HTTP connection: " + e.getMessage());
                        }
                    } else {
                        throw new IllegalArgumentException("Invalid url-protocol in url: " + urlObject.toString());
                    }
                    // Redirects are not followed, so a 3xx status and its headers come back to the
                    // caller as the response.
                    connection.setInstanceFollowRedirects(false);

                    connection.setConnectTimeout(connectTimeout);
                    connection.setReadTimeout(readTimeout);
                    try {
                        connection.setRequestMethod(method);
                    } catch (ProtocolException e) {
                        throw new NetworkIOException(
                                "Set Request Method: " + method + ", " + e.getMessage());
                    }
                    // A header name may map to several values. Each value is applied with
                    // setRequestProperty, which overwrites an existing value, so only the last
                    // value per name is sent.
                    if (headers != null && headers.size() > 0) {
                        Iterator it = headers.keySet().iterator();
                        while (it.hasNext()) {
                            String name = (String) it.next();
                            Iterator it2 = ((List) headers.get(name)).iterator();
                            while (it2.hasNext()) {
                                String headerValue = (String) it2.next();
                                Logger3.a("Setting header: " + name + "=" + headerValue);
                                connection.setRequestProperty(name, headerValue);
                            }
                        }
                    }
                    connection.setDoInput(true);
                    // Only POST writes a request body. Other methods ignore body even when one is
                    // set.
                    if (method.equals(HttpMethod.POST.name())) {
                        connection.setDoOutput(true);
                        OutputStream outputStream = null;
                        try {
                            try {
                                outputStream = connection.getOutputStream();
                                // Without a body, the URL's query string is sent as the POST body.
                                // With neither, the body is empty.
                                if (bytes == null) {
                                    String query = urlObject.getQuery();
                                    if (query != null) {
                                        outputStream.write(query.getBytes(StandardCharsets.UTF_8));
                                    }
                                } else {
                                    outputStream.write(bytes);
                                }
                                outputStream.flush();
                            } catch (IOException e) {
                                Logger3.d("Error while writing POST params", e);
                                throw new NetworkIOException(
                                        "Error writing POST params: " + e.getMessage());
                            }
                        } finally {
                            // A failure while closing is only logged, so it does not replace the
                            // outcome of the write.
                            try {
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (IOException e) {
                                Logger3.d("Error closing writer", e);
                            }
                        }
                    }
                    int responseCode;
                    try {
                        // getResponseCode sends the request if it has not been sent yet. Failures
                        // here, runtime ones included, become NetworkIOException.
                        responseCode = connection.getResponseCode();
                    } catch (IOException | RuntimeException e) {
                        throw new NetworkIOException("Response code: " + e.getMessage());
                    }
                    long contentLength = connection.getContentLength();
                    // When the server gives no Content-Length, the X-OrigLength header is tried
                    // instead.
                    if (contentLength == -1) {
                        contentLength = connection.getHeaderFieldInt("X-OrigLength", -1);
                    }
                    // A positive length presizes the buffer, for example to 2048 bytes. Otherwise
                    // the default-sized buffer created earlier grows as data arrives.
                    if (contentLength > 0) {
                        responseStream = new ByteArrayOutputStream((int) contentLength);
                    }
                    Map responseHeaders = null;
                    if (connection.getHeaderFields() != null) {
                        responseHeaders = connection.getHeaderFields();
                    }
                    InputStream inputStream;
                    try {
                        // getInputStream throws for error statuses, so the error stream is read
                        // instead and the body of a 4xx or 5xx reply still reaches the caller.
                        inputStream = connection.getInputStream();
                    } catch (IOException e) {
                        InputStream errorStream = connection.getErrorStream();
                        if (errorStream == null) {
                            throw new NetworkIOException("Can't open error stream: " + e.getMessage());
                        }
                        inputStream = errorStream;

                    }
                    InputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    byte[] buffer = new byte[4096];
                    int read = 0;
                    // Reads 4096-byte chunks until end of stream (-1). Zero-length reads write
                    // nothing.
                    while (read != -1) {
                        try {
                            read = bufferedInputStream.read(buffer);
                        } catch (IOException e) {
                            throw new NetworkIOException("Network exception: " + e.getMessage());
                        } catch (Exception e) {
                            throw new Exception("Unknown Exception: " + e.getMessage());
                        }
                        if (read > 0) {
                            responseStream.write(buffer, 0, read);
                        }
                    }
                    // The connection is released only after the body is fully read. The buffered
                    // bytes are decoded as UTF-8 whatever charset the response declares.
                    connection.disconnect();
                    responseStream.flush();
                    String responseText = responseStream.toString("UTF-8");
                    if (responseText == null) {
                        responseText = "";
                    }
                    Object responseBody;
                    // With flag set, the decoded text is re-encoded to UTF-8 bytes and wrapped as
                    // an InputStream.
                    if (this.flag) {
                        Charset charset = Charsets.UTF_8;
                        responseBody = new ByteArrayInputStream(Objects.requireNonNull(responseText.getBytes(charset)));
                    } else {
                        responseBody = responseText;

                    }
                    // Null response headers throw NullPointerException here.
                    responseHeaders.getClass();
                    url = urlObject.toString();
                    url.getClass();
                    httpResponse = new HttpResponse(responseBody, responseCode, responseHeaders, url, null, "legacy", 80);
                    return httpResponse;
                default:
                    boolean shouldEnable = this.flag;
                    // Enables or disables the RescheduleReceiver component for the given Context
                    // according to flag.
                    PackageManagerHelper.setComponentEnabled((Context) target, RescheduleReceiver.class, shouldEnable);
                    return UnitValue.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Rethrows the original exception unchanged, so callers see NetworkIOException,
            // IllegalArgumentException or any other failure exactly as it was thrown.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * General constructor used by create for kinds 0 and 2. flag stays false until create assigns
     * it.
     */
    public HttpRequestJob(Object payload, Continuation2 continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.payload = payload;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as it is and the declared
        // return is never reached.
        throw (T) thrown;
    }
}
