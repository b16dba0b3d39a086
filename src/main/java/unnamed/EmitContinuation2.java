/*
 * Resumption state for a suspended emit: invokeSuspend stores the resumed value, marks label and
 * calls flow.emit again with itself as the continuation.
 */
package unnamed;

public final class EmitContinuation2 extends SuspendContinuation {
    public Object result;
    public int label;
    public final FlowCollectorAdapter flow;

    public EmitContinuation2(FlowCollectorAdapter collector, Continuation2 continuation) {
        super(continuation);
        this.flow = collector;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // ORs in the sign bit and leaves the low 31 bits alone, e.g. label 1 becomes 0x80000001.
        this.label |= 0x80000000;
        return this.flow.emit(null, this);
    }
}
