/*
 * Immutable record of a completed resume: the result plus an optional cancel handler, cancellation
 * callback, idempotent-resume token and cancel cause. Instances compare, hash and print by all
 * five fields. copy builds a new instance that keeps some fields from an existing one.
 */
package unnamed;

public final class CompletionState {
    public final CancelHandler cancelHandler;
    public final DownloadCallback onCancellation;
    public final Object result;
    public final Object idempotentResume;
    public final Throwable cancelCause;

    /**
     * Bits of mask drop arguments: bit 2 nulls cancelHandler, bit 4 nulls the callback and bit 16
     * nulls cancelCause, while idempotentResume is always null. Example: mask 6 keeps only result
     * and cancelCause.
     */
    public CompletionState(Object result, CancelHandler cancelHandler, DownloadCallback downloadCallback, Throwable cancelCause, int mask) {

        this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : downloadCallback, null, (mask & 16) != 0 ? null : cancelCause);
    }

    public CompletionState(Object result, CancelHandler cancelHandler, DownloadCallback onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    /**
     * Here the mask bits work the other way and keep the original: bit 2 keeps completionState's
     * cancelHandler and bit 16 keeps its cancelCause, otherwise the arguments are used. result,
     * onCancellation and idempotentResume always come from completionState. Example: mask 18 (16 +
     * 2) yields a new object with every field equal to the original.
     */
    public static CompletionState copy(CompletionState completionState, CancelHandler cancelHandler, Throwable cancelCause, int mask) {
        Object result = completionState.result;
        CancelHandler cancelHandler2 = (mask & 2) != 0 ? completionState.cancelHandler : cancelHandler;
        DownloadCallback notifyHandler = completionState.onCancellation;
        Object idempotentResume = completionState.idempotentResume;
        if ((mask & 16) != 0) {
            cancelCause = completionState.cancelCause;
        }
        return new CompletionState(result, cancelHandler2, notifyHandler, idempotentResume, cancelCause);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CompletionState completionState)) {
            return false;
        }
        // Null-tolerant comparison over every field, the same fields that hashCode folds, so equal
        // instances always hash equally.
        if (!Intrinsics.areEqual(this.result, completionState.result) || !Intrinsics.areEqual(this.cancelHandler, completionState.cancelHandler) || !Intrinsics.areEqual(this.onCancellation, completionState.onCancellation) || !Intrinsics.areEqual(this.idempotentResume, completionState.idempotentResume) || !Intrinsics.areEqual(this.cancelCause, completionState.cancelCause)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object result = this.result;
        // Standard 31-multiplier fold over the five fields in declaration order, with a null field
        // counting as 0.
        int hashCode = (result == null ? 0 : result.hashCode()) * 31;
        CancelHandler cancelHandler = this.cancelHandler;
        int hashCode2 = (hashCode + (cancelHandler == null ? 0 : cancelHandler.hashCode())) * 31;
        DownloadCallback notifyHandler = this.onCancellation;
        int hashCode3 = (hashCode2 + (notifyHandler == null ? 0 : notifyHandler.hashCode())) * 31;
        Object idempotentResume = this.idempotentResume;
        int hashCode4 = idempotentResume == null ? 0 : idempotentResume.hashCode();
        int i = (hashCode3 + hashCode4) * 31;
        Throwable cause = this.cancelCause;
        return i + (cause != null ? cause.hashCode() : 0);
    }

    @Override
    public final String toString() {
        Object result = this.result;
        CancelHandler cancelHandler = this.cancelHandler;
        DownloadCallback notifyHandler = this.onCancellation;
        Object idempotentResume = this.idempotentResume;
        Throwable cause = this.cancelCause;
        StringBuilder append = new StringBuilder("CompletedContinuation(result=").append(result).append(", cancelHandler=").append(cancelHandler).append(", onCancellation=").append(notifyHandler).append(", idempotentResume=").append(idempotentResume).append(", cancelCause=").append(cause).append(")");
        return append.toString();
    }
}
