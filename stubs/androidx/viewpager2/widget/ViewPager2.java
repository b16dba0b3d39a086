// Stand-in for androidx.viewpager2.widget.ViewPager2: a platform FrameLayout holds its pages: a holder
// per page is created and bound by its RecyclerView.Adapter (lazily, when the page is first current),
// only the current page is shown; changing page tells the page-change callbacks.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public class ViewPager2 extends android.widget.FrameLayout {
    public ViewPager2(Context context, AttributeSet attrs) { super(context, attrs); }

    public static final int SCROLL_STATE_IDLE = 0;

    private RecyclerView.Adapter adapter;
    private int currentItem;
    private boolean initialSelectDone;
    private final SparseArray<RecyclerView.ViewHolder> holders = new SparseArray<>();
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged() { rebuild(); }
        @Override public void onItemRangeChanged(int start, int count) { rebind(start, count); }
        @Override public void onItemRangeInserted(int start, int count) { rebuild(); }
        @Override public void onItemRangeRemoved(int start, int count) { rebuild(); }
        @Override public void onItemRangeMoved(int from, int to, int count) { rebuild(); }
    };

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(observer);
        clearPages();
        this.adapter = adapter;
        currentItem = 0;
        initialSelectDone = false;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            if (adapter instanceof PageHost) ((PageHost) adapter).onAttachedToPager(this);
            showCurrent();
        }
    }
    public RecyclerView.Adapter getAdapter() { return adapter; }

    /** Implemented by FragmentStateAdapter so it can tell the fragments which page is shown. */
    public interface PageHost {
        void onAttachedToPager(ViewPager2 pager);
    }

    @SuppressWarnings("unchecked")
    private void clearPages() {
        // Holders are recycled here without onViewDetachedFromWindow first; a real RecyclerView
        // calls that for attached views before recycling them.
        for (int i = 0; i < holders.size(); i++) if (adapter != null) adapter.onViewRecycled(holders.valueAt(i));
        holders.clear();
        removeAllViews();
    }

    private void rebuild() {
        clearPages();
        if (adapter != null && currentItem >= adapter.getItemCount()) currentItem = Math.max(0, adapter.getItemCount() - 1);
        showCurrent();
    }

    @SuppressWarnings("unchecked")
    private void rebind(int start, int count) {
        for (int i = start; i < start + count; i++) {
            RecyclerView.ViewHolder h = holders.get(i);
            if (h != null) adapter.bindViewHolder(h, i);
        }
    }

    @SuppressWarnings("unchecked")
    private void showCurrent() {
        if (adapter == null) return;
        int count = adapter.getItemCount();
        if (count > 0 && holders.get(currentItem) == null) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(this, adapter.getItemViewType(currentItem));
            holders.put(currentItem, h);
            if (h.itemView.getLayoutParams() == null) h.itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(h.itemView);
            adapter.bindViewHolder(h, currentItem);
            adapter.onViewAttachedToWindow(h);
        }
        // Non-current pages are set GONE here; AndroidX places its pages in an internal
        // RecyclerView and scrolls between them.
        for (int i = 0; i < holders.size(); i++) holders.valueAt(i).itemView.setVisibility(holders.keyAt(i) == currentItem ? VISIBLE : GONE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!initialSelectDone && adapter != null && adapter.getItemCount() > 0) {
            initialSelectDone = true;
            for (OnPageChangeCallback cb : new ArrayList<>(callbacks)) cb.onPageSelected(currentItem);
        }
    }

    public void setCurrentItem(int item) { setCurrentItem(item, true); }
    /**
     * smoothScroll is ignored here: the page switches at once, and each callback gets
     * onPageScrolled at offset 0, then onPageSelected, then IDLE. AndroidX animates a smooth
     * scroll and reports SETTLING first.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getItemCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == currentItem && initialSelectDone) return;
        currentItem = item;
        showCurrent();
        initialSelectDone = true;
        for (OnPageChangeCallback cb : new ArrayList<>(callbacks)) {
            cb.onPageScrolled(item, 0f, 0);
            cb.onPageSelected(item);
            cb.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }
    public int getCurrentItem() { return currentItem; }
    public void registerOnPageChangeCallback(OnPageChangeCallback callback) { callbacks.add(callback); }

    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        public void onPageSelected(int position) {}
        public void onPageScrollStateChanged(int state) {}
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
