// Stand-in for androidx.lifecycle.ViewModel: cleared when its store is cleared.
package androidx.lifecycle;

public abstract class ViewModel {
    public ViewModel() {}
    protected void onCleared() {}
    /**
     * This only calls onCleared; the real clear also closes the Closeables attached to the model.
     */
    final void clear() { onCleared(); }
}
