/*
 * Stateless Provider2 implementation, shared as the single INSTANCE.
 */
package unnamed;

public final class DefaultInstance implements Provider2 {
    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
