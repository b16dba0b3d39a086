/*
 * Binds a sheet layout whose LinearLayout root holds one required RecyclerView for the color list.
 * inflate creates the view and calls bind. bind finds the list by id and wraps both root and list,
 * or else reports the missing id by name.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code v2_sheet_color} layout: a {@link LinearLayout} holding the color list.
 */
public final class V2SheetColorBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * bind only finds this list; no adapter or layout manager is set anywhere in this class.
     */
    @NonNull
    public final RecyclerView v2ColorList;

    private V2SheetColorBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView v2ColorList) {
        this.rootView = rootView;
        this.v2ColorList = v2ColorList;
    }

    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static V2SheetColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static V2SheetColorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is done by addView below and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.v2_sheet_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static V2SheetColorBinding bind(@NonNull View rootView) {
        // id is set before the lookup so the failure path below can still name it after the break.
        int id;
        missingId: {
            id = R.id.v2_color_list;
            RecyclerView v2ColorList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (v2ColorList == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new V2SheetColorBinding((LinearLayout) rootView, v2ColorList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
