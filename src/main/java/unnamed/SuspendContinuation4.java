/*
 * State object for a suspending call on a ContinuationOwner. The result fields persist across
 * suspension, and invokeSuspend saves the resumed value in result2, then re-enters owner.resume
 * with this same object.
 */
package unnamed;

public final class SuspendContinuation4 extends Continuation3 {
    public int result;
    public Object result2;
    public final ContinuationOwner owner;

    public SuspendContinuation4(ContinuationOwner owner, Continuation3 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result2 = obj;
        // mark the call as a resumption
        this.result |= Integer.MIN_VALUE;
        return owner.resume(this);
    }
}
