/*
 * Holds the resume point and result of a suspended collect call on a flow; invokeSuspend stores
 * the result, marks the label and re-enters collect with itself as the continuation.
 */
package unnamed;

public final class CollectContinuation extends SuspendContinuation {
    public final FlowSource flow;
    public int label;
    public CollectorState pendingState;
    public Object result;

    public CollectContinuation(FlowSource flow, Continuation2 continuation2) {
        super(continuation2);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
