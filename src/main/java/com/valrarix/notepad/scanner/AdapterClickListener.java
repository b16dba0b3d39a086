/*
 * Forwards a view click to one of two static handlers chosen by the kind given at construction:
 * kind 0 goes to the page-strip adapter with a holder, and any other kind goes to the search
 * adapter with a result.
 */
package com.valrarix.notepad.scanner;

import android.view.View;

import androidx.recyclerview.widget.c;

/** Click listener for page-strip items and search-result rows. */
public final class AdapterClickListener implements View.OnClickListener {
    public final int kind;
    public final c adapter;
    public final Object item;

    public AdapterClickListener(c adapter, Object item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        Object host = this.item;
        c adapter = this.adapter;
        // The casts must match the kind, or the click throws ClassCastException.
        switch (kind) {
            case 0:
                ScanPageStripAdapter.dispatchPageClick((ScanPageStripAdapter) adapter, (ScanPageStripAdapter.Holder) host, v);
                break;
            default:
                ScanSearchAdapter.handleResultClick((ScanSearchAdapter) adapter, (ScanSearchResult) host, v);
                break;
        }
    }
}
