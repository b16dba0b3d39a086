/*
 * Value object holding the activity reference for a paused state and exposing it through
 * ActivityAware.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class PausedActivityState implements ActivityAware {
    public final WeakReference activity;

    public PausedActivityState(WeakReference weakReference) {
        this.activity = weakReference;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PausedActivityState)) {
                return false;
            }
            PausedActivityState paused = (PausedActivityState) obj;
            // WeakReference does not override equals, so this compares reference objects by
            // identity: two states wrapping different WeakReferences to the same activity are
            // unequal.
            if (!this.activity.equals(paused.activity)) {
                return false;
            }
        }
        return true;
    }

    @Override // unnamed.ActivityAware
    public final WeakReference getActivity() {
        return this.activity;
    }

    @Override
    public final int hashCode() {
        // Identity-based too, matching equals.
        return this.activity.hashCode();
    }

    @Override
    public final String toString() {
        return "Paused(activity=" + this.activity + ")";
    }
}
