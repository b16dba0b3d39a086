/*
 * Bridges a DeferredValue to a ValueFuture. A CallbackFuture links the completion callback and the
 * returned future, and a CompletionForwarder registered on the deferred value carries its outcome
 * across.
 */
package unnamed;

public abstract class DeferredConverter
{
    // Wraps the deferred value in a future that is completed from its completion handler.
    public static ValueFuture asListenableFuture(final DeferredValue deferred) {
        final CallbackFuture callbackFuture = new CallbackFuture();
        final CompletionCallback completionCallback = new CompletionCallback();
        callbackFuture.completionCallback = completionCallback;
        final ValueFuture future = new ValueFuture(callbackFuture);
        callbackFuture.future = future;
        callbackFuture.tag = MathUtils.class;
        try {
            deferred.invokeOnCompletion(new CompletionForwarder(0, callbackFuture, deferred));
            // The tag changes from the class object to this label only after registration
            // succeeds.
            callbackFuture.tag = "Deferred.asListenableFuture";
            return future;
        }
        catch (final Exception ex) {
            // A registration failure is reported through the returned future instead of being
            // thrown to the caller.
            future.setException(ex);
            return future;
        }
    }
}
