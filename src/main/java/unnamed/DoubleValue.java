/*
 * Mutable serializable holder for a single double, printed as the bare number.
 */
package unnamed;

import java.io.Serializable;

public final class DoubleValue implements Serializable {
    public double value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
