/*
 * Gives each lifecycle owner one coroutine scope, kept in an atomic reference on its lifecycle and
 * created lock-free on first use.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class LifecycleScopes {
  /**
   * Returns the scope stored for this owner's lifecycle, creating, storing and starting a new one
   * if none is stored yet.
   */
  public static final LifecycleScope getLifecycleScope(LifecycleOwner $this$lifecycleScope) {
    Lifecycle lifecycle = $this$lifecycleScope.getLifecycle();
    ScopeHolder store = lifecycle.scopeHolder;
    while (true) {
      LifecycleScope existing = (LifecycleScope) ((AtomicReference) store.ref).get();
      if (existing != null) return existing;
      LifecycleScope newScope =
          new LifecycleScope(
              lifecycle,
              CoroutineContexts.plus(Jobs.newSupervisorJob(), MainDispatchers.main.immediate));
      AtomicReference ref = (AtomicReference) store.ref;
      // On a lost race the winner's scope is returned and the new one is dropped without being
      // launched; reading null instead retries the swap.
      while (!ref.compareAndSet(null, newScope)) {
        existing = (LifecycleScope) ref.get();
        if (existing != null) return existing;
      }
      // Only the thread whose swap succeeded launches the scope's block, so it starts at most once
      // per stored scope.
      Coroutines.launch(
          newScope, MainDispatchers.main.immediate, null, new ScopeBlock(newScope, null, 14), 2);
      return newScope;
    }
  }
}
