/*
 * Callback contract for the start, creation and end of a support action mode.
 */
package unnamed;

public interface ActionModeListener {
    d5 onWindowStartingSupportActionMode(c5 callback);

    void onSupportActionModeFinished(d5 mode);

    void onSupportActionModeStarted(d5 mode);
}
