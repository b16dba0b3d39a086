/*
 * Callback contract that accepts two untyped arguments and returns nothing.
 */
package unnamed;

public interface BiConsumerAction {
    void accept(Object first, Object second);
}
