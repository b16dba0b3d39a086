/*
 * Binds the empty-notes layout: a LinearLayout root holding a description text, an image and a
 * title text, looked up by id. The inflate overloads load R.layout.layout_no_notes, optionally
 * attach it, and hand it to bind. bind requires all three children and reports the first one it
 * cannot find. It looks up the same three ids as LayoutNoFoldersBinding but loads a different
 * layout.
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

public final class LayoutNoNotesBinding {

    /**
     * bind casts the root to LinearLayout, so any other root type throws ClassCastException.
     */
    private final LinearLayout rootView;

    public final TextView noNotesDescription;
    public final ImageView noNotesImage;
    public final TextView noNotesTitle;

    /**
     * Private; bind is the only caller, and it calls it only after all three lookups are non-null.
     */
    private LayoutNoNotesBinding(LinearLayout rootView, TextView noNotesDescription, ImageView noNotesImage,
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

    public static LayoutNoNotesBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Layout params come from parent while the root stays detached; it is added below only
        // when attachToParent is true, and that path throws if parent is null.
        View root = inflater.inflate(R.layout.layout_no_notes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutNoNotesBinding inflate(LayoutInflater inflater) {
        // With no parent there are no container layout params and no attaching.
        return inflate(inflater, null, false);
    }

    public static LayoutNoNotesBinding bind(View rootView) {
        // Updated before each lookup so the failure message can name the view that was absent.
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

            // Each field passed here is non-null, since any null lookup broke out earlier.
            return new LayoutNoNotesBinding((LinearLayout) rootView, noNotesDescription,
                    noNotesImage, noNotesTitle);
        }
        // For example, with the description and image present but no_notes_title missing, the
        // message names no_notes_title. If BindingFailure.fail returns, the caller gets null.
        BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
