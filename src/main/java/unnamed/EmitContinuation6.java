/*
 * Continuation for a suspending FlowCollectorAdapter.emit call. On resume it saves the result,
 * sets the top bit of state, and reenters emit with itself.
 */
package unnamed;

public final class EmitContinuation6 extends SuspendContinuation {
    public final FlowCollectorAdapter owner;
    public int state;
    public Object result;

    public EmitContinuation6(FlowCollectorAdapter ashFlow, Continuation2 aContinuation2) {
        super(aContinuation2);
        owner = ashFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
