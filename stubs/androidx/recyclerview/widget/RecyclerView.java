// Stand-in for androidx.recyclerview.widget.RecyclerView: a ViewGroup that creates and binds one holder
// per adapter item on the layout pass after the adapter or layout manager is set or the adapter notifies, and lays the items out in rows/columns as
// its LayoutManager says (span count, orientation). No recycling or fling scrolling.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnItemTouchListener> itemTouchListeners = new ArrayList<>();
    private ItemAnimator itemAnimator = new DefaultItemAnimator();
    private final State state = new State();
    private boolean rebuilding, rebuildAgain, rebuildPending;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override public void onChanged() { rebuild(); }
        @Override public void onItemRangeChanged(int positionStart, int itemCount) { rebind(positionStart, itemCount, null); }
        @Override public void onItemRangeChanged(int positionStart, int itemCount, Object payload) { rebind(positionStart, itemCount, payload); }
        @Override public void onItemRangeInserted(int positionStart, int itemCount) { rebuild(); }
        @Override public void onItemRangeRemoved(int positionStart, int itemCount) { rebuild(); }
        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) { rebuild(); }
    };

    public RecyclerView(Context context) { super(context); }
    public RecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    // ---- adapter & holders ----
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
            this.adapter.onDetachedFromRecyclerView(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        rebuild();
    }

    public Adapter getAdapter() { return adapter; }

    // As the real one, holders are (re)bound on the next layout pass, not when the data changes.
    void rebuild() {
        if (rebuilding) { rebuildAgain = true; return; }
        rebuildPending = true;
        requestLayout();
        invalidate();
    }

    @Override
    public void requestLayout() { if (!rebuilding) super.requestLayout(); }

    @SuppressWarnings("unchecked")
    private void rebuildNow() {
        rebuildPending = false;
        rebuilding = true;
        try {
            do {
                rebuildAgain = false;
                for (ViewHolder h : holders) {
                    // Recycled holders never get onViewDetachedFromWindow here, though the library
                    // calls it when a holder's view leaves the window.
                    if (adapter != null) adapter.onViewRecycled(h);
                    h.owner = null;
                }
                holders.clear();
                removeAllViews();
                if (adapter == null || layoutManager == null) continue;
                int n = adapter.getItemCount();
                for (int i = 0; i < n; i++) {
                    ViewHolder h = adapter.createViewHolder(this, adapter.getItemViewType(i));
                    h.owner = this;
                    holders.add(h);
                    ensureLayoutParams(h.itemView);
                    addView(h.itemView);
                    adapter.bindViewHolder(h, i);
                    adapter.onViewAttachedToWindow(h);
                }
            } while (rebuildAgain);
        } finally {
            rebuilding = false;
        }
    }

    @SuppressWarnings("unchecked")
    void rebind(int start, int count, Object payload) {
        if (rebuilding || rebuildPending || adapter == null) { rebuild(); return; }
        for (int i = start; i < start + count && i < holders.size(); i++) {
            ViewHolder old = holders.get(i);
            if (old.getItemViewType() != adapter.getItemViewType(i)) { rebuild(); return; }
            List<Object> payloads = payload == null ? Collections.emptyList() : Collections.singletonList(payload);
            // Binds at once, where the library marks these holders and rebinds them on the next
            // layout pass.
            adapter.bindViewHolder(old, i, payloads);
        }
        requestLayout();
        invalidate();
    }

    private void ensureLayoutParams(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) v.setLayoutParams(generateDefaultLayoutParams());
        else if (!checkLayoutParams(lp)) v.setLayoutParams(generateLayoutParams(lp));
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }
    /**
     * A view that is not a child gives null here; the library throws IllegalArgumentException when
     * the view has another parent.
     */
    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder h : holders) if (h.itemView == child) return h;
        return null;
    }
    public int getChildAdapterPosition(View child) { ViewHolder h = getChildViewHolder(child); return h == null ? NO_POSITION : h.getAdapterPosition(); }

    // ---- layout manager ----
    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) layoutManager.recyclerView = null;
        layoutManager = layout;
        // A manager still attached to another RecyclerView is taken over here, where the library
        // throws IllegalArgumentException.
        if (layout != null) layout.recyclerView = this;
        rebuild();
    }
    public LayoutManager getLayoutManager() { return layoutManager; }

    private int spanCount() { return layoutManager == null ? 1 : Math.max(1, layoutManager.spanCount()); }
    private boolean vertical() { return layoutManager == null || layoutManager.orientation() == VERTICAL; }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (rebuildPending) rebuildNow();
        int span = spanCount();
        Rect off = new Rect();
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        if (vertical()) {
            int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthSpec);
            int inner = Math.max(0, width - padH);
            int total = 0, rowH = 0, used = 0;
            for (int i = 0; i < holders.size(); i++) {
                View c = holders.get(i).itemView;
                if (c.getVisibility() == GONE) continue;
                int s = Math.min(span, spanSize(i));
                if (used + s > span) { total += rowH; rowH = 0; used = 0; }
                itemOffsets(c, off);
                int cellW = inner * s / span;
                measureItem(c, cellW - off.left - off.right, true);
                rowH = Math.max(rowH, c.getMeasuredHeight() + off.top + off.bottom);
                used += s;
            }
            total += rowH;
            // Every item counts toward the height; under an exact or capped height the extra rows
            // are clipped, whereas the library lays out only the rows that fit and scrolls to the
            // rest.
            setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(total + padV, heightSpec));
        } else {
            int height = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(heightSpec);
            int inner = Math.max(0, height - padV);
            int total = 0, maxH = 0;
            for (ViewHolder h : holders) {
                View c = h.itemView;
                if (c.getVisibility() == GONE) continue;
                itemOffsets(c, off);
                measureItem(c, inner - off.top - off.bottom, false);
                total += c.getMeasuredWidth() + off.left + off.right;
                maxH = Math.max(maxH, c.getMeasuredHeight() + off.top + off.bottom);
            }
            setMeasuredDimension(resolveSize(total + padH, widthSpec), resolveSize(height > 0 ? height : maxH + padV, heightSpec));
        }
    }

    /**
     * Item margins are left out of measuring and placing; the library's layout managers measure
     * and lay out children with their margins.
     */
    private void measureItem(View c, int cross, boolean vertical) {
        ViewGroup.LayoutParams lp = c.getLayoutParams();
        cross = Math.max(0, cross);
        int crossLp = vertical ? lp.width : lp.height;
        int mainLp = vertical ? lp.height : lp.width;
        int crossSpec = crossLp >= 0 ? MeasureSpec.makeMeasureSpec(crossLp, MeasureSpec.EXACTLY)
                : crossLp == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(cross, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(cross, MeasureSpec.AT_MOST);
        int mainSpec = mainLp >= 0 ? MeasureSpec.makeMeasureSpec(mainLp, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (vertical) c.measure(crossSpec, mainSpec); else c.measure(mainSpec, crossSpec);
    }

    private int spanSize(int position) {
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup l = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            if (l != null) return Math.max(1, l.getSpanSize(position));
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ViewGroup.LayoutParams lp = holders.get(position).itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && ((StaggeredGridLayoutManager.LayoutParams) lp).isFullSpan()) return spanCount();
        }
        return 1;
    }

    private void itemOffsets(View c, Rect out) {
        out.set(0, 0, 0, 0);
        Rect r = new Rect();
        for (ItemDecoration d : decorations) {
            r.set(0, 0, 0, 0);
            d.getItemOffsets(r, c, this, state);
            out.left += r.left; out.top += r.top; out.right += r.right; out.bottom += r.bottom;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int span = spanCount();
        Rect off = new Rect();
        int inner = (r - l) - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowH = 0, used = 0;
        for (int i = 0; i < holders.size(); i++) {
            View c = holders.get(i).itemView;
            if (c.getVisibility() == GONE) continue;
            itemOffsets(c, off);
            if (vertical()) {
                int s = Math.min(span, spanSize(i));
                if (used + s > span) { y += rowH; rowH = 0; used = 0; }
                int cx = getPaddingLeft() + inner * used / span + off.left;
                c.layout(cx, y + off.top, cx + c.getMeasuredWidth(), y + off.top + c.getMeasuredHeight());
                rowH = Math.max(rowH, c.getMeasuredHeight() + off.top + off.bottom);
                used += s;
            } else {
                c.layout(x + off.left, y + off.top, x + off.left + c.getMeasuredWidth(), y + off.top + c.getMeasuredHeight());
                x += c.getMeasuredWidth() + off.left + off.right;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (ItemDecoration d : decorations) d.onDraw(canvas, this, state);
        super.dispatchDraw(canvas);
        for (ItemDecoration d : decorations) d.onDrawOver(canvas, this, state);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Without a layout manager the three LayoutParams factories fall back to plain
        // LayoutParams, where the library throws IllegalStateException.
        return layoutManager != null ? layoutManager.generateLayoutParams(getContext(), attrs) : new LayoutParams(getContext(), attrs);
    }
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        if (layoutManager != null) return layoutManager.generateDefaultLayoutParams();
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return layoutManager != null ? layoutManager.generateLayoutParams(p) : new LayoutParams(p);
    }
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return layoutManager != null ? layoutManager.checkLayoutParams(p) : p instanceof LayoutParams;
    }

    // ---- decorations, listeners, scrolling ----
    public void addItemDecoration(ItemDecoration decor) { decorations.add(decor); requestLayout(); invalidate(); }
    public void removeItemDecoration(ItemDecoration decor) { decorations.remove(decor); requestLayout(); invalidate(); }
    public void invalidateItemDecorations() { requestLayout(); invalidate(); }

    public void addOnScrollListener(OnScrollListener l) { scrollListeners.add(l); }
    /**
     * Stored only: no touch event reaches these listeners, where the library lets them intercept
     * and take touches.
     */
    public void addOnItemTouchListener(OnItemTouchListener l) { itemTouchListeners.add(l); }

    public void scrollToPosition(int position) {
        // Nothing moves, as every item is already laid out; listeners get onScrolled(0, 0), which
        // the library sends when a layout changes the visible range.
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrolled(this, 0, 0);
    }
    public void smoothScrollToPosition(int position) {
        // Settling and idle are both reported within this call; the library animates over later
        // frames and reports idle when it ends.
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollStateChanged(this, SCROLL_STATE_SETTLING);
        scrollToPosition(position);
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollStateChanged(this, SCROLL_STATE_IDLE);
    }
    @Override
    public void scrollBy(int x, int y) {
        // Only reports the requested deltas; nothing moves, where the library scrolls the content
        // and reports the distance consumed.
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrolled(this, x, y);
    }

    public void setItemAnimator(ItemAnimator animator) { itemAnimator = animator; }
    public ItemAnimator getItemAnimator() { return itemAnimator; }
    /**
     * Does nothing, where the library holds back layout passes and scrolling until called with
     * false.
     */
    public void suppressLayout(boolean suppress) {}

    // ---- nested types ----
    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public void onBindViewHolder(VH holder, int position, List<Object> payloads) { onBindViewHolder(holder, position); }
        public abstract int getItemCount();
        public int getItemViewType(int position) { return 0; }
        public long getItemId(int position) { return NO_ID; }
        /**
         * Ignored; the library records the flag and throws IllegalStateException if observers are
         * already registered.
         */
        public void setHasStableIds(boolean hasStableIds) { }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH h = onCreateViewHolder(parent, viewType);
            h.itemViewType = viewType;
            return h;
        }
        public final void bindViewHolder(VH holder, int position) {
            bindViewHolder(holder, position, Collections.emptyList());
        }
        final void bindViewHolder(VH holder, int position, List<Object> payloads) {
            holder.position = position;
            onBindViewHolder(holder, position, payloads);
        }

        public void onViewRecycled(VH holder) {}
        public void onViewAttachedToWindow(VH holder) {}
        public void onViewDetachedFromWindow(VH holder) {}
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {}
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {}

        /**
         * A repeated registration is ignored and removing an unknown observer does nothing; the
         * library's Observable throws IllegalStateException in both cases.
         */
        public void registerAdapterDataObserver(AdapterDataObserver observer) { if (!observers.contains(observer)) observers.add(observer); }
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) { observers.remove(observer); }

        public final void notifyDataSetChanged() { for (AdapterDataObserver o : new ArrayList<>(observers)) o.onChanged(); }
        public final void notifyItemChanged(int position) { notifyItemRangeChanged(position, 1); }
        public final void notifyItemChanged(int position, Object payload) { notifyItemRangeChanged(position, 1, payload); }
        public final void notifyItemRangeChanged(int positionStart, int itemCount) { for (AdapterDataObserver o : new ArrayList<>(observers)) o.onItemRangeChanged(positionStart, itemCount); }
        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) { for (AdapterDataObserver o : new ArrayList<>(observers)) o.onItemRangeChanged(positionStart, itemCount, payload); }
        public final void notifyItemInserted(int position) { notifyItemRangeInserted(position, 1); }
        public final void notifyItemMoved(int fromPosition, int toPosition) { for (AdapterDataObserver o : new ArrayList<>(observers)) o.onItemRangeMoved(fromPosition, toPosition, 1); }
        public final void notifyItemRangeInserted(int positionStart, int itemCount) { for (AdapterDataObserver o : new ArrayList<>(observers)) o.onItemRangeInserted(positionStart, itemCount); }
        public final void notifyItemRemoved(int position) { notifyItemRangeRemoved(position, 1); }
        public final void notifyItemRangeRemoved(int positionStart, int itemCount) { for (AdapterDataObserver o : new ArrayList<>(observers)) o.onItemRangeRemoved(positionStart, itemCount); }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {}
        public void onItemRangeChanged(int positionStart, int itemCount) {}
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) { onItemRangeChanged(positionStart, itemCount); }
        public void onItemRangeInserted(int positionStart, int itemCount) {}
        public void onItemRangeRemoved(int positionStart, int itemCount) {}
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {}
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType = INVALID_TYPE;
        RecyclerView owner;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
        private int current() {
            // A holder dropped by a rebuild keeps reporting its last bound position; the library
            // gives NO_POSITION once a holder is recycled.
            if (owner == null) return position;
            return owner.holders.indexOf(this);
        }
        @Deprecated public final int getAdapterPosition() { return current(); }
        public final int getBindingAdapterPosition() { return current(); }
        public final int getLayoutPosition() { return current(); }
        public final int getItemViewType() { return itemViewType; }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int spanCount() { return 1; }
        int orientation() { return VERTICAL; }
        public int getItemCount() { return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount(); }
        public View findViewByPosition(int position) {
            ViewHolder h = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
            return h == null ? null : h.itemView;
        }
        /**
         * Decoration insets are not applied, where the library subtracts the top inset here and
         * adds the bottom one below.
         */
        public int getDecoratedTop(View child) { return child.getTop(); }
        public int getDecoratedBottom(View child) { return child.getBottom(); }
        public void scrollToPosition(int position) { if (recyclerView != null) recyclerView.scrollToPosition(position); }
        public void startSmoothScroll(SmoothScroller smoothScroller) { if (recyclerView != null) recyclerView.smoothScrollToPosition(smoothScroller.getTargetPosition()); }
        public void requestLayout() { if (recyclerView != null) recyclerView.requestLayout(); }
        public LayoutParams generateDefaultLayoutParams() {
            return orientation() == VERTICAL ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        public LayoutParams generateLayoutParams(Context c, AttributeSet attrs) { return new LayoutParams(c, attrs); }
        public LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            return lp instanceof ViewGroup.MarginLayoutParams ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
        }
        public boolean checkLayoutParams(ViewGroup.LayoutParams lp) { return lp instanceof LayoutParams; }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(ViewGroup.MarginLayoutParams source) { super(source); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {}
        public void onDrawOver(Canvas c, RecyclerView parent, State state) {}
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) { outRect.set(0, 0, 0, 0); }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);
        void onTouchEvent(RecyclerView rv, MotionEvent e);
        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static class SimpleOnItemTouchListener implements OnItemTouchListener {
        @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) { return false; }
        @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
        @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
    }

    public static class State {
        /**
         * Always 0; the library reports the item count of the layout pass, so decorations reading
         * it see no items here.
         */
        public int getItemCount() { return 0; }
    }

    public static class ItemAnimator {
    }

    public abstract static class SmoothScroller {
        private int targetPosition = NO_POSITION;
        public void setTargetPosition(int targetPosition) { this.targetPosition = targetPosition; }
        public int getTargetPosition() { return targetPosition; }
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            float tx = c.getTranslationX(), ty = c.getTranslationY();
            if (x >= c.getLeft() + tx && x <= c.getRight() + tx && y >= c.getTop() + ty && y <= c.getBottom() + ty) return c;
        }
        return null;
    }
}
