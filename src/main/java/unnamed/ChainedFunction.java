/*
 * Async function whose step is chosen by a kind code fixed at construction. Each branch casts the
 * stored target and the input to the types that branch expects, so a wrong pairing throws
 * ClassCastException.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class ChainedFunction implements FutureFunction {
    public final int kind;
    public final Object target;

    public ChainedFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final ListenableFuture apply(Object input) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                ads_mobile_sdk.jz2 source = (ads_mobile_sdk.jz2) target;
                Integer count = (Integer) input;
                return source.c.a();
            }
            case 1: {
                ads_mobile_sdk.on3 loader = (ads_mobile_sdk.on3) target;
                Boolean flag = (Boolean) input;
                ads_mobile_sdk.iw3 storage = loader.b;
                ads_mobile_sdk.b34 eventTracker = storage.c;
                ads_mobile_sdk.is0 eventId = ads_mobile_sdk.is0.EVENT_ID_DG_STORAGE_GET_PROGRAM;
                // Submits a program-load task to the storage's executor and registers that future
                // with the event tracker under the get-program event. The same future that is
                // tracked is the one returned to the caller.
                ProgramLoadTask task = new ProgramLoadTask(storage, 0);
                TrackedFuture future = FutureUtils.submit(storage.b, task);
                eventTracker.a(eventId, (ObservableFuture) future);
                return future;
            }
            default: {
                ads_mobile_sdk.sn3 session = (ads_mobile_sdk.sn3) target;
                Throwable error = (Throwable) input;
                // When the session's m flag is set, the error is replaced by a fallback chained on
                // session.d.d() with the direct executor. Otherwise the original error comes back
                // as a failed future.
                return session.m ? FutureUtils.transform(session.d.d(), new FallbackFunction(session, 1), DirectExecutor.INSTANCE) : FutureUtils.immediateFailedFuture(error);
            }
        }
    }
}
