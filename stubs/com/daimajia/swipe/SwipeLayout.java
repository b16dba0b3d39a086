// Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout, an AAR): the last child (surface) lies
// over the first (bottom); a swipe to the left slides the surface aside to show the bottom view, a swipe
// back (or close()) covers it again. Listeners hear start/open/start-close/close.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    public enum Status { Middle, Open, Close }

    public enum ShowMode { LayDown, PullOut }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private Status status = Status.Close;
    private float downX;
    private boolean dragging;
    private final int touchSlop;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /**
     * The mode is ignored in this stub; the real SwipeLayout switches between laying the bottom
     * view down and pulling it out with the surface.
     */
    public void setShowMode(ShowMode mode) {
    }

    public Status getOpenStatus() {
        return status;
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View bottom() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    /**
     * The smooth flag is ignored here, so the surface jumps at once, where the real layout can
     * animate the slide.
     */
    public void open(boolean smooth) {
        View s = surface();
        View b = bottom();
        if (s == null || b == null || status == Status.Open) return;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        s.setTranslationX(-b.getWidth());
        status = Status.Open;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onUpdate(this, -b.getWidth(), 0);
        for (SwipeListener l : new ArrayList<>(listeners)) l.onOpen(this);
    }

    public void close(boolean smooth) {
        View s = surface();
        if (s == null || status == Status.Close) return;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartClose(this);
        s.setTranslationX(0);
        status = Status.Close;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onUpdate(this, 0, 0);
        for (SwipeListener l : new ArrayList<>(listeners)) l.onClose(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) dragging = true;
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    /**
     * The surface does not follow the finger in this stub and onUpdate is not called during a
     * move; only the release opens or closes, whereas the real layout drags the surface.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - downX;
                for (SwipeListener l : new ArrayList<>(listeners)) l.onHandRelease(this, dx, 0);
                if (dx < -touchSlop) open(true);
                else if (dx > touchSlop) close(true);
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
