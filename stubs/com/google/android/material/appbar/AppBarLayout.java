// Stand-in for com.google.android.material.appbar.AppBarLayout: a vertical LinearLayout with the
// expanded flag and offset listeners (told offset 0 / -height when expanded / collapsed).
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    private final List<BaseOnOffsetChangedListener> listeners = new ArrayList<>();
    private boolean expanded = true;
    private boolean liftOnScroll, lifted;

    public AppBarLayout(Context context) { this(context, null); }
    public AppBarLayout(Context context, AttributeSet attrs) { super(context, attrs); setOrientation(VERTICAL); }

    @SuppressWarnings("unchecked")
    public void setExpanded(boolean expanded, boolean animate) {
        this.expanded = expanded;
        int offset = expanded ? 0 : -getTotalScrollRange();
        for (BaseOnOffsetChangedListener l : new ArrayList<>(listeners)) l.onOffsetChanged(this, offset);
    }
    public void setExpanded(boolean expanded) { setExpanded(expanded, true); }
    public boolean isExpanded() { return expanded; }
    public int getTotalScrollRange() { return getHeight(); }
    public void addOnOffsetChangedListener(BaseOnOffsetChangedListener listener) { if (listener != null && !listeners.contains(listener)) listeners.add(listener); }
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) { addOnOffsetChangedListener((BaseOnOffsetChangedListener) listener); }
    public void removeOnOffsetChangedListener(BaseOnOffsetChangedListener listener) { listeners.remove(listener); }
    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) { listeners.remove(listener); }
    public void setLiftOnScroll(boolean liftOnScroll) { this.liftOnScroll = liftOnScroll; }
    public boolean isLiftOnScroll() { return liftOnScroll; }
    public boolean setLifted(boolean lifted) { boolean c = this.lifted != lifted; this.lifted = lifted; return c; }
    public boolean isLifted() { return lifted; }
    public void setStatusBarForeground(android.graphics.drawable.Drawable d) {}

    public interface BaseOnOffsetChangedListener<T extends AppBarLayout> {
        void onOffsetChanged(T appBarLayout, int verticalOffset);
    }

    public interface OnOffsetChangedListener extends BaseOnOffsetChangedListener<AppBarLayout> {
        @Override void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public static final int SCROLL_FLAG_NO_SCROLL = 0, SCROLL_FLAG_SCROLL = 1, SCROLL_FLAG_EXIT_UNTIL_COLLAPSED = 2,
                SCROLL_FLAG_ENTER_ALWAYS = 4, SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED = 8, SCROLL_FLAG_SNAP = 16;
        private int scrollFlags = SCROLL_FLAG_SCROLL;
        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
        public void setScrollFlags(int flags) { scrollFlags = flags; }
        public int getScrollFlags() { return scrollFlags; }
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }
}
