/*
 * Binds a small hint layout: a LinearLayout root and one text view found by id. inflate loads
 * R.layout.list_level_hint, attaches it if asked and passes it to bind, which either builds the
 * binding or reports the missing text view.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ListLevelHintBinding {

    /**
     * Exposed through getRootView as a LinearLayout and through getRoot as a View.
     */
    private final LinearLayout rootView;

    /**
     * Never null on an instance, because bind builds one only after finding this view.
     */
    public final TextView listLevelHintText;

    /**
     * Private; bind is the only caller.
     */
    private ListLevelHintBinding(LinearLayout rootView, TextView listLevelHintText) {
        this.rootView = rootView;
        this.listLevelHintText = listLevelHintText;
    }

    public View getRoot() {
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static ListLevelHintBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed for layout params only; attaching happens below when requested, and
        // a null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.list_level_hint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListLevelHintBinding inflate(LayoutInflater inflater) {
        // No parent: no container layout params, and nothing is attached.
        return inflate(inflater, null, false);
    }

    /**
     * Returns an instance only when list_level_hint_text is found under rootView. Otherwise BindingFailure.fail
     * gets that id's resource name, and null is returned if the call returns. The root must be a
     * LinearLayout.
     */
    public static ListLevelHintBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.list_level_hint_text;
            TextView listLevelHintText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (listLevelHintText == null) {
                break missingId;
            }

            return new ListLevelHintBinding((LinearLayout) rootView, listLevelHintText);
        }
        BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
