/*
 * Base for a closeable client of a shared on-device text detector. Construction adds one to the
 * detector's active count and submits a startup task on the given executor. That task can be
 * aborted through this object's cancellation token and has a failure listener attached. close is
 * also bound to the destroy lifecycle event. It cancels that token and queues a detector task on
 * the same executor.
 */
package unnamed;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MobileVisionBase implements Closeable, LifecycleAware {
    public static final TaggedLogger LOGGER = new TaggedLogger("MobileVisionBase", "");
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final OnDeviceTextDetector detector;
    public final CancellationTokenSource cancellationTokenSource;
    public final Executor executor;

    public MobileVisionBase(OnDeviceTextDetector resource, Executor executor) {
        this.detector = resource;
        CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        this.cancellationTokenSource = cancellationTokenSource;
        this.executor = executor;
        resource.activeCount.incrementAndGet();
        resource.submitCancellable(executor, StartupCallable.INSTANCE, cancellationTokenSource.getToken()).addOnFailureListener(StartupFailureListener.INSTANCE);
    }

    @Override
    @OnLifecycle(LifecycleEvent.ON_DESTROY)
    public synchronized void close() {
        // getAndSet makes the body run once; every later call returns immediately.
        if (this.closed.getAndSet(true)) {
            return;
        }
        this.cancellationTokenSource.cancel();
        OnDeviceTextDetector onDeviceTextDetector = this.detector;
        Executor executor = this.executor;
        // Fails when the detector's active count is not positive.
        Checks.checkState(onDeviceTextDetector.activeCount.get() > 0);
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        onDeviceTextDetector.taskQueue.enqueue(new TaskRunnable(onDeviceTextDetector, false, taskCompletionSource, 24), executor);
        // The task is fetched but not awaited, so close does not wait for the queued work.
        taskCompletionSource.getTask();
    }
}
