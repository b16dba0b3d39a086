/*
 * Binds an empty-state layout rooted at a LinearLayout, exposing a description text, an image and
 * a title text found by id. inflate loads R.layout.layout_no_folders, attaches it if asked, then
 * calls bind. bind checks the three children in order and builds the binding only when none is
 * missing.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutNoFoldersBinding {

    /**
     * Typed LinearLayout; bind casts the root to it, so a root of another type throws
     * ClassCastException there.
     */
    private final LinearLayout rootView;

    public final TextView noNotesDescription;
    public final ImageView noNotesImage;
    public final TextView noNotesTitle;

    private LayoutNoFoldersBinding(LinearLayout rootView, TextView noNotesDescription, ImageView noNotesImage,
            TextView noNotesTitle) {
        this.rootView = rootView;
        this.noNotesDescription = noNotesDescription;
        this.noNotesImage = noNotesImage;
        this.noNotesTitle = noNotesTitle;
    }

    public View getRoot() {
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static LayoutNoFoldersBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout params here; attaching happens below if requested,
        // and a null parent with attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.layout_no_folders, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutNoFoldersBinding inflate(LayoutInflater inflater) {
        // No parent: no container layout params, not attached.
        return inflate(inflater, null, false);
    }

    public static LayoutNoFoldersBinding bind(View rootView) {
        // Holds the id last looked up, which after a break is the first one that was missing.
        int id;
        missingId:
        {
            id = R.id.no_notes_description;
            TextView noNotesDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noNotesDescription == null) {
                break missingId;
            }

            id = R.id.no_notes_image;
            ImageView noNotesImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (noNotesImage == null) {
                break missingId;
            }

            id = R.id.no_notes_title;
            TextView noNotesTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noNotesTitle == null) {
                break missingId;
            }

            // Reached only when all three children were found.
            return new LayoutNoFoldersBinding((LinearLayout) rootView, noNotesDescription,
                    noNotesImage, noNotesTitle);
        }
        // Reached after any break. The message ends with the first missing id's resource name, for
        // example the one for no_notes_image when the description was found but the image was not.
        // null is returned if BindingFailure.fail returns.
        BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
