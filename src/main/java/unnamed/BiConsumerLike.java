/*
 * Callback taking two untyped arguments and returning nothing.
 */
package unnamed;

public interface BiConsumerLike {

    void accept(Object first, Object second);
}
