// Stand-in for play-services-tasks' internal task implementation (zzw): completes once, keeps its result
// or exception and runs the listeners on their executors (the main looper by default).
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class TaskImpl<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private final CountDownLatch done = new CountDownLatch(1);
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    // ---------------------------------------------------------------- completion

    public boolean trySetResult(TResult value) {
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            result = value;
        }
        finish();
        return true;
    }

    public boolean trySetException(Exception e) {
        if (e == null) throw new NullPointerException("Exception must not be null");
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            exception = e;
        }
        finish();
        return true;
    }

    public boolean trySetCanceled() {
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            canceled = true;
        }
        finish();
        return true;
    }

    boolean await(long millis) throws InterruptedException {
        return done.await(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private void finish() {
        done.countDown();
        List<Runnable> toRun;
        synchronized (lock) {
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) r.run();
    }

    /** Runs r (through its executor) once the task is complete. */
    private void whenDone(Runnable r) {
        synchronized (lock) {
            if (!complete) {
                pending.add(r);
                return;
            }
        }
        r.run();
    }

    // ---------------------------------------------------------------- state

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (canceled) throw new CancellationException("Task is already canceled.");
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    // ---------------------------------------------------------------- listeners

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        whenDone(() -> executor.execute(() -> {
            if (isSuccessful()) listener.onSuccess(result);
        }));
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        whenDone(() -> executor.execute(() -> {
            if (!isSuccessful() && !isCanceled()) listener.onFailure(getException());
        }));
        return this;
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        whenDone(() -> executor.execute(() -> listener.onComplete(this)));
        return this;
    }

    /**
     * The activity is ignored and the listener stays registered until the task completes, whereas
     * the real Activity-scoped listener is removed when that activity stops.
     */
    @Override
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
        return addOnCanceledListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        whenDone(() -> executor.execute(() -> {
            if (isCanceled()) listener.onCanceled();
        }));
        return this;
    }

    // ---------------------------------------------------------------- continuations

    @Override
    public <R> Task<R> continueWith(Continuation<TResult, R> continuation) {
        return continueWith(TaskExecutors.MAIN_THREAD, continuation);
    }

    @Override
    public <R> Task<R> continueWith(Executor executor, Continuation<TResult, R> continuation) {
        TaskImpl<R> next = new TaskImpl<>();
        whenDone(() -> executor.execute(() -> {
            try {
                next.trySetResult(continuation.then(this));
            } catch (RuntimeExecutionException e) {
                next.trySetException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            } catch (Exception e) {
                next.trySetException(e);
            }
        }));
        return next;
    }

    @Override
    public <R> Task<R> continueWithTask(Continuation<TResult, Task<R>> continuation) {
        return continueWithTask(TaskExecutors.MAIN_THREAD, continuation);
    }

    @Override
    public <R> Task<R> continueWithTask(Executor executor, Continuation<TResult, Task<R>> continuation) {
        TaskImpl<R> next = new TaskImpl<>();
        whenDone(() -> executor.execute(() -> {
            try {
                Task<R> inner = continuation.then(this);
                if (inner == null) {
                    next.trySetException(new NullPointerException("Continuation returned null"));
                } else {
                    forward(inner, next);
                }
            } catch (RuntimeExecutionException e) {
                next.trySetException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            } catch (Exception e) {
                next.trySetException(e);
            }
        }));
        return next;
    }

    private static final Executor DIRECT = Runnable::run;

    static <R> void forward(Task<R> from, TaskImpl<R> to) {
        from.addOnCompleteListener(DIRECT, t -> {
            if (t.isCanceled()) to.trySetCanceled();
            else if (t.isSuccessful()) to.trySetResult(t.getResult());
            else to.trySetException(t.getException());
        });
    }

    /** java.util.concurrent.CancellationException under the name the real class throws. */
    static final class CancellationException extends java.util.concurrent.CancellationException {
        CancellationException(String message) {
            super(message);
        }
    }
}
