/*
 * Wraps the note_widget_loading layout, whose only bound view is its FrameLayout root, exposed
 * both as rootView and as background; bind needs no ID lookups, only the root itself.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrarix.notepad.R;


public final class NoteWidgetLoadingBinding {
    private final FrameLayout rootView;
    public final FrameLayout background;

    private NoteWidgetLoadingBinding(FrameLayout rootView, FrameLayout background) {
        this.rootView = rootView;
        this.background = background;
    }

    public static NoteWidgetLoadingBinding bind(View rootView) {
        // A null root is the only failure checked here; it is reported under the name rootView and
        // the method then returns null. A non-null root that is not a FrameLayout throws
        // ClassCastException on the cast.
        if (rootView != null) {
            FrameLayout background = (FrameLayout) rootView;
            return new NoteWidgetLoadingBinding(background, background);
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

    public static NoteWidgetLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NoteWidgetLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.note_widget_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
