/*
 * Connects the saved-state closeable stored under the view-model tag to a registry and lifecycle
 * at most once. Nothing happens if the closeable is absent or already attached.
 */
package unnamed;

public abstract class SavedStateHelper {
    public static final void attachSavedStateCloseable(StateHolder viewModel, StateRegistry registry, LifecycleHost lifecycle) {
        SavedStateCloseable closeable = (SavedStateCloseable) viewModel.getCloseable("androidx.lifecycle.savedstate.vm.tag");
        if (closeable != null) {
            if (closeable.isAttached) {
                return;
            }
            closeable.attachToLifecycle(registry, lifecycle);
            LifecycleState state = ((LifecycleTracker) lifecycle).state;
            // Past INITIALIZED but not yet STARTED, the recreation hook is deferred to an
            // observer; otherwise it runs immediately.
            if (state != LifecycleState.INITIALIZED && !state.isAtLeast(LifecycleState.STARTED)) {
                lifecycle.addObserver(new DeferredObserver(3, lifecycle, registry));
                return;
            }
            registry.runOnNextRecreation();
        }
    }
}
