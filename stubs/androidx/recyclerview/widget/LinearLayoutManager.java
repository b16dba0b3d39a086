// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: tells the RecyclerView stand-in its
// orientation; every item is laid out, so the visible range is the whole list.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    private int orientation;

    public LinearLayoutManager(Context context) { this(context, VERTICAL, false); }
    /**
     * reverseLayout is ignored, unlike the library.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { this(context); }

    @Override int orientation() { return orientation; }

    public int findFirstVisibleItemPosition() { return getItemCount() > 0 ? 0 : RecyclerView.NO_POSITION; }
    public int findFirstCompletelyVisibleItemPosition() { return findFirstVisibleItemPosition(); }
    public int findLastVisibleItemPosition() { return getItemCount() - 1; }
    /**
     * The offset is ignored, unlike the library's placement that far from the start edge.
     */
    public void scrollToPositionWithOffset(int position, int offset) { scrollToPosition(position); }
}
