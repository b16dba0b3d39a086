/*
 * Binds one page of the background pager, whose only typed child is a RecyclerView inside a
 * ConstraintLayout root. inflate produces the root and calls bind. bind finds the RecyclerView by
 * id and either builds the binding or reports the id.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * Привязка разметки страницы пейджера фонов (fragment_background_pager_view.xml).
 */
public final class FragmentBackgroundPagerViewBinding implements ViewBinding {
    /**
     * This is the only reference to the root and is reachable through getRoot.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final RecyclerView recyclerView;

    private FragmentBackgroundPagerViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBackgroundPagerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBackgroundPagerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attaching is requested, parent must be non-null, because it receives the inflated
        // page through addView.
        View root = inflater.inflate(R.layout.fragment_background_pager_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBackgroundPagerViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // recycler_view is the only required id. If it is absent, id still holds it when the
            // break jumps to the failure report.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root cast happens after the lookup, so a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new FragmentBackgroundPagerViewBinding((ConstraintLayout) rootView, recyclerView);
        }
        // The reported name is built from R.id.recycler_view, the only id this method can fail on.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
