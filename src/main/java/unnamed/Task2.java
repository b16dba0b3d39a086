package unnamed;

/**
 * A task that doesn't return a value.
 */
public interface Task2 {
    void run();
}
