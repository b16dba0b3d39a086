/*
 * Continuation for AsyncOperation.execute: on resume it stores the result and calls execute again
 * with itself.
 */
package unnamed;

public final class SuspendStateMachine extends SuspendContinuation {
    public Object result;
    public int label;
    public final AsyncOperation owner;

    public SuspendStateMachine(AsyncOperation owner, Continuation2 continuation2) {
        super(continuation2);
        this.owner = owner;
    }

    @Override // unnamed.SuspendContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells execute it is being re-entered with this
        // continuation, not called fresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
