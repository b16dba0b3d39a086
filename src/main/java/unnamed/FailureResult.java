/*
 * A WorkResult for failed work that carries OutputData.EMPTY as its output; two instances are
 * equal when their classes and output data are equal, and the hash mixes the class name with the
 * output data's hash.
 */
package unnamed;

/**
 * A {@link WorkResult} used to represent a failed unit of work.
 */
public final class FailureResult extends WorkResult {
    public final OutputData outputData;

    public FailureResult() {
        this.outputData = OutputData.EMPTY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        FailureResult that = (FailureResult) o;
        return this.outputData.equals(that.outputData);
    }

    @Override
    public int hashCode() {
        // Every instance holds the same empty output data, so all of them are equal and share one
        // hash code.
        int result = getClass().getName().hashCode();
        result = 31 * result + this.outputData.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Failure {mOutputData=" + this.outputData + "}";
    }
}
