// Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior: the sheet's state (expanded,
// collapsed, hidden ...) and settings; a state change tells the callbacks (hiding a dialog's sheet
// cancels the dialog).
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_EXPANDED = 3, STATE_COLLAPSED = 4, STATE_HIDDEN = 5;

    private static final Map<View, BottomSheetBehavior<?>> BY_VIEW = new WeakHashMap<>();

    private int state = STATE_COLLAPSED;
    private boolean hideable, skipCollapsed;
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    V view;

    public BottomSheetBehavior() {}
    public BottomSheetBehavior(Context context, AttributeSet attrs) { super(context, attrs); }

    static void bind(View view, BottomSheetBehavior<?> behavior) { BY_VIEW.put(view, behavior); }

    /**
     * The state is set at once, with no settling animation and no STATE_SETTLING, unlike the
     * library.
     */
    public void setState(int state) {
        if (state == STATE_HIDDEN && !hideable) return;
        if (state == STATE_COLLAPSED && skipCollapsed) state = STATE_EXPANDED;
        if (this.state == state) return;
        this.state = state;
        if (view != null) view.setVisibility(state == STATE_HIDDEN ? View.INVISIBLE : View.VISIBLE);
        for (BottomSheetCallback cb : new ArrayList<>(callbacks)) {
            if (view != null) cb.onSlide(view, state == STATE_HIDDEN ? -1f : state == STATE_EXPANDED ? 1f : 0f);
            cb.onStateChanged(view, state);
        }
    }
    public int getState() { return state; }
    public void setHideable(boolean hideable) { this.hideable = hideable; }
    public void setSkipCollapsed(boolean skipCollapsed) { this.skipCollapsed = skipCollapsed; }
    /**
     * Dragging is not modelled, so the flag is ignored here, unlike the library, which turns the
     * sheet's drag on or off.
     */
    public void setDraggable(boolean draggable) { }

    public void addBottomSheetCallback(BottomSheetCallback callback) { if (!callbacks.contains(callback)) callbacks.add(callback); }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);
        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
