/*
 * Callback with a single method, onComplete, that takes no arguments and returns nothing.
 */
package unnamed;

public interface Callback {

    void onComplete();
}
