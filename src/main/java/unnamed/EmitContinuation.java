/*
 * Resumption frame for CollectorState.emit: invokeSuspend stores the incoming result, sets the
 * sign bit of state, then calls emit again with a null first argument and this object.
 */
package unnamed;

public final class EmitContinuation extends SuspendContinuation {
    public Object value;
    public int state;
    public final CollectorState flow;

    public EmitContinuation(final CollectorState prg, final Continuation2 continuation2) {
        super(continuation2);
        this.flow = prg;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        this.value = value;
        this.state |= Integer.MIN_VALUE;
        return this.flow.emit(null, (Continuation2)this);
    }
}
