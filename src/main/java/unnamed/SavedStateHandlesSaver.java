/*
 * Saves and restores the bundles of a lazily created set of saved-state handles. performRestore
 * pulls this provider's entry from the registry once and merges it into restoredState. saveState
 * later writes that state back out together with every handle's current bundle, and clears
 * restored so the next restore reads the registry again.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public final class SavedStateHandlesSaver implements StateProvider {
    public final StateRegistry registry;
    public final SynchronizedLazy handles;
    public boolean restored;
    /**
     * Merged restored data. It is null until the first performRestore, and saveState copies it
     * into its result.
     */
    public Bundle restoredState;

    @Override
    public final Bundle saveState() {
        Bundle bundle = BundleUtils.bundleOf(new PairResult[0]);
        Bundle bundle2 = this.restoredState;
        if (bundle2 != null) {
            bundle.putAll(bundle2);
        }
        // Handle bundles are put after restoredState, so a handle's fresh bundle replaces a
        // restored entry with the same key. Empty bundles are skipped, so older restored data
        // under that key survives.
        for (Map.Entry entry : (Set<Map.Entry>) ((SavedStateHandlesViewModel) this.handles.getValue()).handles.entrySet()) {
            String str = (String) entry.getKey();
            Bundle saved = ((BundleProvider) ((SavedStateHandle) entry.getValue()).impl.provider).saveBundle();
            if (!saved.isEmpty()) {
                // Throws NullPointerException for a null key before it reaches the bundle.
                str.getClass();
                bundle.putBundle(str, saved);
            }
        }
        this.restored = false;
        return bundle;
    }

    public final void performRestore() {
        // Runs at most once between saves, so repeated calls neither consume the registry twice
        // nor re-merge.
        if (!this.restored) {
            Bundle saved = this.registry.consumeRestored("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Bundle merged = BundleUtils.bundleOf(new PairResult[0]);
            Bundle bundle = this.restoredState;
            if (bundle != null) {
                merged.putAll(bundle);
            }
            if (saved != null) {
                // Merged after the older restoredState, so registry values win on duplicate keys.
                merged.putAll(saved);
            }
            this.restoredState = merged;
            this.restored = true;
            // forces the lazy view model to be created
            SavedStateHandlesViewModel viewModel = (SavedStateHandlesViewModel) this.handles.getValue();
        }
    }

    public SavedStateHandlesSaver(StateRegistry registry, StoreOwner owner) {
        // Rejects a null registry up front.
        registry.getClass();
        this.registry = registry;
        this.handles = new SynchronizedLazy(new SwitchingSupplier(owner, 0));
    }
}
