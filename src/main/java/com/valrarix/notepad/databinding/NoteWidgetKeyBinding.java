/*
 * Binds the note_widget_key layout, whose root FrameLayout serves both as the root and as the
 * noteWidgetKey field, alongside two image views found beneath it. inflate loads the layout and
 * passes its root to bind, which returns a holder only after both images are found.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class NoteWidgetKeyBinding {
    private final FrameLayout rootView;
    public final FrameLayout noteWidgetKey;
    public final ImageView noteWidgetKeyDisc;
    public final ImageView noteWidgetKeyGlyph;

    private NoteWidgetKeyBinding(FrameLayout rootView, FrameLayout noteWidgetKey, ImageView noteWidgetKeyDisc, ImageView noteWidgetKeyGlyph) {
        this.rootView = rootView;
        this.noteWidgetKey = noteWidgetKey;
        this.noteWidgetKeyDisc = noteWidgetKeyDisc;
        this.noteWidgetKeyGlyph = noteWidgetKeyGlyph;
    }

    public static NoteWidgetKeyBinding bind(View view) {
        // The cast happens before any lookup, so a root that is not a FrameLayout throws
        // ClassCastException rather than reaching the missing-ID report.
        FrameLayout noteWidgetKey = (FrameLayout) view;
        int noteWidgetKeyDisc = R.id.note_widget_key_disc;
        ImageView noteWidgetKeyDisc2 = (ImageView) ViewBindings.findChildViewById(view, noteWidgetKeyDisc);
        if (noteWidgetKeyDisc2 != null) {
            // The ID variable is overwritten with the next ID before each lookup, so a null glyph
            // leaves note_widget_key_glyph in it for the message.
            noteWidgetKeyDisc = R.id.note_widget_key_glyph;
            ImageView noteWidgetKeyGlyph = (ImageView) ViewBindings.findChildViewById(view, noteWidgetKeyDisc);
            if (noteWidgetKeyGlyph != null) {
                return new NoteWidgetKeyBinding(noteWidgetKey, noteWidgetKey, noteWidgetKeyDisc2, noteWidgetKeyGlyph);
            }
        }
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(noteWidgetKeyDisc)));
        return null;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public FrameLayout getRootLayout() {
        return rootView;
    }

    public static NoteWidgetKeyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NoteWidgetKeyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.note_widget_key, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
