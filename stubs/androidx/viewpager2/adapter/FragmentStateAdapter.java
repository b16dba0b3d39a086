// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter: each page is a fragment made by
// createFragment, added to the FragmentManager (tag "f" + item id) and whose view is put into the page's
// holder; the fragment of the current page is the one resumed.
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import java.util.HashMap;
import java.util.Map;

public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentViewHolder> implements ViewPager2.PageHost {
    private final FragmentManager fragmentManager;
    /**
     * Fragments stay in this map and in the FragmentManager for good; AndroidX removes a page's
     * fragment when its holder is recycled and keeps its saved state.
     */
    private final Map<Long, Fragment> fragments = new HashMap<>();

    public FragmentStateAdapter(FragmentActivity fragmentActivity) { this(fragmentActivity.getSupportFragmentManager(), fragmentActivity.getLifecycle()); }
    public FragmentStateAdapter(Fragment fragment) { this(fragment.getChildFragmentManager(), fragment.getLifecycle()); }
    /**
     * The lifecycle is dropped here; AndroidX observes it to manage its fragments.
     */
    public FragmentStateAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        this.fragmentManager = fragmentManager;
        super.setHasStableIds(true);
    }

    public abstract Fragment createFragment(int position);

    /**
     * Empty here, so no fragment's max lifecycle is ever set; AndroidX lets only the current
     * page's fragment reach RESUMED.
     */
    @Override public void onAttachedToPager(ViewPager2 pager) {}

    @Override
    public final FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return FragmentViewHolder.create(parent); }

    @Override
    public final void onBindViewHolder(FragmentViewHolder holder, int position) {
        long itemId = getItemId(position);
        Fragment fragment = fragments.get(itemId);
        if (fragment == null) {
            fragment = createFragment(position);
            fragments.put(itemId, fragment);
        }
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().add(fragment, "f" + itemId).commitNowAllowingStateLoss();
        }
        placeView(holder, fragment);
        if (fragment.getView() == null) {
            final Fragment f = fragment;
            fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment created, View v, android.os.Bundle saved) {
                    if (created == f) {
                        fm.unregisterFragmentLifecycleCallbacks(this);
                        placeView(holder, f);
                    }
                }
            }, false);
        }
    }

    private static void placeView(FragmentViewHolder holder, Fragment fragment) {
        View view = fragment.getView();
        if (view == null) return;
        if (view.getParent() == holder.getContainer()) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        holder.getContainer().removeAllViews();
        holder.getContainer().addView(view);
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public final void setHasStableIds(boolean hasStableIds) { throw new UnsupportedOperationException("Stable Ids are required for the adapter to function properly, and the adapter takes care of setting the flag."); }
}
