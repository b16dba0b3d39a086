/*
 * Resumes a suspended fetch call on its DeviceInfo owner by storing the resumed result and calling
 * fetch again with itself as the continuation.
 */
package unnamed;

/**
 * Holds a [Continuation] corresponding to an invocation of a suspend function.
 */
public final class FlowContinuation extends SuspendContinuation {
    public Object result;
    public int state;
    public final DeviceInfo owner;

    public FlowContinuation(DeviceInfo owner, SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state before fetch is re-entered, leaving the lower bits as they
        // were.
        this.state |= Integer.MIN_VALUE;
        Object next = this.owner.fetch(0, null, this);
        return next;
    }
}
