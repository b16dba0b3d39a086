/*
 * Holds either an error or a value, success meaning error is null. Equality looks only at the
 * value for two successes and only at the error for two failures, and a success never equals a
 * failure; toString names whichever side is in use.
 */
package unnamed;

import java.util.Objects;

public final class Result {
    public final ResultError error;
    public final Object value;

    public Result(ResultError error, Object obj) {
        this.error = error;
        this.value = obj;
    }

    public final boolean isSuccess() {
        return this.error == null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Result)) {
            return false;
        }
        Result result = (Result) obj;
        if (isSuccess() != result.isSuccess()) {
            return false;
        }
        return isSuccess() ? Objects.equals(this.value, result.value) : Objects.equals(this.error, result.error);
    }

    @Override
    public final int hashCode() {
        // Hashes error and value together; Objects.hash accepts null entries.
        return Objects.hash(this.error, this.value);
    }

    @Override
    public final String toString() {
        FieldDescriber describer = Describers.of(this);
        ResultError error = this.error;
        if (error == null) {
            describer.add(this.value, "value");
        } else {
            describer.add(error, "error");
        }
        return describer.toString();
    }
}
