/*
 * Continuation that stores the value it is resumed with, marks resumeState, and then calls
 * CoroutineUtils.runSuspend again with itself.
 */
package unnamed;

public final class SuspendContinuation5 extends SuspendContinuation {

    public Object result;
    public int resumeState;
    public ErrorHolder continuation;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit and keeps the lower bits, so 2 becomes
        // 0x80000002.
        this.resumeState |= Integer.MIN_VALUE;
        return CoroutineUtils.runSuspend(null, this);
    }

    public SuspendContinuation5(Continuation2 continuation2) {
        super(continuation2);
    }
}
