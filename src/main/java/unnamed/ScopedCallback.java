/*
 * Callback type that adds no members to BaseCallback.
 */
package unnamed;

public interface ScopedCallback extends BaseCallback {}
