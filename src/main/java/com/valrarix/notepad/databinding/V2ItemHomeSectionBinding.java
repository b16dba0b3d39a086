package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;


/**
 * View binding for the {@code v2_item_home_section} layout, whose root is a single {@link TextView}.
 */
public final class V2ItemHomeSectionBinding {
    /**
     * For this layout the root is the only view, so there are no child fields to look up.
     */
    @NonNull
    private final TextView rootView;

    private V2ItemHomeSectionBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public TextView getRootView() {
        return rootView;
    }

    @NonNull
    public static V2ItemHomeSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static V2ItemHomeSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.v2_item_home_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Skips id lookups entirely; it only checks that the root is present before wrapping it.
     */
    @NonNull
    public static V2ItemHomeSectionBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            BindingFailure.fail("rootView");
            return null;
        }
        // A root that is not a TextView throws ClassCastException here instead of being reported
        // through BindingFailure.
        return new V2ItemHomeSectionBinding((TextView) rootView);
    }
}
