// Stand-in for androidx.recyclerview.widget.LinearSmoothScroller: a target position handed to the
// layout manager's startSmoothScroll (the stand-in scrolls at once).
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public static final int SNAP_TO_ANY = 0;

    public LinearSmoothScroller(Context context) {}
    /**
     * Fixed SNAP_TO_ANY, where the library snaps by scroll direction.
     */
    protected int getVerticalSnapPreference() { return SNAP_TO_ANY; }
}
