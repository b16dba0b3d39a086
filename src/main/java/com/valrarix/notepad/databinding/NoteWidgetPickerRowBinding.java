/*
 * Binds the note_widget_picker_row layout, a LinearLayout root holding an avatar frame, an icon, a
 * letter text, a check image and three texts for date, body text and title. bind looks the seven
 * views up by ID in a fixed order and builds the holder only when all are found; the first missing
 * one is reported through BindingFailure.fail. inflate loads the layout, optionally adds it to a
 * parent, and binds the root.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class NoteWidgetPickerRowBinding {
    private final LinearLayout rootView;
    /**
     * Found by ID like the icon and letter; bind looks each of the three up from the root rather
     * than from inside this frame.
     */
    public final FrameLayout noteWidgetPickerAvatar;
    public final ImageView noteWidgetPickerIcon;
    public final TextView noteWidgetPickerLetter;
    public final ImageView noteWidgetPickerRowCheck;
    public final TextView noteWidgetPickerRowDate;
    public final TextView noteWidgetPickerRowText;
    public final TextView noteWidgetPickerRowTitle;

    private NoteWidgetPickerRowBinding(LinearLayout rootView, FrameLayout noteWidgetPickerAvatar, ImageView noteWidgetPickerIcon, TextView noteWidgetPickerLetter, ImageView noteWidgetPickerRowCheck, TextView noteWidgetPickerRowDate, TextView noteWidgetPickerRowText, TextView noteWidgetPickerRowTitle) {
        this.rootView = rootView;
        this.noteWidgetPickerAvatar = noteWidgetPickerAvatar;
        this.noteWidgetPickerIcon = noteWidgetPickerIcon;
        this.noteWidgetPickerLetter = noteWidgetPickerLetter;
        this.noteWidgetPickerRowCheck = noteWidgetPickerRowCheck;
        this.noteWidgetPickerRowDate = noteWidgetPickerRowDate;
        this.noteWidgetPickerRowText = noteWidgetPickerRowText;
        this.noteWidgetPickerRowTitle = noteWidgetPickerRowTitle;
    }

    public static NoteWidgetPickerRowBinding bind(View view) {
        // The int is rewritten to each next ID before its lookup, so at the failure report it
        // names the view that was missing; e.g. if avatar, icon, letter and check are found but
        // note_widget_picker_row_date is not, the message names the date view and the text and
        // title IDs are never checked.
        int noteWidgetPickerAvatar = R.id.note_widget_picker_avatar;
        FrameLayout noteWidgetPickerAvatar2 = (FrameLayout) ViewBindings.findChildViewById(view, noteWidgetPickerAvatar);
        if (noteWidgetPickerAvatar2 != null) {
            noteWidgetPickerAvatar = R.id.note_widget_picker_icon;
            ImageView noteWidgetPickerIcon = (ImageView) ViewBindings.findChildViewById(view, noteWidgetPickerAvatar);
            if (noteWidgetPickerIcon != null) {
                noteWidgetPickerAvatar = R.id.note_widget_picker_letter;
                TextView noteWidgetPickerLetter = (TextView) ViewBindings.findChildViewById(view, noteWidgetPickerAvatar);
                if (noteWidgetPickerLetter != null) {
                    noteWidgetPickerAvatar = R.id.note_widget_picker_row_check;
                    ImageView noteWidgetPickerRowCheck = (ImageView) ViewBindings.findChildViewById(view, noteWidgetPickerAvatar);
                    if (noteWidgetPickerRowCheck != null) {
                        noteWidgetPickerAvatar = R.id.note_widget_picker_row_date;
                        TextView noteWidgetPickerRowDate = (TextView) ViewBindings.findChildViewById(view, noteWidgetPickerAvatar);
                        if (noteWidgetPickerRowDate != null) {
                            noteWidgetPickerAvatar = R.id.note_widget_picker_row_text;
                            TextView noteWidgetPickerRowText = (TextView) ViewBindings.findChildViewById(view, noteWidgetPickerAvatar);
                            if (noteWidgetPickerRowText != null) {
                                noteWidgetPickerAvatar = R.id.note_widget_picker_row_title;
                                TextView noteWidgetPickerRowTitle = (TextView) ViewBindings.findChildViewById(view, noteWidgetPickerAvatar);
                                if (noteWidgetPickerRowTitle != null) {
                                    // The root is cast to LinearLayout only after all seven
                                    // lookups succeed, so a wrong root type surfaces as
                                    // ClassCastException here rather than as a missing-ID report.
                                    return new NoteWidgetPickerRowBinding((LinearLayout) view, noteWidgetPickerAvatar2, noteWidgetPickerIcon, noteWidgetPickerLetter, noteWidgetPickerRowCheck, noteWidgetPickerRowDate, noteWidgetPickerRowText, noteWidgetPickerRowTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs for any null lookup; if fail returns, bind returns null, so a caller must check for
        // null before using the holder.
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(noteWidgetPickerAvatar)));
        return null;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    public static NoteWidgetPickerRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NoteWidgetPickerRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params during inflation; it must be non-null when
        // attachToParent is true because addView is then called on it.
        View root = inflater.inflate(R.layout.note_widget_picker_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
