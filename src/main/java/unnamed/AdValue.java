/*
 * Immutable value holding an amount in micros together with its precision type and currency code,
 * with value-based equality, hashing and a readable string form.
 */
package unnamed;

public final class AdValue {
    public final String currencyCode;
    public final PrecisionType precisionType;
    public final long valueMicros;

    public AdValue(PrecisionType precisionType, long valueMicros, String currencyCode) {
        // Calling getClass forces a NullPointerException at construction if precisionType is null.
        precisionType.getClass();
        this.precisionType = precisionType;
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            // Equal only to another AdValue with the same precision (compared by reference), the
            // same micros amount and an equal currency code.
            return (other instanceof AdValue) && this.precisionType == ((AdValue) other).precisionType && this.valueMicros == ((AdValue) other).valueMicros && this.currencyCode.equals(((AdValue) other).currencyCode);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.currencyCode.hashCode() + HashUtil.mixHash(this.precisionType.hashCode() * 31, this.valueMicros, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AdValue(precisionType=");
        sb.append(this.precisionType);
        sb.append(", valueMicros=");
        sb.append(this.valueMicros);
        return HashUtil.appendAll(sb, ", currencyCode=", this.currencyCode, ")");
    }
}
