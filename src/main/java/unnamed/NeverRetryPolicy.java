/*
 * Coroutine whose handleException always returns false, declining to handle any exception itself.
 */
package unnamed;

public final class NeverRetryPolicy extends BaseCoroutine
{
	public NeverRetryPolicy(final ContinuationCallback continuation, final ExecutionContext context) {
		super(continuation, context);
	}

	@Override
    public final boolean handleException(final Throwable t) {
		return false;
     }
}
