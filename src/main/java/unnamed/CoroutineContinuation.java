/*
 * Holds continuation state for a suspending function. On resume it saves the result and re-enters
 * the function with itself, so the function can continue from its saved label.
 */
package unnamed;

public final class CoroutineContinuation extends SuspendContinuation {
    public AdContext adContext;
    public Object result;
    public int label;
    public final SuspendingFunction function;

    public CoroutineContinuation(SuspendingFunction suspendingFunction, SuspendContinuation suspendContinuation) {
        super(suspendContinuation);
        this.function = suspendingFunction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.function.invoke(null, false, this);
    }
}
