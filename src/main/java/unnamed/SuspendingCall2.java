/*
 * Resume state for a suspending NetworkCaller.execute call: on resume it stores the result, sets
 * the sign bit of label and calls execute again with itself as the continuation.
 */
package unnamed;

import com.unity3d.ads.core.data.model.exception.NetworkTimeoutException;

public final class SuspendingCall2 extends SuspendContinuation {
    public Object result;
    public int label;
    public final NetworkCaller owner;

    public SuspendingCall2(NetworkCaller owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) throws NetworkTimeoutException {
        this.result = $result;
        // MIN_VALUE is the sign bit alone, so label 1 becomes 0x80000001 while the lower bits keep
        // their value.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
