/*
 * Creates a CompleterFuture by linking it to a BillingCallback and handing the callback to a
 * resolver. If the resolver throws, the exception becomes the future's failed result.
 */
package unnamed;

public abstract class TaskFactory {
    public static final PrimitiveFactory SHARED_OPTIONS;

    static {
        SHARED_OPTIONS = new PrimitiveFactory(5);
    }

    public static CompleterFuture createTask(FutureResolver resolver) {
        BillingCallback callback = new BillingCallback();
        callback.cancellation = new PendingResult();
        CompleterFuture future = new CompleterFuture(callback);
        callback.future = future;
        // The resolver's class is the tag until resolve returns its own tag.
        callback.tag = resolver.getClass();
        try {
            Object tag = resolver.resolve(callback);
            callback.tag = tag;
            return future;
        }
        catch(Exception e) {
            // the resolver failed: complete the future with the exception
            FailureHolder failure = new FailureHolder(e);
            InnerFuture inner = future.inner;
            StateUpdater updater = FutureCore.UPDATER;
            // The compare-and-set from null fails if a result is already set, e.g. if the resolver
            // completed the future before throwing; in that case the exception is dropped.
            if(updater.compareAndSetValue(inner, null, failure)) {
                FutureCore.complete(inner);
            }

            return future;
        }
    }
}
