package unnamed;

/**
 * The callback carries no arguments, so listeners see no details of the change.
 */
public interface BackStackListener {

    /**
     * This interface will receive a callback when the back stack changes.
     */
    void onBackStackChanged();
}
