/*
 * Reuses FragmentMain's list for search: tags are enabled once the list is built, the empty image
 * is never shown, the FAB is hidden, and setSearchTag passes a tag filter to the adapter.
 */
package com.valrarix.notepad;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public class FragmentSearch extends FragmentMain {

    @Override
    public void initRecyclerView(View rootView) {
        super.initRecyclerView(rootView);
        mAdapter.enableTags();
    }

    @Override
    public void showOrHideNoItemsImage(boolean isEmpty) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideFab();
    }

    public void setSearchTag(String tag) {
        mAdapter.setTag(tag);
    }
}
