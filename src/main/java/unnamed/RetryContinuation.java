/*
 * Resumes a suspended execute call on its RequestExecutor owner. It stores the resumed result,
 * sets the sign bit of state, calls execute again with itself as the continuation, and returns
 * what execute returns.
 */
package unnamed;

import com.unity3d.ads.core.data.model.exception.NetworkTimeoutException;

/**
 * Holds a Continuation corresponding to an invocation of a suspend function.
 */
public final class RetryContinuation extends SuspendContinuation {
    public Object result;
    public int state;
    public final RequestExecutor owner;

    public RetryContinuation(RequestExecutor owner, CoroutineContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) throws NetworkTimeoutException {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        Object next = this.owner.execute(null, this);
        return next;
    }
}
