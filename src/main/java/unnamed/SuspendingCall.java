/*
 * Continuation that, when resumed, stores the incoming result and ORs the sign bit into label,
 * keeping its lower bits. It then re-enters CoroutineUtils.run with itself.
 */
package unnamed;

public final class SuspendingCall extends SuspendContinuation {
    public int label;
    public Object result;
    public ErrorHolder resultHolder;

    public SuspendingCall(ContinuationFrame continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CoroutineUtils.run((Object) null, (Object) null, this);
    }
}
