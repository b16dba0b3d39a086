// Stand-in for androidx.viewpager.widget.ViewPager: a platform FrameLayout holds its pages; every page
// of the PagerAdapter is instantiated into it and only the current one is shown; setCurrentItem tells
// the page-change listeners.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class ViewPager extends android.widget.FrameLayout {
    public ViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public static final int SCROLL_STATE_IDLE = 0;

    private PagerAdapter adapter;
    private int currentItem;
    private final List<Object> items = new ArrayList<>();
    private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private final List<OnAdapterChangeListener> adapterChangeListeners = new ArrayList<>();
    private OnPageChangeListener onPageChangeListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() { populate(true); }
    };

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = this.adapter;
        if (old != null) {
            old.unregisterDataSetObserver(observer);
            old.startUpdate(this);
            for (int i = 0; i < items.size(); i++) old.destroyItem(this, i, items.get(i));
            old.finishUpdate(this);
            items.clear();
            removeAllViews();
        }
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate(false);
        }
        for (OnAdapterChangeListener l : new ArrayList<>(adapterChangeListeners)) l.onAdapterChanged(this, old, adapter);
    }

    private void populate(boolean rebuild) {
        if (adapter == null) return;
        adapter.startUpdate(this);
        if (rebuild) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (adapter.getItemPosition(items.get(i)) == PagerAdapter.POSITION_NONE) {
                    adapter.destroyItem(this, i, items.get(i));
                    items.remove(i);
                }
            }
        }
        int count = adapter.getCount();
        while (items.size() > count) adapter.destroyItem(this, items.size() - 1, items.remove(items.size() - 1));
        // Every page is instantiated and kept here; AndroidX keeps only the current page and those
        // within the offscreen limit, one on each side by default.
        for (int i = items.size(); i < count; i++) items.add(adapter.instantiateItem(this, i));
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        if (count > 0) adapter.setPrimaryItem(this, currentItem, items.get(currentItem));
        adapter.finishUpdate(this);
        showCurrent();
    }

    private void showCurrent() {
        Object cur = currentItem < items.size() ? items.get(currentItem) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            // Non-current pages are set GONE here; AndroidX lays them out side by side off screen
            // and leaves their visibility alone.
            c.setVisibility(cur != null && adapter.isViewFromObject(c, cur) ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (adapter != null && currentItem < items.size()) child.setVisibility(adapter.isViewFromObject(child, items.get(currentItem)) ? VISIBLE : GONE);
    }

    public void setCurrentItem(int item) { setCurrentItem(item, true); }
    /**
     * smoothScroll is ignored here: the switch is immediate, and listeners get one onPageScrolled
     * at offset 0, then onPageSelected, then IDLE. AndroidX can animate and report SETTLING first.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        adapter.startUpdate(this);
        adapter.setPrimaryItem(this, currentItem, items.get(currentItem));
        adapter.finishUpdate(this);
        showCurrent();
        if (changed) {
            for (OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) { l.onPageScrolled(item, 0f, 0); l.onPageSelected(item); l.onPageScrollStateChanged(SCROLL_STATE_IDLE); }
            if (onPageChangeListener != null) onPageChangeListener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) { pageChangeListeners.add(listener); }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        void onPageSelected(int position);
        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override public void onPageSelected(int position) {}
        @Override public void onPageScrollStateChanged(int state) {}
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }

    public interface PageTransformer {
    }
}
