package com.valrarix.richeditor2.table;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

/**
 * Horizontal scrolling of a wide table by dragging it with the finger.
 *
 * The view forwards raw touch events; this class decides whether the gesture pans the table
 * and runs the drag and the fling. It reports whether the gesture is a table pan so that the
 * caller can act on it.
 */
final class TableScrollGesture {

    /** Flings slower than this (px/s) are not started. */
    private final int minFlingVelocity;
    /** Caps the fling velocity. */
    private final int maxFlingVelocity;
    private final int touchSlop;
    private final Listener listener;
    private final View body;
    private final OverScroller scroller;

    /** The table under the finger, while the gesture is still deciding or scrolling. */
    private TableSpan candidate;
    private boolean scrolling;
    private float downX;
    private float downY;
    private float lastX;
    /** Pan distance not applied yet (sub-pixel leftovers of the signed motion). */
    private float pending;
    private int activePointerId = -1;
    private VelocityTracker velocityTracker;

    /** The table the current fling pans, or {@code null} when no fling is running. */
    private TableSpan flingTable;
    /**
     * Runs once per animation frame until the scroller finishes or stop() clears flingTable.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (flingTable == null) return;
            if (!scroller.computeScrollOffset()) {
                flingTable = null;
                return;
            }
            flingTable.setScrollX(scroller.getCurrX());
            listener.onTableScrolled(flingTable);
            if (scroller.isFinished()) flingTable = null;
            else body.postOnAnimation(this);
        }
    };

    /** Notified after each step of a scroll, so the editor can redraw from the new scroll. */
    public interface Listener {
        void onTableScrolled(TableSpan table);
    }

    public TableScrollGesture(View body, Listener listener) {
        this.body = body;
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(body.getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(body.getContext());
    }

    public boolean isFlinging() {
        return flingTable != null;
    }

    /** Whether the current drag pans a table — from the first real motion until the pointer lifts. */
    public boolean isScrolling() {
        return scrolling;
    }

    /** A new gesture begins with the finger down on {@code table}. A running fling is stopped. */
    public void onDown(MotionEvent event, TableSpan table) {
        stop();
        // A table that fits its width has nothing to pan, so no gesture is tracked for it.
        if (table == null || table.getMaxScrollX() <= 0) return;
        candidate = table;
        activePointerId = event.getPointerId(0);
        downX = event.getX();
        downY = event.getY();
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
    }

    /** @return true when the motion scrolls (or confirms that it will scroll) the table. */
    public boolean onMove(MotionEvent event) {
        if (candidate == null) return false;
        int index = event.findPointerIndex(activePointerId);
        // The active pointer is missing from this event, so the state is kept and the last answer
        // is repeated.
        if (index < 0) return scrolling;
        float x = event.getX(index);
        velocityTracker.addMovement(event);

        if (!scrolling) {
            float dx = x - downX;
            float dy = event.getY(index) - downY;
            // Claims the gesture only once horizontal motion passes the touch slop and outweighs
            // the vertical motion. A parent that scrolls vertically is then told not to intercept
            // the events.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                scrolling = true;
                // lastX starts at the point where the slop was crossed, not at downX, so the slop
                // distance is not applied as a jump.
                lastX = x;
                pending = 0;
                ViewParent parent = body.getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            } else if (Math.abs(dy) > touchSlop) {
                // Clearly vertical: drop the candidate and the velocity tracking.
                reset();
                return false;
            } else {
                // Still below touch slop.
                return false;
            }
        }

        float dx = x - lastX;
        lastX = x;
        // Finger motion to the right lowers scrollX in LTR and raises it in RTL. Only whole pixels
        // are applied, and the fraction carries over; for example, 0.4 + 0.7 = 1.1 applies 1 and
        // keeps 0.1.
        pending += candidate.isRtl() ? dx : -dx;
        int delta = (int) pending;
        if (delta != 0) {
            pending -= delta;
            candidate.setScrollX(candidate.getScrollX() + delta);
            listener.onTableScrolled(candidate);
        }
        return true;
    }

    /**
     * A secondary pointer went up: if it was the active one, the remaining finger becomes the
     * pointer that pans from now on, so lifting one of two fingers never jumps the table.
     */
    public boolean onPointerUp(MotionEvent event) {
        if (candidate == null) return false;
        int lifted = event.getActionIndex();
        if (event.getPointerId(lifted) == activePointerId) {
            // Assumes two pointers: the survivor is whichever of indices 0 and 1 did not lift.
            // Resetting downX, downY and lastX keeps the next move from jumping.
            int survivor = lifted == 0 ? 1 : 0;
            activePointerId = event.getPointerId(survivor);
            lastX = event.getX(survivor);
            downX = lastX;
            downY = event.getY(survivor);
        }
        velocityTracker.addMovement(event);
        return scrolling;
    }

    /** @return true when the pointer-up belongs to a table scroll (fling included). */
    public boolean onUp(MotionEvent event) {
        if (!scrolling) {
            reset();
            return false;
        }
        velocityTracker.addMovement(event);
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        // The velocity is read before reset(), because reset() recycles the tracker and clears the
        // pointer id.
        float velocityX = velocityTracker.getXVelocity(activePointerId);
        TableSpan table = candidate;
        reset();
        if (Math.abs(velocityX) > minFlingVelocity) {
            // Velocity is measured in view space, the fling in content space.
            int velocity = (int) (table.isRtl() ? velocityX : -velocityX);
            // The fling runs from the current scroll and is bounded to 0..maxScrollX, with no
            // overscroll.
            scroller.fling(table.getScrollX(), 0, velocity, 0, 0, table.getMaxScrollX(), 0, 0);
            flingTable = table;
            body.postOnAnimation(flingStep);
        }
        return true;
    }

    /** The gesture was cancelled. Returns whether it was scrolling a table. */
    public boolean onCancel() {
        boolean wasScrolling = scrolling;
        reset();
        return wasScrolling;
    }

    /** Stops the fling immediately and forgets the current gesture. */
    public void stop() {
        // forceFinished makes a fling step that is already posted see a finished scroller.
        // Removing the callback stops it from running at all.
        scroller.forceFinished(true);
        body.removeCallbacks(flingStep);
        flingTable = null;
        reset();
    }

    private void reset() {
        candidate = null;
        scrolling = false;
        pending = 0;
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
