// Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout: a FrameLayout that shows every child.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * Reads only the FrameLayout attributes; the library's params also read layout_behavior
         * and anchors.
         */
        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
    }

    public abstract static class Behavior<V extends View> {
        public Behavior() {}
        public Behavior(Context context, AttributeSet attrs) {}
    }
}
