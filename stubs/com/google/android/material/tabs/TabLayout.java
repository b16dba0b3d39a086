// Stand-in for com.google.android.material.tabs.TabLayout: a horizontal row of tab views with one
// selected tab; selecting (a click, selectTab, or the mediator's pager) tells the listeners.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub is a LinearLayout of equal-width TextView tabs with no scrolling or indicator, whereas
 * the library class extends HorizontalScrollView.
 */
public class TabLayout extends LinearLayout {

    private final List<Tab> tabs = new ArrayList<>();
    private final List<BaseOnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); setOrientation(HORIZONTAL); }

    public Tab newTab() { Tab t = new Tab(); t.view = new TextView(getContext()); t.view.setGravity(Gravity.CENTER); return t; }
    public void addTab(Tab tab, boolean setSelected) { addTab(tab, tabs.size(), setSelected); }
    /**
     * Accepts any tab here, whereas the library throws IllegalArgumentException for a tab made by
     * another TabLayout.
     */
    public void addTab(Tab tab, int position, boolean setSelected) {
        tabs.add(position, tab);
        for (int i = 0; i < tabs.size(); i++) tabs.get(i).position = i;
        final Tab t = tab;
        tab.view.setOnClickListener(v -> selectTab(t));
        addView(tab.view, position, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (setSelected) selectTab(tab);
    }
    public void removeAllTabs() { tabs.clear(); removeAllViews(); selected = null; }
    public Tab getTabAt(int index) { return index >= 0 && index < tabs.size() ? tabs.get(index) : null; }
    public int getSelectedTabPosition() { return selected == null ? -1 : selected.position; }

    @SuppressWarnings("unchecked")
    public void selectTab(Tab tab) {
        if (tab == selected) {
            if (tab != null) for (BaseOnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab);
            return;
        }
        Tab old = selected;
        selected = tab;
        for (Tab t : tabs) t.view.setSelected(t == tab);
        if (old != null) for (BaseOnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabUnselected(old);
        if (tab != null) for (BaseOnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(tab);
    }

    public void addOnTabSelectedListener(BaseOnTabSelectedListener listener) { if (!listeners.contains(listener)) listeners.add(listener); }
    public void addOnTabSelectedListener(OnTabSelectedListener listener) { addOnTabSelectedListener((BaseOnTabSelectedListener) listener); }

    public interface BaseOnTabSelectedListener<T extends Tab> {
        void onTabSelected(T tab);
        void onTabUnselected(T tab);
        void onTabReselected(T tab);
    }

    public interface OnTabSelectedListener extends BaseOnTabSelectedListener<Tab> {}

    public static class Tab {
        public static final int INVALID_POSITION = -1;
        TextView view;
        int position = INVALID_POSITION;

        public Tab setText(CharSequence text) { if (view != null) view.setText(text); return this; }
        public int getPosition() { return position; }
    }
}
