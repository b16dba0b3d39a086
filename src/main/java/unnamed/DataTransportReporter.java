/*
 * Sends crash reports through a DataTransport and tracks a progress value from 0 to 100. The value
 * rises while the bounded queue of the single-threaded executor is full and falls while it is not.
 * The queue capacity is the config multiplier truncated to int, so it must be at least 1 for
 * ArrayBlockingQueue to accept it.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DataTransportReporter {
    public final DataTransport transport;
    public final Bounds senderImpl;
    public int progress;
    public long lastUpdateMillis;
    public final ArrayBlockingQueue eventQueue;
    public final int capacity;
    public final long intervalMillis;
    public final ThreadPoolExecutor executor;
    public final double multiplier;
    public final double rateFactor;
    public final long createdAtMillis;

    public DataTransportReporter(DataTransport transport, ReporterConfig config, Bounds senderImpl) {
        double configMultiplier = config.multiplier;
        double configRateFactor = config.rateFactor;
        long configIntervalMillis = config.intervalSeconds * 1000L;
        this.multiplier = configMultiplier;
        this.rateFactor = configRateFactor;
        this.intervalMillis = configIntervalMillis;
        this.transport = transport;
        this.senderImpl = senderImpl;
        this.createdAtMillis = SystemClock.elapsedRealtime();
        this.capacity = (int)this.multiplier;
        this.eventQueue = new ArrayBlockingQueue(this.capacity);
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, this.eventQueue);
        this.progress = 0;
        this.lastUpdateMillis = 0L;
    }

    public final int computeProgress() {
        int n2;
        // The first call starts the clock, so n is 0 and the current progress comes back
        // unchanged.
        if (this.lastUpdateMillis == 0l) {
            this.lastUpdateMillis = System.currentTimeMillis();
        }
        // Counts whole intervals elapsed, so intervalSeconds must be positive or this divides by
        // zero. Example: with a 60 s interval, 150 s elapsed and a full queue, progress 0 gives n
        // 2 and progress 2.
        int n = (int) ((System.currentTimeMillis() - this.lastUpdateMillis) / this.intervalMillis);
        if (this.eventQueue.size() == this.capacity) {
            n2 = Math.min(100, this.progress + n);
        } else {
            n2 = Math.max(0, this.progress - n);
        }
        // The timestamp moves only when progress changes, so a partial interval keeps adding up
        // toward the next step.
        if (this.progress != n2) {
            this.progress = n2;
            this.lastUpdateMillis = System.currentTimeMillis();
        }
        return n2;
    }

    public final void sendReport(ReportWrapper report, TaskCompletionSource taskCompletionSource) {
        String message = "Sending report through Google DataTransport: " + report.reportId;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
        // Uses the monotonic elapsedRealtime clock, as createdAtMillis does, to flag for the
        // callback any report sent within 2 s of construction.
        boolean sentSoonAfterStart = SystemClock.elapsedRealtime() - this.createdAtMillis < 2000L;
        ReportPayload event = report.event;
        TransportRequest request = new TransportRequest(event, Priority.HIGHEST, null);
        this.transport.send(request, new TaskResultCallback(this, taskCompletionSource, sentSoonAfterStart, report));
    }
}
