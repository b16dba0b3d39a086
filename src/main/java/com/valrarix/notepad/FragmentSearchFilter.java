/*
 * Extends FragmentMain but inflates the fragment_search_filter layout with no options menu, then
 * runs initViews on it before returning. It logs the fragment tag and calls Tools.printTimeDiff
 * before and after inflation. All other behavior comes from FragmentMain, since onCreateView is
 * its only override.
 */
package com.valrarix.notepad;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.valrarix.notepad.utils.Tools;

public class FragmentSearchFilter extends FragmentMain {

    protected static final String TAG = "FragmentSearchFilter";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView  " + getTag());
        Tools.printTimeDiff("main onCreateView 0");

        setHasOptionsMenu(false);

        View view;

        view = inflater.inflate(R.layout.fragment_search_filter, container, false);

        // Init root view
        initViews(view);

        Tools.printTimeDiff("main onCreateView 1");

        return view;
    }
}
