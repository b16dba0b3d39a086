/*
 * Resumption state for a suspending NetworkRequestExecutor.execute call; it keeps the executor,
 * the resumed result and flags, and re-enters execute when resumed.
 */
package unnamed;

import com.unity3d.ads.core.data.model.exception.NetworkTimeoutException;

public final class NetworkRetryContinuation extends SuspendContinuation {
  public Object result;
  public int suspendFlags;
  public final NetworkRequestExecutor owner$variable;
  public FlowState flowState;

  public NetworkRetryContinuation(NetworkRequestExecutor variable, SuspendContinuation continuation) {
    super(continuation);
    this.owner$variable = variable;
  }

  @Override
  public final Object invokeSuspend(Object obj) throws NetworkTimeoutException {
    this.result = obj;
    // Sets the sign bit and keeps the other flag bits before re-entering execute.
    this.suspendFlags |= Integer.MIN_VALUE;
    return owner$variable.execute(null, null, null, null, null, this);
  }
}
