/*
 * Holds the state of AdStepResult.process across suspension; resuming stores the result, sets the
 * top bit of suspendFlags and re-enters process with this object and two null arguments.
 */
package unnamed;

/**
 * Continuation for the suspending {@link AdStepResult#process} coroutine.
 */
public final class UsContinuation extends SuspendContinuation {
  public final AdStepResult owner;
  public int suspendFlags;
  public PairResult resolver;
  public String tag;
  public Object result;
  public JobHandle jobRef;

  public UsContinuation(AdStepResult owner, SuspendContinuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.suspendFlags |= (int) 0x80000000L;
    return AdStepResult.process(owner, null, null, this);
  }
}
