/*
 * Binds the note_widget_check_row layout to typed fields: inflate loads the layout and hands its
 * root to bind, which looks up the row container and its two text views and builds the holder only
 * when all three are found.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class NoteWidgetCheckRowBinding {
    private final FrameLayout rootView;
    public final LinearLayout noteWidgetRow;
    public final TextView noteWidgetRowText;
    public final TextView noteWidgetRowTextDone;

    private NoteWidgetCheckRowBinding(FrameLayout rootView, LinearLayout noteWidgetRow, TextView noteWidgetRowText, TextView noteWidgetRowTextDone) {
        this.rootView = rootView;
        this.noteWidgetRow = noteWidgetRow;
        this.noteWidgetRowText = noteWidgetRowText;
        this.noteWidgetRowTextDone = noteWidgetRowTextDone;
    }

    public static NoteWidgetCheckRowBinding bind(View view) {
        // One int is reused for every ID being looked up, so when a lookup returns null it still
        // holds that ID and the failure message names it; e.g. if note_widget_row is found but
        // note_widget_row_text is not, the message names note_widget_row_text.
        int noteWidgetRow = R.id.note_widget_row;
        LinearLayout noteWidgetRow2 = (LinearLayout) ViewBindings.findChildViewById(view, noteWidgetRow);
        if (noteWidgetRow2 != null) {
            noteWidgetRow = R.id.note_widget_row_text;
            TextView noteWidgetRowText = (TextView) ViewBindings.findChildViewById(view, noteWidgetRow);
            if (noteWidgetRowText != null) {
                noteWidgetRow = R.id.note_widget_row_text_done;
                TextView noteWidgetRowTextDone = (TextView) ViewBindings.findChildViewById(view, noteWidgetRow);
                if (noteWidgetRowTextDone != null) {
                    return new NoteWidgetCheckRowBinding((FrameLayout) view, noteWidgetRow2, noteWidgetRowText, noteWidgetRowTextDone);
                }
            }
        }
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(noteWidgetRow)));
        return null;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public FrameLayout getRootLayout() {
        return rootView;
    }

    public static NoteWidgetCheckRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NoteWidgetCheckRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root while still letting
        // parent supply layout params; attaching is done by addView, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.note_widget_check_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
