package unnamed;

/**
 * An action that doesn't return a value.
 */
public interface Action {
    void perform();
}
