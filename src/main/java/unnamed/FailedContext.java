/*
 * Pairs a coroutine context with a throwable; every context operation is forwarded unchanged to
 * delegate, so none of these methods ever reads error.
 */
package unnamed;

public final class FailedContext implements CoroutineContext {
    public final CoroutineContext delegate;
    public final Throwable error;

    public FailedContext(final CoroutineContext delegate, final Throwable error) {
        this.delegate = delegate;
        this.error = error;
    }

    @Override
    public Object fold(final Object r, final Function2 function) {
        return this.delegate.fold(r, function);
    }

    @Override
    public CoroutineContextElement get(final CoroutineContextKey key) {
        return this.delegate.get(key);
    }

    @Override
    public CoroutineContext minusKey(final CoroutineContextKey key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public CoroutineContext plus(final CoroutineContext coroutineContext) {
        // The result comes straight from the delegate, so like minusKey it is no longer a
        // FailedContext and drops error.
        return this.delegate.plus(coroutineContext);
    }
}
