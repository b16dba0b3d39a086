/*
 * Tracks one value, reveal, kept between 0 and 1, and shows it by shifting the row content left by
 * reveal times the tray width. Touch handling takes over a gesture once it moves sideways past the
 * touch slop and the listener allows it, then maps finger distance to reveal; on release the row
 * animates to the nearer end. open, close and release all go through moveTo, which calls onOpened
 * or onClosed once the row settles; snap sets an end state with no callback.
 */
package com.valrarix.notepad.v2home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.valrarix.notepad.R;

/**
 * A home list row whose content (v2_row_fg) slides left to reveal the action tray (v2_row_tray)
 * underneath. The reveal runs from 0 (closed) to 1 (tray fully shown); a drag past half opens it.
 */
public class SwipeRevealLayout extends FrameLayout {

    public interface Listener {
        boolean canSwipe(SwipeRevealLayout layout);

        void onClosed(SwipeRevealLayout layout);

        void onOpened(SwipeRevealLayout layout);

        void onSwipeStarted(SwipeRevealLayout layout);
    }

    private Listener listener;
    private float reveal;
    private boolean dragging;
    private float downX;
    /**
     * Reveal at the down event, so a drag moves the row relative to where it was, open or closed.
     */
    private float downReveal;
    private ValueAnimator animator;
    private final int touchSlop;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public View getRowContent() {
        View fg = findViewById(R.id.v2_row_fg);
        return fg != null ? fg : this;
    }

    private View tray() {
        return findViewById(R.id.v2_row_tray);
    }

    private int trayWidth() {
        View tray = tray();
        int width = tray != null ? tray.getWidth() : 0;
        // Tray width in pixels. Before layout, or with no tray, half the row's width is used
        // instead, so reveal and drags still scale.
        return width > 0 ? width : getWidth() / 2;
    }

    public float getReveal() {
        return reveal;
    }

    public void setReveal(float value) {
        reveal = Math.max(0f, Math.min(1f, value));
        View fg = getRowContent();
        if (fg != this) {
            // Only the content's translation changes, so layout is untouched. Without a v2_row_fg
            // child, nothing moves and only the number changes.
            fg.setTranslationX(-reveal * trayWidth());
        }
    }

    public boolean isClosed() {
        return reveal == 0f;
    }

    public void open(boolean animate) {
        moveTo(1f, animate);
    }

    public void close(boolean animate) {
        moveTo(0f, animate);
    }

    /** Jumps, without animation or callbacks, to open or closed. */
    public void snap(boolean open) {
        cancelAnimation();
        setReveal(open ? 1f : 0f);
    }

    private void moveTo(float target, boolean animate) {
        cancelAnimation();
        // When already at the target, or when no animation is wanted, the value is set and
        // reported at once, so close(false) on a closed row still calls onClosed.
        if (!animate || reveal == target) {
            setReveal(target);
            settled();
            return;
        }
        animator = ValueAnimator.ofFloat(reveal, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setReveal((float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Cancelling an animator also ends it, so this also runs after a cancel. settled
                // reports only at exactly 0 or 1, so an animation cut off midway calls neither
                // callback.
                settled();
            }
        });
        animator.start();
    }

    private void settled() {
        if (listener == null) {
            return;
        }
        if (reveal == 0f) {
            listener.onClosed(this);
        } else if (reveal == 1f) {
            listener.onOpened(this);
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downReveal = reveal;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is measured against the slop, and a null listener lets
                // every row swipe.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop
                        && (listener == null || listener.canSwipe(this))) {
                    dragging = true;
                    cancelAnimation();
                    if (listener != null) {
                        listener.onSwipeStarted(this);
                    }
                    // Once the row has claimed the gesture, this keeps the parent from
                    // intercepting it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children; until then, taps reach
        // them as usual.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event lets later moves reach this view when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // With a 200 px tray, a closed row dragged 150 px left gives 0 + 150/200 =
                    // 0.75, and an open row dragged 50 px right also gives 0.75.
                    setReveal(downReveal + (downX - ev.getX()) / trayWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Past halfway opens, otherwise the row closes: 0.75 animates to 1, and 0.4
                    // animates back to 0.
                    moveTo(reveal > 0.5f ? 1f : 0f, true);
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }
}
