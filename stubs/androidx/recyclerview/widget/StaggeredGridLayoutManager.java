// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager: span count and orientation that
// the RecyclerView stand-in lays its rows out by (rows, not staggered columns).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int GAP_HANDLING_NONE = 0;
    private int spanCount;
    private int orientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) { this.spanCount = spanCount; this.orientation = orientation; }
    /**
     * The attributes are ignored here and one vertical span is used; AndroidX reads spanCount and
     * orientation from them.
     */
    public StaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { this(1, VERTICAL); }

    @Override int spanCount() { return orientation == VERTICAL ? spanCount : 1; }
    @Override int orientation() { return orientation; }
    /**
     * The offset is dropped here; AndroidX applies it.
     */
    public void scrollToPositionWithOffset(int position, int offset) { scrollToPosition(position); }
    public void setGapStrategy(int gapStrategy) { }
    public void invalidateSpanAssignments() { requestLayout(); }

    /**
     * Every span gets 0 (NO_POSITION when empty) whatever the scroll, and a too-short array is not
     * rejected as AndroidX rejects it.
     */
    public int[] findFirstVisibleItemPositions(int[] into) { return fill(into, getItemCount() > 0 ? 0 : RecyclerView.NO_POSITION); }
    public int[] findFirstCompletelyVisibleItemPositions(int[] into) { return findFirstVisibleItemPositions(into); }
    private int[] fill(int[] into, int v) {
        if (into == null) into = new int[spanCount];
        java.util.Arrays.fill(into, v);
        return into;
    }

    @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return orientation == VERTICAL ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    @Override public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) { return new LayoutParams(c, attrs); }
    @Override public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) { return new LayoutParams(lp); }
    @Override public boolean checkLayoutParams(ViewGroup.LayoutParams lp) { return lp instanceof LayoutParams; }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private boolean fullSpan;
        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
        public void setFullSpan(boolean fullSpan) { this.fullSpan = fullSpan; }
        public boolean isFullSpan() { return fullSpan; }
    }
}
