/*
 * Successful evaluation outcome that holds a FieldValue and is never interrupted or terminated.
 */
package unnamed;

public final class EvaluateResultValue extends EvaluateResult {

    public final FieldValue value;

    public EvaluateResultValue(FieldValue value) {
        super();
        // Rejects a null value with NullPointerException, which keeps hashCode and toString free
        // of null checks.
        value.getClass();
        this.value = value;
    }

    @Override
    public final FieldValue getValue() {
        return this.value;
    }

    @Override
    public final boolean getInterrupted() {
        return false;
    }

    @Override
    public final boolean getTerminated() {
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EvaluateResultValue)) {
            return false;
        }
        // Two results are equal exactly when their values are equal; the false flags are the same
        // for every instance.
        return Intrinsics.areEqual(this.value, ((EvaluateResultValue) obj).value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        FieldValue fieldValue = this.value;
        return "EvaluateResultValue(value=" + fieldValue + ")";
    }
}
