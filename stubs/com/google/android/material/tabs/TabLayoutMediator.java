// Stand-in for com.google.android.material.tabs.TabLayoutMediator: one tab per ViewPager2 page
// (configured by the strategy), selecting a tab turns the pager, turning the pager selects the tab.
package com.google.android.material.tabs;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class TabLayoutMediator {
    private final TabLayout tabLayout;
    private final ViewPager2 viewPager;
    private final boolean autoRefresh;
    private final boolean smoothScroll;
    private final TabConfigurationStrategy strategy;
    /**
     * This stub has no detach(), unlike the library, so once set this flag stays true and the
     * page, tab and adapter listeners are never removed.
     */
    private boolean attached;
    private RecyclerView.Adapter<?> adapter;
    private RecyclerView.AdapterDataObserver observer;
    private ViewPager2.OnPageChangeCallback pageCallback;
    private TabLayout.OnTabSelectedListener tabListener;

    public interface TabConfigurationStrategy {
        void onConfigureTab(TabLayout.Tab tab, int position);
    }

    public TabLayoutMediator(TabLayout tabLayout, ViewPager2 viewPager, TabConfigurationStrategy strategy) { this(tabLayout, viewPager, true, strategy); }
    public TabLayoutMediator(TabLayout tabLayout, ViewPager2 viewPager, boolean autoRefresh, TabConfigurationStrategy strategy) { this(tabLayout, viewPager, autoRefresh, true, strategy); }
    public TabLayoutMediator(TabLayout tabLayout, ViewPager2 viewPager, boolean autoRefresh, boolean smoothScroll, TabConfigurationStrategy strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.autoRefresh = autoRefresh;
        this.smoothScroll = smoothScroll;
        this.strategy = strategy;
    }

    public void attach() {
        if (attached) throw new IllegalStateException("TabLayoutMediator is already attached");
        adapter = viewPager.getAdapter();
        if (adapter == null) throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        attached = true;
        // Only selects the tab when the page changes, whereas the library also moves the tab
        // indicator as the pager scrolls.
        pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override public void onPageSelected(int position) {
                TabLayout.Tab t = tabLayout.getTabAt(position);
                if (t != null && tabLayout.getSelectedTabPosition() != position) tabLayout.selectTab(t);
            }
        };
        viewPager.registerOnPageChangeCallback(pageCallback);
        tabListener = new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) { viewPager.setCurrentItem(tab.getPosition(), smoothScroll); }
            @Override public void onTabUnselected(TabLayout.Tab tab) {}
            @Override public void onTabReselected(TabLayout.Tab tab) {}
        };
        tabLayout.addOnTabSelectedListener(tabListener);
        if (autoRefresh) {
            observer = new RecyclerView.AdapterDataObserver() {
                @Override public void onChanged() { populateTabsFromPagerAdapter(); }
                @Override public void onItemRangeInserted(int s, int c) { populateTabsFromPagerAdapter(); }
                @Override public void onItemRangeRemoved(int s, int c) { populateTabsFromPagerAdapter(); }
                @Override public void onItemRangeMoved(int f, int t, int c) { populateTabsFromPagerAdapter(); }
                @Override public void onItemRangeChanged(int s, int c) { populateTabsFromPagerAdapter(); }
            };
            adapter.registerAdapterDataObserver(observer);
        }
        populateTabsFromPagerAdapter();
    }

    void populateTabsFromPagerAdapter() {
        tabLayout.removeAllTabs();
        if (adapter == null) return;
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            strategy.onConfigureTab(tab, i);
            tabLayout.addTab(tab, false);
        }
        if (count > 0) {
            int cur = Math.min(viewPager.getCurrentItem(), count - 1);
            tabLayout.selectTab(tabLayout.getTabAt(cur));
        }
    }
}
