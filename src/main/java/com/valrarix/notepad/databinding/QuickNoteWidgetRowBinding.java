/*
 * Wraps the quick_note_widget_row layout, whose root is a FrameLayout holding two ImageViews, and
 * exposes those views as fields. Either inflate overload inflates the layout and hands the new
 * root to bind. bind builds the binding only when both children are found by ID; otherwise it
 * passes the first missing ID to BindingFailure.fail and returns null.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class QuickNoteWidgetRowBinding {
    private final FrameLayout rootView;
    public final ImageView quickNoteWidgetPhoto;
    public final ImageView quickNoteWidgetVoice;

    private QuickNoteWidgetRowBinding(FrameLayout frameLayout, ImageView imageView, ImageView imageView2) {
        this.rootView = frameLayout;
        this.quickNoteWidgetPhoto = imageView;
        this.quickNoteWidgetVoice = imageView2;
    }

    public static QuickNoteWidgetRowBinding bind(View view) {
        // i is reassigned before each lookup, so the failure message names the first ID that ViewBindings.findChildViewById
        // returned null for.
        int i = R.id.quick_note_widget_photo;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.quick_note_widget_voice;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView2 != null) {
                // The root is cast only after both children are found, and a root that is not a
                // FrameLayout throws ClassCastException here.
                return new QuickNoteWidgetRowBinding((FrameLayout) view, imageView, imageView2);
            }
        }
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    public static QuickNoteWidgetRowBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent, the inflated row gets no layout params generated from a parent.
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRoot_2();
    }

    public FrameLayout getRoot_2() {
        return this.rootView;
    }

    public static QuickNoteWidgetRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.quick_note_widget_row, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
