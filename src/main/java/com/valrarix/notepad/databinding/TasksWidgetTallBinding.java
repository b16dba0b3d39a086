/*
 * Holds typed references to the views of the tasks_widget_tall layout, so callers reach them as
 * fields. Either inflate overload builds the view tree from that layout and hands its root to
 * bind, and bind can also be called on a tree inflated elsewhere. bind looks up twenty-one child
 * views by resource id in a fixed order, stops at the first one it cannot find, and otherwise
 * passes them with the root to the private constructor. If a view is missing, a message naming its
 * resource goes to BindingFailure.fail. All fields are final, so a binding keeps pointing at the
 * views it was built with.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TasksWidgetTallBinding {
    /**
     * Root of the bound tree, returned by getRoot; bind casts it to LinearLayout, so the layout's
     * top view must be one.
     */
    private final LinearLayout rootView;

    public final ImageView tasksWidgetAdd;

    public final TextView tasksWidgetDate;

    public final LinearLayout tasksWidgetFold;

    public final ImageView tasksWidgetFoldChevron;

    public final LinearLayout tasksWidgetFooter;

    public final LinearLayout tasksWidgetMoreOverdue;

    public final TextView tasksWidgetMoreOverdueText;

    public final TextView tasksWidgetMoveToday;

    public final TextView tasksWidgetOverdueCount;

    public final LinearLayout tasksWidgetOverdueHeader;

    public final LinearLayout tasksWidgetOverdueRows;

    /**
     * The same object as rootView: bind fills it by casting the root, not by an id lookup, because
     * the child lookups search below the root and would not find the root itself.
     */
    public final LinearLayout tasksWidgetRoot;

    public final FrameLayout tasksWidgetSpacer;

    public final TextView tasksWidgetTodayCount;

    public final TextView tasksWidgetTodayEmpty;

    public final LinearLayout tasksWidgetTodayHeader;

    public final LinearLayout tasksWidgetTodayRows;

    public final ImageView tasksWidgetTomorrowChevron;

    public final TextView tasksWidgetTomorrowCount;

    public final FrameLayout tasksWidgetTomorrowGap;

    public final ListView tasksWidgetTomorrowList;

    public final LinearLayout tasksWidgetTomorrowRows;

    /**
     * Private, so every instance comes from bind, which has already checked that no argument is
     * null; the argument order must match the order bind passes them in.
     */
    private TasksWidgetTallBinding(LinearLayout rootView, ImageView tasksWidgetAdd,
            TextView tasksWidgetDate, LinearLayout tasksWidgetFold,
            ImageView tasksWidgetFoldChevron, LinearLayout tasksWidgetFooter,
            LinearLayout tasksWidgetMoreOverdue, TextView tasksWidgetMoreOverdueText,
            TextView tasksWidgetMoveToday, TextView tasksWidgetOverdueCount,
            LinearLayout tasksWidgetOverdueHeader, LinearLayout tasksWidgetOverdueRows,
            LinearLayout tasksWidgetRoot, FrameLayout tasksWidgetSpacer,
            TextView tasksWidgetTodayCount, TextView tasksWidgetTodayEmpty,
            LinearLayout tasksWidgetTodayHeader, LinearLayout tasksWidgetTodayRows,
            ImageView tasksWidgetTomorrowChevron, TextView tasksWidgetTomorrowCount,
            FrameLayout tasksWidgetTomorrowGap, ListView tasksWidgetTomorrowList,
            LinearLayout tasksWidgetTomorrowRows) {
        this.rootView = rootView;
        this.tasksWidgetAdd = tasksWidgetAdd;
        this.tasksWidgetDate = tasksWidgetDate;
        this.tasksWidgetFold = tasksWidgetFold;
        this.tasksWidgetFoldChevron = tasksWidgetFoldChevron;
        this.tasksWidgetFooter = tasksWidgetFooter;
        this.tasksWidgetMoreOverdue = tasksWidgetMoreOverdue;
        this.tasksWidgetMoreOverdueText = tasksWidgetMoreOverdueText;
        this.tasksWidgetMoveToday = tasksWidgetMoveToday;
        this.tasksWidgetOverdueCount = tasksWidgetOverdueCount;
        this.tasksWidgetOverdueHeader = tasksWidgetOverdueHeader;
        this.tasksWidgetOverdueRows = tasksWidgetOverdueRows;
        this.tasksWidgetRoot = tasksWidgetRoot;
        this.tasksWidgetSpacer = tasksWidgetSpacer;
        this.tasksWidgetTodayCount = tasksWidgetTodayCount;
        this.tasksWidgetTodayEmpty = tasksWidgetTodayEmpty;
        this.tasksWidgetTodayHeader = tasksWidgetTodayHeader;
        this.tasksWidgetTodayRows = tasksWidgetTodayRows;
        this.tasksWidgetTomorrowChevron = tasksWidgetTomorrowChevron;
        this.tasksWidgetTomorrowCount = tasksWidgetTomorrowCount;
        this.tasksWidgetTomorrowGap = tasksWidgetTomorrowGap;
        this.tasksWidgetTomorrowList = tasksWidgetTomorrowList;
        this.tasksWidgetTomorrowRows = tasksWidgetTomorrowRows;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflated root gets no layout params from a container and is not attached
     * to anything.
     */
    public static TasksWidgetTallBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is then called on it;
     * with false it may be null.
     */
    public static TasksWidgetTallBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root;
        // attaching is done separately below so that bind always receives the layout's own root
        // view.
        View root = inflater.inflate(R.layout.tasks_widget_tall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup only reads the tree and changes nothing, so a failed bind leaves the views as
     * they were.
     */
    public static TasksWidgetTallBinding bind(View rootView) {
        // Set just before each lookup, so after a break it still holds the id of the view that was
        // not found, and the code after the block can name it.
        int id;
        // The labelled block gives every failed lookup one exit: break skips the constructor call
        // and lands on the error path below.
        missingId: {
        id = R.id.tasks_widget_add;
        // findChildViewById returns null instead of throwing when no child has this id, which is
        // what the null check below relies on.
        ImageView tasksWidgetAdd = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetAdd == null) {
            break missingId;
        }

        id = R.id.tasks_widget_date;
        TextView tasksWidgetDate = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetDate == null) {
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

        id = R.id.tasks_widget_footer;
        LinearLayout tasksWidgetFooter = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetFooter == null) {
            break missingId;
        }

        id = R.id.tasks_widget_more_overdue;
        LinearLayout tasksWidgetMoreOverdue = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetMoreOverdue == null) {
            break missingId;
        }

        id = R.id.tasks_widget_more_overdue_text;
        TextView tasksWidgetMoreOverdueText = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetMoreOverdueText == null) {
            break missingId;
        }

        id = R.id.tasks_widget_move_today;
        TextView tasksWidgetMoveToday = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetMoveToday == null) {
            break missingId;
        }

        id = R.id.tasks_widget_overdue_count;
        TextView tasksWidgetOverdueCount = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetOverdueCount == null) {
            break missingId;
        }

        id = R.id.tasks_widget_overdue_header;
        LinearLayout tasksWidgetOverdueHeader = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetOverdueHeader == null) {
            break missingId;
        }

        id = R.id.tasks_widget_overdue_rows;
        LinearLayout tasksWidgetOverdueRows = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetOverdueRows == null) {
            break missingId;
        }

        // The cast needs no lookup and cannot break to the error path; if the root is not a
        // LinearLayout it throws ClassCastException instead, but only after the eleven lookups
        // above have succeeded.
        LinearLayout tasksWidgetRoot = (LinearLayout) rootView;

        id = R.id.tasks_widget_spacer;
        FrameLayout tasksWidgetSpacer = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetSpacer == null) {
            break missingId;
        }

        id = R.id.tasks_widget_today_count;
        TextView tasksWidgetTodayCount = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetTodayCount == null) {
            break missingId;
        }

        id = R.id.tasks_widget_today_empty;
        TextView tasksWidgetTodayEmpty = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetTodayEmpty == null) {
            break missingId;
        }

        id = R.id.tasks_widget_today_header;
        LinearLayout tasksWidgetTodayHeader = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetTodayHeader == null) {
            break missingId;
        }

        id = R.id.tasks_widget_today_rows;
        LinearLayout tasksWidgetTodayRows = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetTodayRows == null) {
            break missingId;
        }

        id = R.id.tasks_widget_tomorrow_chevron;
        ImageView tasksWidgetTomorrowChevron = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetTomorrowChevron == null) {
            break missingId;
        }

        id = R.id.tasks_widget_tomorrow_count;
        TextView tasksWidgetTomorrowCount = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetTomorrowCount == null) {
            break missingId;
        }

        id = R.id.tasks_widget_tomorrow_gap;
        FrameLayout tasksWidgetTomorrowGap = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetTomorrowGap == null) {
            break missingId;
        }

        id = R.id.tasks_widget_tomorrow_list;
        // A ListView sits among plain layouts here; it is bound like the rest, by id and type, and
        // its contents are not touched by this class.
        ListView tasksWidgetTomorrowList = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetTomorrowList == null) {
            break missingId;
        }

        id = R.id.tasks_widget_tomorrow_rows;
        LinearLayout tasksWidgetTomorrowRows = ViewBindings.findChildViewById(rootView, id);
        if (tasksWidgetTomorrowRows == null) {
            break missingId;
        }

        // Reached only when all twenty-one lookups returned a view; rootView is passed twice, once
        // as the private root and once through tasksWidgetRoot.
        return new TasksWidgetTallBinding((LinearLayout) rootView, tasksWidgetAdd,
                tasksWidgetDate, tasksWidgetFold, tasksWidgetFoldChevron, tasksWidgetFooter,
                tasksWidgetMoreOverdue, tasksWidgetMoreOverdueText, tasksWidgetMoveToday,
                tasksWidgetOverdueCount, tasksWidgetOverdueHeader, tasksWidgetOverdueRows,
                tasksWidgetRoot, tasksWidgetSpacer, tasksWidgetTodayCount,
                tasksWidgetTodayEmpty, tasksWidgetTodayHeader, tasksWidgetTodayRows,
                tasksWidgetTomorrowChevron, tasksWidgetTomorrowCount, tasksWidgetTomorrowGap,
                tasksWidgetTomorrowList, tasksWidgetTomorrowRows);
        }
        // Example: if tasks_widget_spacer is absent, id still equals R.id.tasks_widget_spacer,
        // getResourceName turns it into a name of the form package:id/tasks_widget_spacer, and
        // that name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if BindingFailure.fail returns; the caller then gets null instead of a binding.
        return null;
    }
}
