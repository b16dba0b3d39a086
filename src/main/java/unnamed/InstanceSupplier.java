/*
 * A supplier that returns the same object on every get and compares and hashes by that object.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public final class InstanceSupplier implements ValueSupplier, Serializable {
    public final Object instance;

    public InstanceSupplier(Object instance) {
        this.instance = instance;
    }

    public Object get() {
        return this.instance;
    }

    public boolean equals(Object other) {
        if (!(other instanceof InstanceSupplier)){
            return false;
        } else {
            InstanceSupplier that = (InstanceSupplier)other;
            // Equality uses the held object's own equals, so two suppliers match whenever their
            // instances do.
            return this.instance.equals(that.instance);
        }
    }

    public int hashCode() {
        // Objects.hash over one element gives 31 plus that element's hash, for example 36 for a
        // hash of 5, or 31 for null.
        return Objects.hash(this.instance);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Suppliers.ofInstance(");
        builder.append(this.instance);
        builder.append(")");
        return builder.toString();
    }
}
