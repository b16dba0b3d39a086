/*
 * Wraps a TaskWorker as a Runnable with a pending state, cancel and finish flags, and a TaskFuture
 * built around a TaskCallable that refers back to this task. Results go to the main thread through
 * one Handler shared by every instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundTask implements Runnable {

    public static Handler mainHandler;
    public final AtomicBoolean cancelledFlag;
    public volatile TaskState state;
    public final TaskWorker worker;
    public final TaskFuture resultFuture;
    public final AtomicBoolean finishedFlag;

    public BackgroundTask(TaskWorker worker) {
        this.worker = worker;
        this.state = TaskState.PENDING;
        this.cancelledFlag = new AtomicBoolean();
        this.finishedFlag = new AtomicBoolean();

        TaskCallable callable = new TaskCallable(this, 0);
        TaskFuture resultFuture = new TaskFuture(this, callable);
        this.resultFuture = resultFuture;
    }

    public final void postToMainThread(Object obj) {
        Handler handler;
        // Creates the shared main-looper Handler lazily under the class lock, so concurrent
        // callers build it at most once.
        synchronized (BackgroundTask.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        handler.post(new MainThreadRunnable(5, this, obj));
    }

    @Override
    public final void run() {
        worker.execute();
    }
}
