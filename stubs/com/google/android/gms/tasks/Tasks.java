// Stand-in for com.google.android.gms.tasks.Tasks (play-services-tasks): ready-made tasks, call on an
// executor, whenAll, and the blocking await (refused on the main thread, as the real one).
package com.google.android.gms.tasks;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public final class Tasks {
    private static final Executor DIRECT = Runnable::run;

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        TaskImpl<TResult> t = new TaskImpl<>();
        t.trySetResult(result);
        return t;
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        TaskImpl<TResult> t = new TaskImpl<>();
        t.trySetException(e);
        return t;
    }

    public static <TResult> Task<TResult> forCanceled() {
        TaskImpl<TResult> t = new TaskImpl<>();
        t.trySetCanceled();
        return t;
    }

    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        return call(TaskExecutors.MAIN_THREAD, callable);
    }

    public static <TResult> Task<TResult> call(Executor executor, Callable<TResult> callable) {
        TaskImpl<TResult> t = new TaskImpl<>();
        executor.execute(() -> {
            try {
                t.trySetResult(callable.call());
            } catch (Exception e) {
                t.trySetException(e);
            }
        });
        return t;
    }

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        checkNotMainThread();
        if (!task.isComplete()) {
            TaskImpl<Void> latch = new TaskImpl<>();
            task.addOnCompleteListener(DIRECT, t -> latch.trySetResult(null));
            latch.await();
        }
        return resultOf(task);
    }

    public static <TResult> TResult await(Task<TResult> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        checkNotMainThread();
        if (!task.isComplete()) {
            TaskImpl<Void> latch = new TaskImpl<>();
            task.addOnCompleteListener(DIRECT, t -> latch.trySetResult(null));
            if (!latch.await(unit.toMillis(timeout))) throw new TimeoutException("Timed out waiting for Task");
        }
        return resultOf(task);
    }

    public static Task<Void> whenAll(Collection<? extends Task<?>> tasks) {
        TaskImpl<Void> all = new TaskImpl<>();
        if (tasks == null || tasks.isEmpty()) {
            all.trySetResult(null);
            return all;
        }
        AtomicInteger left = new AtomicInteger(tasks.size());
        List<Exception> failures = new ArrayList<>();
        boolean[] canceled = {false};
        for (Task<?> t : tasks) {
            @SuppressWarnings("unchecked") Task<Object> task = (Task<Object>) t;
            task.addOnCompleteListener(DIRECT, done -> {
                synchronized (failures) {
                    if (done.isCanceled()) canceled[0] = true;
                    else if (!done.isSuccessful()) failures.add(done.getException());
                }
                if (left.decrementAndGet() == 0) {
                    if (!failures.isEmpty()) {
                        all.trySetException(new ExecutionException(failures.size() + " out of " + tasks.size()
                                + " underlying tasks failed", failures.get(0)));
                    } else if (canceled[0]) {
                        all.trySetCanceled();
                    } else {
                        all.trySetResult(null);
                    }
                }
            });
        }
        return all;
    }

    public static Task<Void> whenAll(Task<?>... tasks) {
        return whenAll(Arrays.asList(tasks));
    }

    public static Task<List<Task<?>>> whenAllComplete(Collection<? extends Task<?>> tasks) {
        List<Task<?>> list = new ArrayList<>(tasks);
        TaskImpl<List<Task<?>>> out = new TaskImpl<>();
        TaskImpl.forward(whenAll(list).continueWith(DIRECT, t -> list), out);
        return out;
    }

    public static <TResult> Task<List<TResult>> whenAllSuccess(Collection<? extends Task<TResult>> tasks) {
        List<Task<TResult>> list = new ArrayList<>(tasks);
        return whenAll(list).continueWith(DIRECT, t -> {
            if (!t.isSuccessful()) throw t.getException() != null ? t.getException() : new ExecutionException("canceled", null);
            List<TResult> results = new ArrayList<>();
            for (Task<TResult> each : list) results.add(each.getResult());
            return results;
        });
    }

    private static void checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main application thread");
        }
    }

    private static <TResult> TResult resultOf(Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) return task.getResult();
        if (task.isCanceled()) throw new java.util.concurrent.CancellationException("Task is already canceled");
        throw new ExecutionException(task.getException());
    }
}
