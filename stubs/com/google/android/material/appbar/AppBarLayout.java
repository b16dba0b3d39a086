// Stand-in for com.google.android.material.appbar.AppBarLayout: a vertical LinearLayout whose children
// take AppBarLayout.LayoutParams.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context, AttributeSet attrs) { super(context, attrs); setOrientation(VERTICAL); }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        /**
         * The attributes' layout_scrollFlags are not read here, unlike the library's LayoutParams.
         */
        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }
}
