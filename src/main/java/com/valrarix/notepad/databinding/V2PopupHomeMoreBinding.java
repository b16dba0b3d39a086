/*
 * Holds typed references to the three option rows of a popup layout (settings, sort and trash),
 * each a LinearLayout. inflate inflates the layout and hands it to bind. bind finds the three rows
 * by id in that order and builds the binding, or else reports the first id it could not find by
 * its resource name.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code v2_popup_home_more} layout: the settings, sort and trash items.
 */
public final class V2PopupHomeMoreBinding {
    /**
     * Typed as LinearLayout, because bind casts the root to that type once all three rows are
     * found.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout v2MoreSettings;

    @NonNull
    public final LinearLayout v2MoreSort;

    @NonNull
    public final LinearLayout v2MoreTrash;

    private V2PopupHomeMoreBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout v2MoreSettings, @NonNull LinearLayout v2MoreSort,
            @NonNull LinearLayout v2MoreTrash) {
        this.rootView = rootView;
        this.v2MoreSettings = v2MoreSettings;
        this.v2MoreSort = v2MoreSort;
        this.v2MoreTrash = v2MoreTrash;
    }

    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static V2PopupHomeMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static V2PopupHomeMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done by hand below, so the inflater always returns the popup root.
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.v2_popup_home_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static V2PopupHomeMoreBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a failure can name the missing view.
        int id;
        // If v2_more_sort is missing, the settings check passes, id is R.id.v2_more_sort when the
        // break leaves the block, and the trash lookup never runs.
        missingId: {
            id = R.id.v2_more_settings;
            LinearLayout v2MoreSettings = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2MoreSettings == null) {
                break missingId;
            }

            id = R.id.v2_more_sort;
            LinearLayout v2MoreSort = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2MoreSort == null) {
                break missingId;
            }

            id = R.id.v2_more_trash;
            LinearLayout v2MoreTrash = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2MoreTrash == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, even though all
            // three rows were found.
            return new V2PopupHomeMoreBinding((LinearLayout) rootView, v2MoreSettings, v2MoreSort,
                    v2MoreTrash);
        }
        // Converts the id left over from the break into its package:type/entry name for the
        // failure message.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
