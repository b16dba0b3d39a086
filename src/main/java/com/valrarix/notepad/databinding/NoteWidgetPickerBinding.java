/*
 * Binds the note_widget_picker layout: a FrameLayout root with a clear-button image, an
 * empty-state block with title and text, a RecyclerView list, a search EditText and a sheet
 * layout. bind checks seven IDs beneath the root in a fixed order and builds the holder only when
 * all are found, reporting the first missing one otherwise. The root is stored twice, as rootView
 * and as noteWidgetPickerRoot, so both fields name the same FrameLayout. inflate loads the layout,
 * optionally attaches it, and binds it.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class NoteWidgetPickerBinding {
    private final FrameLayout rootView;
    public final ImageView noteWidgetPickerClear;
    public final LinearLayout noteWidgetPickerEmpty;
    public final TextView noteWidgetPickerEmptyText;
    public final TextView noteWidgetPickerEmptyTitle;
    public final RecyclerView noteWidgetPickerList;
    /**
     * Same object as rootView; it is the root view itself, not a looked-up child.
     */
    public final FrameLayout noteWidgetPickerRoot;
    public final EditText noteWidgetPickerSearch;
    public final LinearLayout noteWidgetPickerSheet;

    private NoteWidgetPickerBinding(FrameLayout rootView, ImageView noteWidgetPickerClear, LinearLayout noteWidgetPickerEmpty, TextView noteWidgetPickerEmptyText, TextView noteWidgetPickerEmptyTitle, RecyclerView noteWidgetPickerList, FrameLayout noteWidgetPickerRoot, EditText noteWidgetPickerSearch, LinearLayout noteWidgetPickerSheet) {
        this.rootView = rootView;
        this.noteWidgetPickerClear = noteWidgetPickerClear;
        this.noteWidgetPickerEmpty = noteWidgetPickerEmpty;
        this.noteWidgetPickerEmptyText = noteWidgetPickerEmptyText;
        this.noteWidgetPickerEmptyTitle = noteWidgetPickerEmptyTitle;
        this.noteWidgetPickerList = noteWidgetPickerList;
        this.noteWidgetPickerRoot = noteWidgetPickerRoot;
        this.noteWidgetPickerSearch = noteWidgetPickerSearch;
        this.noteWidgetPickerSheet = noteWidgetPickerSheet;
    }

    public static NoteWidgetPickerBinding bind(View view) {
        // noteWidgetPickerClear is reused as the ID under test for all seven lookups, so after a
        // null result it names the missing view; e.g. with clear, empty, empty text, empty title
        // and list present but no search field, it holds note_widget_picker_search.
        int noteWidgetPickerClear = R.id.note_widget_picker_clear;
        ImageView noteWidgetPickerClear2 = (ImageView) ViewBindings.findChildViewById(view, noteWidgetPickerClear);
        if (noteWidgetPickerClear2 != null) {
            noteWidgetPickerClear = R.id.note_widget_picker_empty;
            LinearLayout noteWidgetPickerEmpty = (LinearLayout) ViewBindings.findChildViewById(view, noteWidgetPickerClear);
            if (noteWidgetPickerEmpty != null) {
                noteWidgetPickerClear = R.id.note_widget_picker_empty_text;
                TextView noteWidgetPickerEmptyText = (TextView) ViewBindings.findChildViewById(view, noteWidgetPickerClear);
                if (noteWidgetPickerEmptyText != null) {
                    noteWidgetPickerClear = R.id.note_widget_picker_empty_title;
                    TextView noteWidgetPickerEmptyTitle = (TextView) ViewBindings.findChildViewById(view, noteWidgetPickerClear);
                    if (noteWidgetPickerEmptyTitle != null) {
                        noteWidgetPickerClear = R.id.note_widget_picker_list;
                        RecyclerView noteWidgetPickerList = (RecyclerView) ViewBindings.findChildViewById(view, noteWidgetPickerClear);
                        if (noteWidgetPickerList != null) {
                            // The root cast sits between the list and search lookups, so a root
                            // that is not a FrameLayout throws ClassCastException only once the
                            // first five IDs have been found, and before the search and sheet IDs
                            // are checked.
                            FrameLayout noteWidgetPickerRoot = (FrameLayout) view;
                            noteWidgetPickerClear = R.id.note_widget_picker_search;
                            EditText noteWidgetPickerSearch = (EditText) ViewBindings.findChildViewById(view, noteWidgetPickerClear);
                            if (noteWidgetPickerSearch != null) {
                                noteWidgetPickerClear = R.id.note_widget_picker_sheet;
                                LinearLayout noteWidgetPickerSheet = (LinearLayout) ViewBindings.findChildViewById(view, noteWidgetPickerClear);
                                if (noteWidgetPickerSheet != null) {
                                    // noteWidgetPickerRoot is passed both for rootView and for the
                                    // field of the same name.
                                    return new NoteWidgetPickerBinding(noteWidgetPickerRoot, noteWidgetPickerClear2, noteWidgetPickerEmpty, noteWidgetPickerEmptyText, noteWidgetPickerEmptyTitle, noteWidgetPickerList, noteWidgetPickerRoot, noteWidgetPickerSearch, noteWidgetPickerSheet);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored ID into its resource name for the message; if fail
        // returns, the caller gets null.
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(noteWidgetPickerClear)));
        return null;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public FrameLayout getRootLayout() {
        return rootView;
    }

    public static NoteWidgetPickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NoteWidgetPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToRoot false lets the parent supply layout params
        // while the call still returns the layout's own root; attaching is then done by addView.
        View root = inflater.inflate(R.layout.note_widget_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
