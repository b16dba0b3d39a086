// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout: a FrameLayout holding the
// refreshing flag and the refresh listener.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public SwipeRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * The listener is dropped here, so onRefresh never runs; AndroidX calls it after a pull.
     */
    public void setOnRefreshListener(OnRefreshListener listener) { }
    public void setRefreshing(boolean refreshing) { }
    public void setColorSchemeColors(int... colors) {}
    public void setProgressBackgroundColorSchemeColor(int color) {}

    /** What the user's pull gesture does: show the spinner and call the listener. */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
