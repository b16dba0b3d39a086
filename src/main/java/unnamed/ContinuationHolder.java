/*
 * Wraps a continuation that waits on a MutexLock, so that when it is woken the lock's owner field
 * is cleared and the continuation resumes with the unit value. The context, resumeWith,
 * completeResume and onCancel calls are forwarded to the wrapped continuation unchanged.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ContinuationHolder implements ResumableTask, SelectWaiter {
    public final MutexLock owner;
    public final ResumableContinuation continuation;

    public ContinuationHolder(MutexLock owner, ResumableContinuation continuation) {
        this.owner = owner;
        this.continuation = continuation;
    }

    @Override
    public final void completeResume(Object token) {
        this.continuation.completeResume(token);
    }

    @Override
    public final void resume(Object value, CancelHandler onCancellation) {
        AtomicReferenceFieldUpdater updater = MutexLock.ownerUpdater;
        MutexLock mutexLock = this.owner;
        // The owner is reset to null before resuming; the value and onCancellation arguments are
        // ignored, UnitValue.INSTANCE is always sent, and an UnlockHandler for this lock and
        // holder is passed as the cancellation handler.
        updater.set(mutexLock, null);
        UnlockHandler unlockHandler = new UnlockHandler(mutexLock, this);
        ResumableContinuation continuation = this.continuation;
        int resumeMode = continuation.resumeMode;
        CancelAdapter cancelAdapter = new CancelAdapter(unlockHandler, 1);
        continuation.resumeWithHandler(UnitValue.INSTANCE, resumeMode, cancelAdapter);
    }

    @Override
    public final Marker tryResume(Object value, CancelHandler onCancellation) {
        // The value must be a UnitValue, or the cast throws ClassCastException.
        UnitValue unitValue = (UnitValue) value;
        MutexLock mutexLock = this.owner;
        Marker token = this.continuation.tryResumeWithHandler(unitValue, new CancelAdapter(mutexLock, this));
        // The owner is cleared only when a token comes back; on null it stays as it was and null
        // is returned.
        if (token != null) {
            MutexLock.ownerUpdater.set(mutexLock, null);
        }
        return token;
    }

    @Override
    public final ExecutionContext getContext() {
        return this.continuation.context;
    }

    @Override
    public final void resumeWith(Object result) {
        this.continuation.resumeWith(result);
    }

    @Override
    public final void onCancel(CancelAction segment, int index) {
        this.continuation.onCancel(segment, index);
    }
}
