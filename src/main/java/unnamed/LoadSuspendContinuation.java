package unnamed;

import com.unity3d.ads.core.data.model.exception.LoadException;

/**
 * Continuation for the suspending load call of a Cache.
 *
 * The `invokeSuspend` function stores the result in the `result` property, marks the label and
 * calls the `load` function of the associated Cache with a null value and this continuation.
 */
public final class LoadSuspendContinuation extends SuspendContinuation {
  public Object result;
  public int label;
  public final Cache cache;

  @Override
  public final Object invokeSuspend(Object result) throws LoadException {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    // make a call to load for an invoked suspend
    return this.cache.load(null, this);
  }

  public LoadSuspendContinuation(Cache cache, SuspendContinuation completion) {
    super(completion);
    this.cache = cache;
  }
}
