/*
 * Wraps the note_widget_preview layout, binding only its FrameLayout root, which fills both
 * rootView and background; no child IDs are looked up.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrarix.notepad.R;


public final class NoteWidgetPreviewBinding {
    private final FrameLayout rootView;
    public final FrameLayout background;

    private NoteWidgetPreviewBinding(FrameLayout rootView, FrameLayout background) {
        this.rootView = rootView;
        this.background = background;
    }

    public static NoteWidgetPreviewBinding bind(View rootView) {
        // Only a null root is rejected, reported under the name rootView, after which the method
        // returns null; any non-null root is cast, so one of another type throws
        // ClassCastException.
        if (rootView != null) {
            FrameLayout background = (FrameLayout) rootView;
            return new NoteWidgetPreviewBinding(background, background);
        }
        BindingFailure.fail("rootView");
        return null;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public FrameLayout getRootLayout() {
        return rootView;
    }

    public static NoteWidgetPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NoteWidgetPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is added to the parent only when attachToParent is true, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.note_widget_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
