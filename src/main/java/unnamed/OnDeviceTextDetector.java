/*
 * Wraps a TextDetector so that detect runs under the instance lock, times each call and records
 * the outcome. recordLatency sends three reports: an event-logger entry, an aggregated request run
 * on BackgroundExecutor, and an ApiClient request rate-limited by lastReport. submitCancellable
 * schedules work on a static queue shared by all instances and links the caller's cancellation
 * token to the returned task. isFirstInvocation is static and is cleared after the first
 * successful detection in the process.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class OnDeviceTextDetector {
  /**
   * Static, so every instance queues its tasks on one executor.
   */
  public static final TaskExecutor sharedTaskQueue = new TaskExecutor();
  public final EventLogger eventLogger;
  public final TextDetector detector;
  public final DetectorOptions options;
  public final TaskExecutor taskQueue;
  public final LatencyHolder latencyTracker;
  /**
   * submitCancellable requires this to be above zero.
   */
  public final AtomicInteger activeCount = new AtomicInteger(0);
  public final AtomicBoolean closed = new AtomicBoolean(false);
    public static boolean isFirstInvocation = true;

  public OnDeviceTextDetector(
      EventLogger metricLogger,
      TextDetector detector,
      DetectorOptions options) {
    this.options = Objects.requireNonNull(options);
      taskQueue = sharedTaskQueue;
      eventLogger = metricLogger;
      this.detector = detector;
      Context context = SdkContext.getInstance().getApplicationContext();
      latencyTracker = new LatencyHolder();
      ApiRequestMetadata apiRequestMetadata =
              new ApiRequestMetadata("mlkit:vision");
      ((LatencyHolder) (latencyTracker)).lastReport = new AtomicLong(-1L);
      ApiClient requestQueue = new ApiClient(context, null, ApiClient.API, apiRequestMetadata, ApiOptions.DEFAULT);
      ((LatencyHolder) (latencyTracker)).apiClient = requestQueue;
  }

  public final Task submitCancellable(Executor taskExecutor, Callable task, CancellationToken cancellation) {
    Checks.checkState(activeCount.get() > 0);
    // An already-cancelled token yields a cancelled task, and nothing is scheduled.
    if (cancellation.isCancellationRequested()) {
      return Tasks.forCanceled();
    }
    CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    // The returned task comes from a completion source tied to a fresh token source; the runnable
    // and relay get that source, the caller's token and the executor.
    final TaskCompletionSource taskCompletionSource =
        new TaskCompletionSource(cancellationTokenSource.getToken());
    final TaskCompletionRelay relay =
        new TaskCompletionRelay(
                taskExecutor,
                cancellation,
                cancellationTokenSource,
                taskCompletionSource);
    
    taskQueue.execute(new DetectionRunnable(this, cancellation, cancellationTokenSource, task, taskCompletionSource, 4), relay);
    return taskCompletionSource.getTask();
  }

  public final DetectedText detect(DetectionImage inputImage) throws MlKitException {
      DetectedText result;
      // Holding the instance lock means each detector runs one detection at a time, and latency is
      // recorded inside the same lock.
      synchronized(this) {
        long startTime;
        startTime = SystemClock.elapsedRealtime();
        try {
            result = detector.detect(inputImage);
            recordLatency(ErrorCode.NO_ERROR, startTime, inputImage);
            isFirstInvocation = false;
        } catch (MlKitException exception) {
            // An exception whose a equals 14 is recorded as MODEL_NOT_DOWNLOADED and any other as
            // UNKNOWN_ERROR; it is rethrown after recording.
            recordLatency(exception.a == 14 ? ErrorCode.MODEL_NOT_DOWNLOADED : ErrorCode.UNKNOWN_ERROR, startTime, inputImage);
            throw exception;
        }
    }
    return result;
  }

  public final void recordLatency(ErrorCode errorCode, long startTimeMillis, DetectionImage inputImage) {
    long timeSpent = SystemClock.elapsedRealtime() - startTimeMillis;
      EventLogger logger = eventLogger;
    
    LatencyRecordRunnable r = new LatencyRecordRunnable(this, timeSpent, errorCode, inputImage);
      
    logger.log(r, MetricType.ON_DEVICE_TEXT_DETECT);
    
    // Builds the aggregated record with the error code, the first-invocation flag and LATIN script
    // options, then encodes it for the background report.
    ModelRequest dataB = new ModelRequest(14, false);
    dataB.errorCode = errorCode;
    dataB.firstInvocation = isFirstInvocation;
    CallbackWrapper b0 = new CallbackWrapper(0);
    b0.script = ScriptType.LATIN;
    dataB.options = new RecognizerOptions(b0);
    EncodedRequest json = new EncodedRequest(dataB);
    ReportCallback callback = new ReportCallback(this, 6);
    BackgroundExecutor.INSTANCE.execute(new LatencyReportTask(logger, MetricType.AGGREGATED_ON_DEVICE_TEXT_DETECTION, json, timeSpent, callback));
    
    long currentTimeStamp = System.currentTimeMillis();
    // The start is rebuilt on the wall clock because startTimeMillis came from elapsedRealtime;
    // with now at 1,000,000 and 250 ms spent, the start is 999,750.
    long startTimeStamp = currentTimeStamp - timeSpent;
    LatencyHolder loggerInScope = latencyTracker;

    int customView;
    if (options.isRemote()) {
        customView = 24317;
    } else {
        int androidX = 24306;
        customView = androidX;
    }

    int actualHash = errorCode.getValue();
    // Locking the tracker keeps the rate check and the request together across threads.
    synchronized(loggerInScope) {
      AtomicLong timestamp = (AtomicLong) (loggerInScope).lastReport;
      long elapsedTime = SystemClock.elapsedRealtime();
      // Report at most once every 30 minutes.
      if (timestamp.get() == -1 || elapsedTime - timestamp.get() > 1800000L) {
        ApiClient requestQueue = (ApiClient) loggerInScope.apiClient;
        PendingRequest request = new PendingRequest(0, Arrays.asList(new LatencyEvent[]{new LatencyEvent(customView, actualHash, 0, startTimeStamp, currentTimeStamp, null, null, 0, -1)}));
        Task pendingTask = requestQueue.submitRequest(request);
        // A failed request invokes a listener given this elapsed time and the tracker.
        AtomicLongResetListener listener = new AtomicLongResetListener(elapsedTime, 2, loggerInScope);
        pendingTask.addOnFailureListener(listener);
      }
    }
  }
}
