/*
 * Binds the note_widget_more_row layout, a FrameLayout root holding one text view; inflate loads
 * the layout and passes its root to bind, which looks the text view up by ID.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class NoteWidgetMoreRowBinding {
    private final FrameLayout rootView;
    public final TextView noteWidgetRowText;

    private NoteWidgetMoreRowBinding(FrameLayout rootView, TextView noteWidgetRowText) {
        this.rootView = rootView;
        this.noteWidgetRowText = noteWidgetRowText;
    }

    public static NoteWidgetMoreRowBinding bind(View view) {
        // If note_widget_row_text is not found beneath the view, this ID is what the failure
        // message names; the root is cast to FrameLayout only after the lookup succeeds.
        int noteWidgetRowText = R.id.note_widget_row_text;
        TextView noteWidgetRowText2 = (TextView) ViewBindings.findChildViewById(view, noteWidgetRowText);
        if (noteWidgetRowText2 != null) {
            return new NoteWidgetMoreRowBinding((FrameLayout) view, noteWidgetRowText2);
        }
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(noteWidgetRowText)));
        return null;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public FrameLayout getRootLayout() {
        return rootView;
    }

    public static NoteWidgetMoreRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true, since addView is then
     * called on it.
     */
    public static NoteWidgetMoreRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.note_widget_more_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
