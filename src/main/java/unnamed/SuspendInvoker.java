/*
 * Continuation step that rethrows a failed result and otherwise passes the result through
 * unchanged.
 */
package unnamed;

public final class SuspendInvoker extends SuspendContinuation {
    public SuspendInvoker(CompletionHandle completion, ExecutionContext context) {
        super(completion, context);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwIfFailed(result);
        return result;
    }
}
