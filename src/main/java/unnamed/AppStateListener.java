/*
 * Callback interface that delivers an AppState update to its implementers.
 */
package unnamed;

public interface AppStateListener {
    void onUpdateAppState(AppState appState);
}
