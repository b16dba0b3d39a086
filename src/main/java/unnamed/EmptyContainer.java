/*
 * Adds nothing to ContainerBase: a final subclass with no members of its own.
 */
package unnamed;

public final class EmptyContainer extends ContainerBase {}
