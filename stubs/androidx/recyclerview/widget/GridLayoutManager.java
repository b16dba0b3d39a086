// Stand-in for androidx.recyclerview.widget.GridLayoutManager: span count and span-size lookup that the
// RecyclerView stand-in lays its rows out by.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class GridLayoutManager extends LinearLayoutManager {
    private int spanCount;
    private SpanSizeLookup spanSizeLookup = new DefaultSpanSizeLookup();

    public GridLayoutManager(Context context, int spanCount) { super(context); this.spanCount = spanCount; }
    public GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { this(context, 1); }

    @Override int spanCount() { return orientation() == VERTICAL ? spanCount : 1; }
    public int getSpanCount() { return spanCount; }
    /**
     * Counts below 1 are stored without the library's IllegalArgumentException; RecyclerView then
     * treats them as 1.
     */
    public void setSpanCount(int spanCount) { this.spanCount = spanCount; requestLayout(); }
    public SpanSizeLookup getSpanSizeLookup() { return spanSizeLookup; }
    public void setSpanSizeLookup(SpanSizeLookup lookup) { this.spanSizeLookup = lookup; requestLayout(); }

    @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return orientation() == VERTICAL ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    @Override public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) { return new LayoutParams(c, attrs); }
    @Override public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) { return new LayoutParams(lp); }
    @Override public boolean checkLayoutParams(ViewGroup.LayoutParams lp) { return lp instanceof LayoutParams; }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override public int getSpanSize(int position) { return 1; }
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
        /**
         * Fixed at 0 and 1, where the library reports the span the item was laid out in.
         */
        public int getSpanIndex() { return 0; }
        public int getSpanSize() { return 1; }
    }
}
