// Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior: the sheet's state (expanded,
// collapsed, hidden ...) and settings; a state change tells the callbacks (hiding a dialog's sheet
// cancels the dialog).
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1, STATE_SETTLING = 2, STATE_EXPANDED = 3, STATE_COLLAPSED = 4, STATE_HIDDEN = 5, STATE_HALF_EXPANDED = 6;
    public static final int PEEK_HEIGHT_AUTO = -1;
    public static final int SAVE_PEEK_HEIGHT = 1, SAVE_FIT_TO_CONTENTS = 2, SAVE_HIDEABLE = 4, SAVE_SKIP_COLLAPSED = 8, SAVE_ALL = -1, SAVE_NONE = 0;

    private static final Map<View, BottomSheetBehavior<?>> BY_VIEW = new WeakHashMap<>();

    private int state = STATE_COLLAPSED;
    private int peekHeight = PEEK_HEIGHT_AUTO;
    private boolean hideable, skipCollapsed, draggable = true, fitToContents = true;
    private int expandedOffset, maxWidth = -1, maxHeight = -1;
    private float halfExpandedRatio = 0.5f;
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    V view;

    public BottomSheetBehavior() {}
    public BottomSheetBehavior(Context context, AttributeSet attrs) { super(context, attrs); }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof CoordinatorLayout.LayoutParams && ((CoordinatorLayout.LayoutParams) lp).getBehavior() instanceof BottomSheetBehavior)
            return (BottomSheetBehavior<V>) ((CoordinatorLayout.LayoutParams) lp).getBehavior();
        BottomSheetBehavior<?> b = BY_VIEW.get(view);
        if (b == null) {
            BottomSheetBehavior<V> nb = new BottomSheetBehavior<>();
            nb.view = view;
            BY_VIEW.put(view, nb);
            return nb;
        }
        return (BottomSheetBehavior<V>) b;
    }

    static void bind(View view, BottomSheetBehavior<?> behavior) { BY_VIEW.put(view, behavior); }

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
    public void setPeekHeight(int peekHeight) { this.peekHeight = peekHeight; }
    public void setPeekHeight(int peekHeight, boolean animate) { this.peekHeight = peekHeight; }
    public int getPeekHeight() { return peekHeight; }
    public void setHideable(boolean hideable) { this.hideable = hideable; }
    public boolean isHideable() { return hideable; }
    public void setSkipCollapsed(boolean skipCollapsed) { this.skipCollapsed = skipCollapsed; }
    public boolean getSkipCollapsed() { return skipCollapsed; }
    public void setDraggable(boolean draggable) { this.draggable = draggable; }
    public boolean isDraggable() { return draggable; }
    public void setFitToContents(boolean fitToContents) { this.fitToContents = fitToContents; }
    public boolean isFitToContents() { return fitToContents; }
    public void setExpandedOffset(int offset) { expandedOffset = offset; }
    public int getExpandedOffset() { return expandedOffset; }
    public void setHalfExpandedRatio(float ratio) { halfExpandedRatio = ratio; }
    public float getHalfExpandedRatio() { return halfExpandedRatio; }
    public void setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; }
    public int getMaxWidth() { return maxWidth; }
    public void setMaxHeight(int maxHeight) { this.maxHeight = maxHeight; }
    public int getMaxHeight() { return maxHeight; }
    public void setSaveFlags(int flags) {}
    public void setGestureInsetBottomIgnored(boolean ignored) {}
    public void setUpdateImportantForAccessibilityOnSiblings(boolean update) {}
    public void setSignificantVelocityThreshold(int threshold) {}
    public void setHideFriction(float friction) {}

    public void addBottomSheetCallback(BottomSheetCallback callback) { if (!callbacks.contains(callback)) callbacks.add(callback); }
    public void removeBottomSheetCallback(BottomSheetCallback callback) { callbacks.remove(callback); }
    @Deprecated public void setBottomSheetCallback(BottomSheetCallback callback) { callbacks.clear(); if (callback != null) callbacks.add(callback); }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);
        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
