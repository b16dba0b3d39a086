/*
 * A measurement component that checks connectivity and schedules uploads of measurement batches.
 * uploadBatch checks the batch URL on the worker thread, serializes the payload, and hands a
 * MeasurementUploadTask to the runtime's scheduler. If the URL cannot be parsed, the error is
 * logged and the batch is dropped.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

public final class MeasurementUploader extends MeasurementComponent {
    public final int serviceFlags;

    public MeasurementUploader(MeasurementServiceHost serviceHost, int i) {
        super(serviceHost);
        this.serviceFlags = i;
    }

    private final void releaseResources() {
    }

    private final void resetState() {
    }

    @Override
    public final void initialize() {
        int flags = this.serviceFlags;
    }

    /**
     * Reports false when the connectivity service is missing, when reading the active network
     * throws SecurityException, or when no connected network is active.
     */
    public boolean isNetworkAvailable() {
        checkInitialized();
        ConnectivityManager connectivityManager = (ConnectivityManager) ((MeasurementRuntime) runtime).context.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            try {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException unused) {
                return false;
            }
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void uploadBatch(String appId, MeasurementBatch measurementBatch, BatchPayload payload, UploadCallback callback) {
        String urlString = measurementBatch.url;
        MeasurementRuntime runtime = (MeasurementRuntime) this.runtime;
        checkOnWorkerThread();
        checkInitialized();
        try {
            // Going through URI rejects malformed strings with URISyntaxException. toURL adds
            // IllegalArgumentException for a non-absolute URI and MalformedURLException for an
            // unknown protocol, and all three land in the catch below.
            URL url = new URI(urlString).toURL();
            serviceHost.ensureReady();
            byte[] bytes = payload.toByteArray();
            WorkerScheduler scheduler = runtime.scheduler;
            MeasurementRuntime.requireInitialized(scheduler);
            Map headers;
            // Null batch headers become an empty map, so the task never receives null headers.
            scheduler.schedule(new MeasurementUploadTask(this, appId, url, bytes, (headers = measurementBatch.headers) == null ? Collections.EMPTY_MAP : headers, callback));
        } catch (IllegalArgumentException | MalformedURLException | URISyntaxException e) {
            MeasurementLogger logger = runtime.logger;
            MeasurementRuntime.requireInitialized(logger);
            logger.errorLog.log("Failed to parse URL. Not uploading MeasurementBatch. appId", MeasurementLogger.appIdForLog(appId), urlString);
        }
    }
}
