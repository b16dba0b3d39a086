package com.valrarix.notepad;

import android.os.Handler;
import android.util.Log;

import com.valrarix.notes.search.MaterialSearchView;

class MainActivity$23 implements MaterialSearchView.SearchViewListener {
    final /* synthetic */ MaterialSearchView.OnQueryTextListener val$searchViewListener;
    final /* synthetic */ MainActivity this$0;

    public MainActivity$23(MainActivity mainActivity, MaterialSearchView.OnQueryTextListener onQueryTextListener) {
        this.this$0 = mainActivity;
        this.val$searchViewListener = onQueryTextListener;
    }

    @Override
    public void onSearchViewShown() {
        // The search view can still be null when this fires. In that case the listener is attached
        // by a single retry.
        if (MainActivity.getSearchView(this.this$0) != null) {
            MainActivity.getSearchView(this.this$0).setOnQueryTextListener(this.val$searchViewListener);
        } else {
            // The retry runs once after 100 ms. If the view is still null then, no query listener
            // is ever set.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (MainActivity.getSearchView(MainActivity$23.this.this$0) != null) {
                        MainActivity.getSearchView(MainActivity$23.this.this$0).setOnQueryTextListener(MainActivity$23.this.val$searchViewListener);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onSearchViewClosed() {
        // Any running search in the fragment tagged "fragment_search" is cancelled before leaving
        // search.
        FragmentSearch fragmentSearch = (FragmentSearch) this.this$0.getSupportFragmentManager().findFragmentByTag("fragment_search");
        if (fragmentSearch != null) {
            fragmentSearch.cancelSearch();
        }
        Log.d("MainActivity_Activity","Close search view and return to " + MainActivity.getWhereToReturnAfterTrashOrSearch(this.this$0));
        // Restores the navigation item saved before search opened, then removes the search view.
        MainActivity.getNavView(this.this$0).setSelectedItemId(MainActivity.getWhereToReturnAfterTrashOrSearch(this.this$0));
        MainActivity.runRemoveSearchView(this.this$0);
    }
}
