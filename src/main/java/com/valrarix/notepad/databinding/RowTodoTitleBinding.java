/*
 * Wraps row_todo_title, a LinearLayout row holding one required EditText, title. Both inflate
 * overloads inflate the row and go through bind, so callers get either a binding with a non-null
 * title or null.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class RowTodoTitleBinding {
    private final LinearLayout rootView;
    public final EditText title;

    private RowTodoTitleBinding(LinearLayout linearLayout, EditText editText) {
        this.rootView = linearLayout;
        this.title = editText;
    }

    public static RowTodoTitleBinding bind(View view) {
        int i = R.id.title;
        // If title is absent, null is returned after BindingFailure.fail is given the message naming R.id.title.
        EditText editText = (EditText) ViewBindings.findChildViewById(view, i);
        if (editText != null) {
            // The root cast runs only after title is found, and a root that is not a LinearLayout
            // throws ClassCastException.
            return new RowTodoTitleBinding((LinearLayout) view, editText);
        }
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    public static RowTodoTitleBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRoot_2();
    }

    public LinearLayout getRoot_2() {
        return this.rootView;
    }

    public static RowTodoTitleBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so the returned View is the row. When z is true the row is added
        // to viewGroup by hand, which requires viewGroup to be non-null.
        View inflate = layoutInflater.inflate(R.layout.row_todo_title, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
