/*
 * Completion listener that settles a TaskCompletionSource: a non-null exception fails it,
 * otherwise it completes with the stored result. When waitForReturnValueOnBackgroundThread is set,
 * completion first waits on a latch handed to a new DispatchRunnable2 thread. The wait ends when
 * that latch opens or when the time runs out.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class TaskResultCallback implements CompletionListener {
    public final TaskResult result;
    public final boolean waitForReturnValueOnBackgroundThread;
    public final BackgroundWorker worker;
    public final TaskCompletionSource completionSource;

    public TaskResultCallback(BackgroundWorker worker, TaskCompletionSource completionSource, boolean waitForReturnValueOnBackgroundThread, TaskResult result) {
        this.worker = worker;
        this.completionSource = completionSource;
        this.waitForReturnValueOnBackgroundThread = waitForReturnValueOnBackgroundThread;
        this.result = result;
    }

    @Override
    public final void onComplete(Exception exc) {
        if (exc != null) {
            this.completionSource.trySetException(exc);
            return;
        }
        if (this.waitForReturnValueOnBackgroundThread) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            new Thread(new DispatchRunnable2(1, this.worker, countDownLatch)).start();
            ExecutorService executorService = SharedExecutors.EXECUTOR;
            // Waits up to two seconds in total, even across interrupts.
            long remainingNanos = 2000000000L;
            long deadline = System.nanoTime() + 2000000000L;
            boolean interrupted = false;
            while (true) {
                try {
                    // The timeout result of await is ignored, so the source completes even if the
                    // latch never reaches zero.
                    countDownLatch.await(remainingNanos, TimeUnit.NANOSECONDS);
                    break;
                } catch (InterruptedException ignored) {
                    interrupted = true;
                    // Each retry waits only for the time left before the fixed deadline; an
                    // interrupt after 0.5 s leaves 1.5 s.
                    remainingNanos = deadline - System.nanoTime();
                } catch (Throwable th) {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    throw th;
                }
            }
            // Restores the interrupt status that the caught exception cleared, once waiting ends.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        this.completionSource.trySetResult(this.result);
    }
}
