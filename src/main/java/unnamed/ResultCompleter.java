/*
 * Status callback that, depending on mode, either drains a pending result and completes a
 * TaskCompletionSource, or drops the pending result from a PendingRegistry's collection. The
 * constructor fixes the mode: the registry constructor sets 1 and the TaskCompletionSource
 * constructor sets 0.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class ResultCompleter {
    public final BasePendingResult pendingResult;
    public final Object callback;

    // 0: completes a TaskCompletionSource, 1: removes the result from a PendingRegistry
    public final int mode;

    public final void onResult(Status status) {
        switch(this.mode) {
            case 0: {
                // If z() is false, the source fails with an exception built from the status; if
                // true, the pending result is drained first and the source completes with null.
                if(status.z()) {
                    BasePendingResult pendingResult = this.pendingResult;
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    Checks.check("Result has already been consumed.", !pendingResult.g);
                    try {
                        // A zero-timeout await only polls; a false result hands Status.k to c, and
                        // an interrupt hands Status.i instead, before the ready check runs.
                        if(!pendingResult.b.await(0L, unit)) {
                            pendingResult.c(Status.k);
                        }
                    }
                    catch(InterruptedException interrupted) {
                        pendingResult.c(Status.i);
                    }

                    Checks.check("Result is not ready.", pendingResult.d());
                    ResultHolder result;
                    // The checks are repeated under the lock on a, so taking and clearing e and
                    // setting g happen as one step with respect to other holders of that lock.
                    synchronized(pendingResult.a) {
                        Checks.check("Result has already been consumed.", !pendingResult.g);
                        Checks.check("Result is not ready.", pendingResult.d());
                        result = pendingResult.e;
                        pendingResult.e = null;
                        pendingResult.g = true;
                    }

                    // The task completes only when d's getAndSet(null) returns null; otherwise
                    // Failures.fail() runs and the source is left as it was.
                    if(pendingResult.d.getAndSet(null) == null) {
                        Checks.checkNull(result);
                        ((TaskCompletionSource)this.callback).setResult(null);
                    }
                    else {
                        Failures.fail();
                    }
                }
                else {
                    ((TaskCompletionSource)this.callback).setException(StatusExceptions.fromStatus(status));
                }
                return;
            }
            default: {
                ((PendingRegistry)this.callback).pendingResults.remove(this.pendingResult);
                return;
            }
        }
    }

    public ResultCompleter(PendingRegistry registry, BasePendingResult pendingResult) {
        this.mode = 1;
        this.pendingResult = pendingResult;
        // A null registry throws NullPointerException here, before any field depends on it.
        Objects.requireNonNull(registry);
        this.callback = registry;
    }

    public ResultCompleter(BasePendingResult pendingResult, TaskCompletionSource completionSource, CounterFunction counter) {
        this.mode = 0;
        this.pendingResult = pendingResult;
        this.callback = completionSource;
    }
}
