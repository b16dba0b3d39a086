/*
 * Binds the empty-tasks layout rooted at a ConstraintLayout, exposing a header text, an image and
 * a subheader text found by id. inflate loads R.layout.layout_no_tasks, attaches it when asked,
 * then calls bind. bind looks the three children up in order and either builds the binding or
 * reports the first id it could not find.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutNoTasksBinding {

    /**
     * bind casts the root to ConstraintLayout, so a root of another type throws
     * ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final TextView headerText;
    public final ImageView noItemsImage;
    public final TextView subheaderText;

    /**
     * Private; bind calls it only after the header, image and subheader are all non-null.
     */
    private LayoutNoTasksBinding(ConstraintLayout rootView, TextView headerText, ImageView noItemsImage,
            TextView subheaderText) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.noItemsImage = noItemsImage;
        this.subheaderText = subheaderText;
    }

    public View getRoot() {
        return getRootView();
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    public static LayoutNoTasksBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent provides layout params without attaching; the addView below runs only when
        // attachToParent is true and throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.layout_no_tasks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutNoTasksBinding inflate(LayoutInflater inflater) {
        // With a null parent the root has no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    public static LayoutNoTasksBinding bind(View rootView) {
        // After a break, id still holds the id whose lookup returned null.
        int id;
        missingId:
        {
            id = R.id.header_text;
            TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.no_items_image;
            ImageView noItemsImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (noItemsImage == null) {
                break missingId;
            }

            id = R.id.subheader_text;
            TextView subheaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subheaderText == null) {
                break missingId;
            }

            // Reached only when all three lookups found a view.
            return new LayoutNoTasksBinding((ConstraintLayout) rootView, headerText, noItemsImage,
                    subheaderText);
        }
        // For example, a missing header_text is reported even if the image and subheader are also
        // absent, because it is checked first. null is returned if BindingFailure.fail returns.
        BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
