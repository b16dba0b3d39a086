/*
 * Runs one of two touch actions for an f instance: action 0 stops the parent of view d from
 * intercepting touches; any other action may cancel d's current gesture by sending it an
 * ACTION_CANCEL event.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class TouchCancelRunnable implements Runnable {

    public final int action;
    public final androidx.appcompat.widget.f instance;

    public TouchCancelRunnable(androidx.appcompat.widget.f instance, int action) {
        this.action = action;
        this.instance = instance;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0 -> {
                androidx.appcompat.widget.f gc = this.instance;
                // A detached view has no parent, so the request is skipped then.
                ViewParent parent = gc.d.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            default -> {
                androidx.appcompat.widget.f instance = this.instance;
                instance.a();
                View target = instance.d;
                // Long-clickable or disabled views are left alone; the cancel is also sent only
                // when c() returns true.
                if (target.isEnabled() && !target.isLongClickable() && instance.c()) {
                    target.getParent().requestDisallowInterceptTouchEvent(true);

                    long now = SystemClock.uptimeMillis();
                    // Down time and event time are both now; the coordinates and meta state are 0.
                    // The event is recycled once the view has handled it.
                    MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    target.onTouchEvent(cancel);
                    cancel.recycle();

                    // Set only on the path that sent the cancel.
                    instance.g = true;
                }
            }
        }
    }

}
