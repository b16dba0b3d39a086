/*
 * Binds the note_widget_sheet layout, a LinearLayout root with three image views for bottom,
 * corner and top. inflate loads the layout and passes its root to bind, which finds the images by
 * ID in that order and builds the holder only when all three are present.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class NoteWidgetSheetBinding {
    private final LinearLayout rootView;
    public final ImageView noteWidgetSheetBottom;
    public final ImageView noteWidgetSheetCorner;
    public final ImageView noteWidgetSheetTop;

    private NoteWidgetSheetBinding(LinearLayout rootView, ImageView noteWidgetSheetBottom, ImageView noteWidgetSheetCorner, ImageView noteWidgetSheetTop) {
        this.rootView = rootView;
        this.noteWidgetSheetBottom = noteWidgetSheetBottom;
        this.noteWidgetSheetCorner = noteWidgetSheetCorner;
        this.noteWidgetSheetTop = noteWidgetSheetTop;
    }

    public static NoteWidgetSheetBinding bind(View view) {
        // The int holds the ID currently being checked, so a null lookup leaves it naming the
        // missing image; e.g. with bottom found but no corner, the message names
        // note_widget_sheet_corner and the top ID is not checked.
        int noteWidgetSheetBottom = R.id.note_widget_sheet_bottom;
        ImageView noteWidgetSheetBottom2 = (ImageView) ViewBindings.findChildViewById(view, noteWidgetSheetBottom);
        if (noteWidgetSheetBottom2 != null) {
            noteWidgetSheetBottom = R.id.note_widget_sheet_corner;
            ImageView noteWidgetSheetCorner = (ImageView) ViewBindings.findChildViewById(view, noteWidgetSheetBottom);
            if (noteWidgetSheetCorner != null) {
                noteWidgetSheetBottom = R.id.note_widget_sheet_top;
                ImageView noteWidgetSheetTop = (ImageView) ViewBindings.findChildViewById(view, noteWidgetSheetBottom);
                if (noteWidgetSheetTop != null) {
                    // The LinearLayout cast runs last, after every lookup has succeeded.
                    return new NoteWidgetSheetBinding((LinearLayout) view, noteWidgetSheetBottom2, noteWidgetSheetCorner, noteWidgetSheetTop);
                }
            }
        }
        // getResourceName converts the stored ID to its resource name for the message; when fail
        // returns, bind returns null.
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(noteWidgetSheetBottom)));
        return null;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    public static NoteWidgetSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NoteWidgetSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.note_widget_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
