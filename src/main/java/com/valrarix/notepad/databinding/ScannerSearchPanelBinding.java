/*
 * Wraps scanner_search_panel, a LinearLayout root holding two ImageButtons, a LinearLayout, an
 * EditText and a RecyclerView. bind looks up the five children in field order, each lookup nested
 * under the previous success. It keeps the current ID in i, so a miss at any depth reaches a
 * single failure report naming it. The root also serves as scannerSearchPanel, and both inflate
 * overloads end in bind, so callers get either a complete binding or null.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ScannerSearchPanelBinding {
    public final ImageButton scannerSearchBack;
    public final ImageButton scannerSearchClear;
    public final LinearLayout scannerSearchEmpty;
    public final EditText scannerSearchInput;
    /**
     * Holds the same LinearLayout as rootView and is never looked up by ID.
     */
    public final LinearLayout scannerSearchPanel;
    public final RecyclerView scannerSearchResults;
    private final LinearLayout rootView;

    private ScannerSearchPanelBinding(LinearLayout linearLayout, ImageButton imageButton, ImageButton imageButton2, LinearLayout linearLayout2, EditText editText, LinearLayout linearLayout3, RecyclerView recyclerView) {
        this.rootView = linearLayout;
        this.scannerSearchBack = imageButton;
        this.scannerSearchClear = imageButton2;
        this.scannerSearchEmpty = linearLayout2;
        this.scannerSearchInput = editText;
        this.scannerSearchPanel = linearLayout3;
        this.scannerSearchResults = recyclerView;
    }

    public static ScannerSearchPanelBinding bind(View view) {
        int i = R.id.scanner_search_back;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, i);
        if (imageButton != null) {
            i = R.id.scanner_search_clear;
            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view, i);
            if (imageButton2 != null) {
                i = R.id.scanner_search_empty;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout != null) {
                    i = R.id.scanner_search_input;
                    EditText editText = (EditText) ViewBindings.findChildViewById(view, i);
                    if (editText != null) {
                        // The root is cast before the results lookup, so a root that is not a
                        // LinearLayout throws ClassCastException even when scanner_search_results
                        // is missing.
                        LinearLayout linearLayout2 = (LinearLayout) view;
                        i = R.id.scanner_search_results;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                        if (recyclerView != null) {
                            // linearLayout2, the root, fills both the first and sixth parameters,
                            // while linearLayout, the child found under scanner_search_empty, goes
                            // to the fourth. Mixing up these two LinearLayout arguments would bind
                            // the wrong view.
                            return new ScannerSearchPanelBinding(linearLayout2, imageButton, imageButton2, linearLayout, editText, linearLayout2, recyclerView);
                        }
                    }
                }
            }
        }
        // For example, if scanner_search_input is found but scanner_search_results is not, i holds
        // R.id.scanner_search_results when the message is built.
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    public static ScannerSearchPanelBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRoot_2();
    }

    public LinearLayout getRoot_2() {
        return this.rootView;
    }

    public static ScannerSearchPanelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.scanner_search_panel, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
