/*
 * Singleton supplier whose get returns the SharedValue created once with INSTANCE and kept in an
 * InstanceHolder.
 */
package unnamed;

public final class SharedHolder implements ValueSupplier {
    public static final SharedHolder INSTANCE = new SharedHolder();

    public final InstanceHolder holder = new InstanceHolder(new SharedValue());

    public SharedHolder() {
    }

    @Override
    public final SharedValue get() {
        return (SharedValue) this.holder.instance;
    }
}
