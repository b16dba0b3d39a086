/*
 * Resumption record for a suspending FlowOperator.process call. invokeSuspend stores the result,
 * sets the sign bit of state, and calls process again with this continuation.
 */
package unnamed;

public final class DelegateContinuation extends SuspendContinuation {
    public final FlowOperator owner;
    public int state;
    public Object result;

    public DelegateContinuation(FlowOperator operator, SuspendContinuation completion) {
        super(completion);
        owner = operator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return owner.process(null, this);
    }
}
