/*
 * Marker interface that adds no members to RegistryBase.
 */
package unnamed;

public interface LiteRegistry extends RegistryBase {}
