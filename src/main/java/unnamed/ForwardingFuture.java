/*
 * Presents another ListenableFuture as a Guava AbstractFuture by passing each overridden call
 * straight to the delegate, so listeners, results, timeouts, cancellation and the string form all
 * come from it. Because get, isDone, isCancelled and cancel are overridden, those calls never read
 * this object's own AbstractFuture state.
 */
package unnamed;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ForwardingFuture extends AbstractFuture
{
    public final ListenableFuture delegate;

    public ForwardingFuture(ListenableFuture listenablefuture)
    {
        // getClass() throws NullPointerException for a null delegate before it can be stored.
        listenablefuture.getClass();
        delegate = listenablefuture;
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor)
    {
        delegate.addListener(runnable, executor);
    }

    @Override
    public final boolean cancel(boolean flag)
    {
        return delegate.cancel(flag);
    }

    @Override
    public final Object get()
        throws InterruptedException, ExecutionException
    {
        return delegate.get();
    }

    @Override
    public final Object get(long l, TimeUnit timeunit)
        throws InterruptedException, ExecutionException, TimeoutException
    {
        return delegate.get(l, timeunit);
    }

    @Override
    public final boolean isCancelled()
    {
        return delegate.isCancelled();
    }

    @Override
    public final boolean isDone()
    {
        return delegate.isDone();
    }

    @Override
    public final String toString()
    {
        return delegate.toString();
    }
}
