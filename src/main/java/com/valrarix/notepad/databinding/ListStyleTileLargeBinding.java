/*
 * Binds a large list-style tile layout: a LinearLayout root holding four glyph text views and a
 * label text view, all found by id. inflate loads R.layout.list_style_tile_large, attaches it when
 * asked and calls bind. bind checks glyphs 1 to 4 and then the label. It builds the binding only
 * if all five are present and otherwise reports the first missing one.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ListStyleTileLargeBinding {

    /**
     * bind casts the root to LinearLayout, so a root of another type throws ClassCastException.
     */
    private final LinearLayout rootView;

    /**
     * The four glyph fields share one type, so only their names tell them apart; each is non-null
     * on any instance.
     */
    public final TextView listStyleGlyph1;
    public final TextView listStyleGlyph2;
    public final TextView listStyleGlyph3;
    public final TextView listStyleGlyph4;
    public final TextView listStyleLabel;

    /**
     * Private, and called only from bind. Because all five view parameters are TextViews, a
     * reordered argument list would still compile.
     */
    private ListStyleTileLargeBinding(LinearLayout rootView, TextView listStyleGlyph1,
            TextView listStyleGlyph2, TextView listStyleGlyph3, TextView listStyleGlyph4,
            TextView listStyleLabel) {
        this.rootView = rootView;
        this.listStyleGlyph1 = listStyleGlyph1;
        this.listStyleGlyph2 = listStyleGlyph2;
        this.listStyleGlyph3 = listStyleGlyph3;
        this.listStyleGlyph4 = listStyleGlyph4;
        this.listStyleLabel = listStyleLabel;
    }

    public View getRoot() {
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static ListStyleTileLargeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params while the root stays detached; it is attached below
        // only when attachToParent is true, which throws if parent is null.
        View root = inflater.inflate(R.layout.list_style_tile_large, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListStyleTileLargeBinding inflate(LayoutInflater inflater) {
        // No parent: the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    public static ListStyleTileLargeBinding bind(View rootView) {
        // Reassigned before each lookup, so after a break it holds the id that came back null.
        int id;
        missingId:
        {
            // Lookup order is glyph 1, 2, 3, 4, then the label. For example, if glyph 2 and the
            // label are both missing, only list_style_glyph_2 is reported.
            id = R.id.list_style_glyph_1;
            TextView listStyleGlyph1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (listStyleGlyph1 == null) {
                break missingId;
            }

            id = R.id.list_style_glyph_2;
            TextView listStyleGlyph2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (listStyleGlyph2 == null) {
                break missingId;
            }

            id = R.id.list_style_glyph_3;
            TextView listStyleGlyph3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (listStyleGlyph3 == null) {
                break missingId;
            }

            id = R.id.list_style_glyph_4;
            TextView listStyleGlyph4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (listStyleGlyph4 == null) {
                break missingId;
            }

            id = R.id.list_style_label;
            TextView listStyleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (listStyleLabel == null) {
                break missingId;
            }

            // Reached only when all five lookups found a view.
            return new ListStyleTileLargeBinding((LinearLayout) rootView, listStyleGlyph1,
                    listStyleGlyph2, listStyleGlyph3, listStyleGlyph4, listStyleLabel);
        }
        // id holds the first missing view's id, and null is returned if BindingFailure.fail returns.
        BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
