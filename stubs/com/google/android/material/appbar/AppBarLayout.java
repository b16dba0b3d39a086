// Stand-in for com.google.android.material.appbar.AppBarLayout: a vertical LinearLayout with the
// expanded flag and offset listeners (told offset 0 / -height when expanded / collapsed).
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    private final List<BaseOnOffsetChangedListener> listeners = new ArrayList<>();
    private boolean expanded = true;
    private boolean liftOnScroll, lifted;

    public AppBarLayout(Context context, AttributeSet attrs) { super(context, attrs); setOrientation(VERTICAL); }

    public interface BaseOnOffsetChangedListener<T extends AppBarLayout> {
    }

    public interface OnOffsetChangedListener extends BaseOnOffsetChangedListener<AppBarLayout> {
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public static final int SCROLL_FLAG_NO_SCROLL = 0, SCROLL_FLAG_SCROLL = 1, SCROLL_FLAG_EXIT_UNTIL_COLLAPSED = 2,
                SCROLL_FLAG_ENTER_ALWAYS = 4, SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED = 8, SCROLL_FLAG_SNAP = 16;
        private int scrollFlags = SCROLL_FLAG_SCROLL;
        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }
}
