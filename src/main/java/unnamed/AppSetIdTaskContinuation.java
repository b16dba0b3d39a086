/*
 * Serves four unrelated roles through one Object field, `source`, and each method casts it its own
 * way: `createRequest` casts it to `RequestSource`, `process` to `byte[]`, `then` to
 * `AppSetIdClientImpl` and `getEngine` to `CipherFactory`. A method whose cast does not match what
 * `source` holds throws `ClassCastException`. `process` clears finished results for the lookups
 * named in a parsed message, then flushes the notifier once. `then` turns some App Set ID failures
 * into a fallback or into clearer errors.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.measurement.zzaeh;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.NoSuchAlgorithmException;
import java.util.Collection;

import javax.crypto.NoSuchPaddingException;

public final class AppSetIdTaskContinuation implements TaskProcessor, Continuation, TaskCallback {
    public Object source;

    public AppSetIdTaskContinuation(Object source) {
        this.source = source;
    }

    /**
     * Here `source` must be a `RequestSource`; `str` and `z` pass straight to the constructor.
     */
    public AppSetIdRequest createRequest(String str, boolean z) {
        return new AppSetIdRequest(str, (RequestSource)this.source, z);
    }

    @Override
    public void process(Object obj) {
        Dispatch dispatch = (Dispatch)obj;
        try {
            ProtoRegistry registry = ProtoRegistry.DEFAULT;
            int flags = ProtoRuntime.FLAGS;
            Proto parseFrom = Proto.parseFrom((byte[])this.source, ProtoRegistry.EMPTY);
            boolean z = false;
            // `z` records whether the notifier has been flushed, so one call flushes at most once
            // however many listeners match.
            for (Object obj2 : dispatch.dispatcher.listeners) {
                Listener listener = (Listener)obj2;
                Collection<String> cs = parseFrom.getValues();
                listener.getClass();
                Table table = Lookup.table;
                table.getClass();
                boolean z2 = false;
                // A null or empty value list leaves `z2` false, so that listener causes no flush.
                if (!(cs == null || cs.isEmpty())) {
                    for (String str : cs) {
                        Slot slot = (Slot)table.entries.get(str);
                        // Values that have no entry in the shared `Lookup.table` are skipped.
                        if (slot != null) {
                            Lookup lookup = slot.lookup;
                            if (!(!lookup.pending)) {
                                Snapshot snapshot = lookup.result;
                                // The result of a pending lookup is dropped when it is complete,
                                // when its position state is 3 or when its checker is ready; this
                                // test without the lock is only a pre-check.
                                if (snapshot != null && (snapshot.complete || ((ItemPosition)snapshot.position).state == 3 || lookup.checker.isReady())) {
                                    // Re-check under the lock before dropping the stale result
                                    synchronized (lookup) {
                                        Snapshot snapshot2 = lookup.result;
                                        if (!(snapshot2 == null) && (snapshot2.complete || ((ItemPosition)snapshot2.position).state == 3 || lookup.checker.isReady())) {
                                            lookup.result = null;
                                            lookup.counter.value.incrementAndGet();
                                        }
                                    }
                                }
                            }
                            // Only a matched lookup that is not pending sets `z2`.
                            z2 |= !lookup.pending;
                        }
                    }
                }
                if (z2 && !z) {
                    z = true;
                    dispatch.notifier.flush();
                }
            }
            return;
        } catch (zzaeh unused) {
            dispatch.getClass();
            return;
        }
    }

    @Override
    public Object then(Task task) {
        AppSetIdClientImpl appSetIdClientImpl = (AppSetIdClientImpl)this.source;
        // Successful and canceled tasks pass through untouched; only failures are remapped.
        if (task.isSuccessful() || task.isCanceled()) {
            return task;
        }
        Exception exception = task.getException();
        if (exception instanceof ApiException) {
            int statusCode = ((ApiException)exception).getStatusCode();
            // These failures fall back to the locally stored app set ID
            if (statusCode == 43001 || statusCode == 43002 || statusCode == 43003 || statusCode == 17) {
                return appSetIdClientImpl.appSetIdStore.getAppSetIdInfo();
            }
            // Statuses 43000 and 15 become new failed tasks with readable messages; any other
            // status, or a failure that is not an `ApiException`, returns the original task.
            if (statusCode == 43000) {
                return Tasks.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
            }
            if (statusCode == 15) {
                return Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
            }
        }
        return task;
    }

    @Override
    public Object getEngine(String str) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // The `CipherFactory` gets a null second argument, and its checked exceptions propagate.
        return ((CipherFactory)this.source).create(str, null);
    }

    /**
     * Leaves `source` null, so each method's cast yields null until the field is set.
     */
    public AppSetIdTaskContinuation() {
    }
}
