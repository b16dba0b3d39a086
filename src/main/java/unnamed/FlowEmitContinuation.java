/*
 * Holds the resume state of a suspended emit call on collector: invokeSuspend saves the result,
 * sets the sign bit of label so it reads negative, and re-enters emit with this continuation.
 */
package unnamed;

public final class FlowEmitContinuation extends Continuation3 {
    public int label;
    public Object result;
    public final FlowCollectorAdapter collector;

    public FlowEmitContinuation(FlowCollectorAdapter flowCollectorAdapter, Continuation2 continuation2) {
        super(continuation2);
        this.collector = flowCollectorAdapter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
