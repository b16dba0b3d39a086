/*
 * Resumption frame for SuspendTask.execute: invokeSuspend saves the result, sets the top bit of
 * state by OR-ing Integer.MIN_VALUE, and calls parent.execute(0, null, this), handing back this
 * frame with its label, result and owner.
 */
package unnamed;

public final class SuspendingContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public SuspendTask owner;
    public int state;
    public final SuspendTask parent;

    public SuspendingContinuation(SuspendTask task, CoroutineCallback completion) {
        super(completion);
        this.parent = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.parent.execute(0, null, this);
    }
}
