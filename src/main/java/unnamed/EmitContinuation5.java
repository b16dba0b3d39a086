/*
 * Resumption object for a suspended emit call: invokeSuspend records the resumed result, sets the
 * top bit of switchState, and calls emitter.emit again passing itself.
 */
package unnamed;

public final class EmitContinuation5 extends SuspendContinuation {

    public final FlowTransformer emitter;
    public Object result;
    public int switchState;

    public EmitContinuation5(final FlowTransformer $emitter, final Continuation2 completion) {
        super(completion);
        this.emitter = $emitter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.switchState = switchState | Integer.MIN_VALUE;
        return emitter.emit(null, this);
    }
}
