/*
 * On a task failure, writes a stored long into an AtomicLong field of one of three holder types,
 * picked by the kind code given at construction.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.atomic.AtomicLong;

public final class AtomicLongResetListener implements OnFailureListener {
    public final int kind;
    public final Object holder;
    public final long value;

    public AtomicLongResetListener(long value, int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
        this.value = value;
    }

    @Override
    public final void onFailure(Exception exception) {
        // The holder's type must match kind: 0 needs FailureTimeTracker, 1 needs MultiTypeHolder,
        // and any other value needs RetryTimeTracker, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((AtomicLong) ((FailureTimeTracker) this.holder).lastFailureTime).set(this.value);
                break;
            case 1:
                ((AtomicLong) ((MultiTypeHolder) this.holder).secondary).set(this.value);
                break;
            default:
                ((AtomicLong) ((RetryTimeTracker) this.holder).lastFailureTime).set(this.value);
                break;
        }
    }
}
