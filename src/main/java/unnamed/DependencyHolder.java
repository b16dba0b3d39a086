/*
 * Holds one Dependency in a final public field and rejects null at construction through
 * getClass().
 */
package unnamed;

public final class DependencyHolder {
    public final Dependency dependency;

    public DependencyHolder(Dependency dependency) {
        dependency.getClass();
        this.dependency = dependency;
    }
}
