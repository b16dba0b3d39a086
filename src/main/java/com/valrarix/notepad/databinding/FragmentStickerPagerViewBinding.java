/*
 * Gives typed access to a ConstraintLayout layout holding one RecyclerView. inflate creates the
 * views, and bind checks for the RecyclerView at recycler_view before building the binding; if it
 * is absent, BindingFailure.fail reports the ID.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * Layout: {@code R.layout.fragment_sticker_pager_view}.
 */
public final class FragmentStickerPagerViewBinding {
	@NonNull
    private final ConstraintLayout rootView;

	@NonNull
    public final RecyclerView recyclerView;

    private FragmentStickerPagerViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentStickerPagerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentStickerPagerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout parameters; attaching happens below, so bind always
        // receives the inflated root.
        View root = inflater.inflate(R.layout.fragment_sticker_pager_view, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentStickerPagerViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This is the only lookup, so a failure here always names recycler_view.
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a root of any other type throws
            // ClassCastException.
            return new FragmentStickerPagerViewBinding((ConstraintLayout) rootView, recyclerView);
        }
        BindingFailure.fail("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
        // Runs only if BindingFailure.fail returns normally, and the caller then receives null.
        return null;
    }
}
