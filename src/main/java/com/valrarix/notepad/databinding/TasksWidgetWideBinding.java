/*
 * Binds the tasks_widget_wide layout the same way as its taller counterpart, but with six child
 * lookups in place of twenty-one. inflate builds the tree and calls bind; bind finds each child by
 * id in a fixed order, stops at the first missing one, and either builds the binding or reports
 * that view's resource name through BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TasksWidgetWideBinding {
    /**
     * Top view of the layout, exposed through getRoot; it must be a LinearLayout or the casts in
     * bind throw.
     */
    private final LinearLayout rootView;

    public final ImageView tasksWidgetAdd;

    public final TextView tasksWidgetEmpty;

    public final LinearLayout tasksWidgetFold;

    public final ImageView tasksWidgetFoldChevron;

    public final TextView tasksWidgetOverdueCount;

    /**
     * The root itself under its own field name; bind fills it with a cast because the id lookups
     * do not match the root.
     */
    public final LinearLayout tasksWidgetRoot;

    public final LinearLayout tasksWidgetRows;

    private TasksWidgetWideBinding(LinearLayout rootView, ImageView tasksWidgetAdd,
            TextView tasksWidgetEmpty, LinearLayout tasksWidgetFold,
            ImageView tasksWidgetFoldChevron, TextView tasksWidgetOverdueCount,
            LinearLayout tasksWidgetRoot, LinearLayout tasksWidgetRows) {
        this.rootView = rootView;
        this.tasksWidgetAdd = tasksWidgetAdd;
        this.tasksWidgetEmpty = tasksWidgetEmpty;
        this.tasksWidgetFold = tasksWidgetFold;
        this.tasksWidgetFoldChevron = tasksWidgetFoldChevron;
        this.tasksWidgetOverdueCount = tasksWidgetOverdueCount;
        this.tasksWidgetRoot = tasksWidgetRoot;
        this.tasksWidgetRows = tasksWidgetRows;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static TasksWidgetWideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Throws NullPointerException from addView when attachToParent is true and parent is null.
     */
    public static TasksWidgetWideBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the returned view as the layout root and not the parent, so bind
        // searches the right tree.
        View root = inflater.inflate(R.layout.tasks_widget_wide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order, add through rows; the first null one ends the search, so later
     * views are never checked.
     */
    public static TasksWidgetWideBinding bind(View rootView) {
        int id;
        missingId: {
        id = R.id.tasks_widget_add;
        ImageView tasksWidgetAdd = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetAdd == null) {
            break missingId;
        }

        id = R.id.tasks_widget_empty;
        TextView tasksWidgetEmpty = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetEmpty == null) {
            break missingId;
        }

        id = R.id.tasks_widget_fold;
        LinearLayout tasksWidgetFold = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetFold == null) {
            break missingId;
        }

        id = R.id.tasks_widget_fold_chevron;
        ImageView tasksWidgetFoldChevron = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetFoldChevron == null) {
            break missingId;
        }

        id = R.id.tasks_widget_overdue_count;
        TextView tasksWidgetOverdueCount = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetOverdueCount == null) {
            break missingId;
        }

        // Placed between the overdue count and rows lookups; a root that is not a LinearLayout
        // fails here with ClassCastException, after five successful lookups.
        LinearLayout tasksWidgetRoot = (LinearLayout) rootView;

        id = R.id.tasks_widget_rows;
        LinearLayout tasksWidgetRows = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetRows == null) {
            break missingId;
        }

        return new TasksWidgetWideBinding((LinearLayout) rootView, tasksWidgetAdd,
                tasksWidgetEmpty, tasksWidgetFold, tasksWidgetFoldChevron,
                tasksWidgetOverdueCount, tasksWidgetRoot, tasksWidgetRows);
        }
        // id still holds the last id tried, for example R.id.tasks_widget_rows if only that view
        // was absent, so the message names exactly the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if BindingFailure.fail returns; the caller then gets null.
        return null;
    }
}
