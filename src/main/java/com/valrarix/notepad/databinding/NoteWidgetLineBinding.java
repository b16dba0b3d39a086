/*
 * Binds the note_widget_line layout, a LinearLayout root exposed both as rootView and as
 * background, to nine views found beneath it: a key frame with disc and glyph images, a line-start
 * frame, two meta texts, a picture, a sheet image and a title. bind checks the IDs one after
 * another in a fixed order and builds the holder only when every one is found; otherwise it
 * reports the first missing ID through BindingFailure.fail and returns null. inflate loads the
 * layout with attachToRoot false, optionally adds it to the parent, and then binds it.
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

public final class NoteWidgetLineBinding {
    private final LinearLayout rootView;
    public final LinearLayout background;
    public final FrameLayout noteWidgetKey;
    public final ImageView noteWidgetKeyDisc;
    public final ImageView noteWidgetKeyGlyph;
    public final FrameLayout noteWidgetLineStart;
    public final TextView noteWidgetMeta;
    public final TextView noteWidgetMetaLate;
    public final ImageView noteWidgetPicture;
    public final ImageView noteWidgetSheetFull;
    public final TextView noteWidgetTitle;

    private NoteWidgetLineBinding(LinearLayout rootView, LinearLayout background, FrameLayout noteWidgetKey, ImageView noteWidgetKeyDisc, ImageView noteWidgetKeyGlyph, FrameLayout noteWidgetLineStart, TextView noteWidgetMeta, TextView noteWidgetMetaLate, ImageView noteWidgetPicture, ImageView noteWidgetSheetFull, TextView noteWidgetTitle) {
        this.rootView = rootView;
        this.background = background;
        this.noteWidgetKey = noteWidgetKey;
        this.noteWidgetKeyDisc = noteWidgetKeyDisc;
        this.noteWidgetKeyGlyph = noteWidgetKeyGlyph;
        this.noteWidgetLineStart = noteWidgetLineStart;
        this.noteWidgetMeta = noteWidgetMeta;
        this.noteWidgetMetaLate = noteWidgetMetaLate;
        this.noteWidgetPicture = noteWidgetPicture;
        this.noteWidgetSheetFull = noteWidgetSheetFull;
        this.noteWidgetTitle = noteWidgetTitle;
    }

    public static NoteWidgetLineBinding bind(View view) {
        // Casting before the lookups means a root of any other type throws ClassCastException
        // before any ID is checked; the same object later fills both rootView and background.
        LinearLayout background = (LinearLayout) view;
        // noteWidgetKey holds whichever ID is currently being checked, not the view, and ends up
        // naming the first ID whose lookup returned null. For example, if the key, disc, glyph and
        // line-start views are present but note_widget_meta is not, the chain stops there, the
        // message names note_widget_meta, and the later IDs stay unchecked.
        int noteWidgetKey = R.id.note_widget_key;
        // findChildViewById searches the descendants of the root, so the disc and glyph are found
        // wherever they sit in the tree, not only inside the key frame.
        FrameLayout noteWidgetKey2 = (FrameLayout) ViewBindings.findChildViewById(view, noteWidgetKey);
        if (noteWidgetKey2 != null) {
            noteWidgetKey = R.id.note_widget_key_disc;
            ImageView noteWidgetKeyDisc = (ImageView) ViewBindings.findChildViewById(view, noteWidgetKey);
            if (noteWidgetKeyDisc != null) {
                noteWidgetKey = R.id.note_widget_key_glyph;
                ImageView noteWidgetKeyGlyph = (ImageView) ViewBindings.findChildViewById(view, noteWidgetKey);
                if (noteWidgetKeyGlyph != null) {
                    noteWidgetKey = R.id.note_widget_line_start;
                    FrameLayout noteWidgetLineStart = (FrameLayout) ViewBindings.findChildViewById(view, noteWidgetKey);
                    if (noteWidgetLineStart != null) {
                        noteWidgetKey = R.id.note_widget_meta;
                        TextView noteWidgetMeta = (TextView) ViewBindings.findChildViewById(view, noteWidgetKey);
                        if (noteWidgetMeta != null) {
                            noteWidgetKey = R.id.note_widget_meta_late;
                            TextView noteWidgetMetaLate = (TextView) ViewBindings.findChildViewById(view, noteWidgetKey);
                            if (noteWidgetMetaLate != null) {
                                noteWidgetKey = R.id.note_widget_picture;
                                ImageView noteWidgetPicture = (ImageView) ViewBindings.findChildViewById(view, noteWidgetKey);
                                if (noteWidgetPicture != null) {
                                    noteWidgetKey = R.id.note_widget_sheet_full;
                                    ImageView noteWidgetSheetFull = (ImageView) ViewBindings.findChildViewById(view, noteWidgetKey);
                                    if (noteWidgetSheetFull != null) {
                                        noteWidgetKey = R.id.note_widget_title;
                                        TextView noteWidgetTitle = (TextView) ViewBindings.findChildViewById(view, noteWidgetKey);
                                        if (noteWidgetTitle != null) {
                                            // The first two arguments are the same root view, so
                                            // rootView and background always refer to one object.
                                            return new NoteWidgetLineBinding(background, background, noteWidgetKey2, noteWidgetKeyDisc, noteWidgetKeyGlyph, noteWidgetLineStart, noteWidgetMeta, noteWidgetMetaLate, noteWidgetPicture, noteWidgetSheetFull, noteWidgetTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on any null lookup; getResourceName turns the stored ID into its resource name
        // for the message, and if fail returns, the caller gets null.
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(noteWidgetKey)));
        return null;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    public static NoteWidgetLineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NoteWidgetLineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.note_widget_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
