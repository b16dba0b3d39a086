/*
 * Continuation frame that stores each resumed result and reenters CoroutineOwner.execute with
 * itself.
 */
package unnamed;

public final class SuspendState extends SuspendContinuation {
    public final CoroutineOwner owner;
    public Object result;
    public int flags;

    public SuspendState(CoroutineOwner owner, SuspendContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of flags and keeps the other bits, so execute receives this frame with
        // that bit set.
        this.flags |= Integer.MIN_VALUE;
        return CoroutineOwner.execute(this.owner, this);
    }
}
