/*
 * Binds the tasks_rail_tall layout, a LinearLayout root with thirteen required descendants, to
 * public final fields. bind looks each id up in a fixed order under the root, uses the root itself
 * for tasksRailRoot, and on success passes everything to the private constructor. On the first
 * missing id it reports that resource name through BindingFailure.fail and returns null. The
 * inflate overloads only create the tree and delegate to bind.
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

public final class TasksRailTallBinding {
  /**
   * Same object as tasksRailRoot; both come from the view handed to bind, so either reference
   * reaches the root.
   */
  private final LinearLayout rootView;

  public final ImageView tasksRailAdd;

  public final TextView tasksRailDay;

  public final LinearLayout tasksRailNothingPlanned;

  public final LinearLayout tasksRailOverdue;

  public final TextView tasksRailOverdueText;

  /**
   * Assigned from rootView itself in bind, not from an id lookup, so it is present whenever
   * binding succeeds.
   */
  public final LinearLayout tasksRailRoot;

  public final LinearLayout tasksRailRows;

  public final TextView tasksRailSubtitle;

  public final LinearLayout tasksRailTimeline;

  public final TextView tasksRailTopAllDone;

  public final ImageView tasksRailTopCheck;

  public final TextView tasksRailTopNext;

  public final TextView tasksRailTopNothingElse;

  public final TextView tasksRailWeekday;

  private TasksRailTallBinding(LinearLayout rootView, ImageView tasksRailAdd,
      TextView tasksRailDay, LinearLayout tasksRailNothingPlanned,
      LinearLayout tasksRailOverdue, TextView tasksRailOverdueText,
      LinearLayout tasksRailRoot, LinearLayout tasksRailRows,
      TextView tasksRailSubtitle, LinearLayout tasksRailTimeline,
      TextView tasksRailTopAllDone, ImageView tasksRailTopCheck,
      TextView tasksRailTopNext, TextView tasksRailTopNothingElse,
      TextView tasksRailWeekday) {
    this.rootView = rootView;
    this.tasksRailAdd = tasksRailAdd;
    this.tasksRailDay = tasksRailDay;
    this.tasksRailNothingPlanned = tasksRailNothingPlanned;
    this.tasksRailOverdue = tasksRailOverdue;
    this.tasksRailOverdueText = tasksRailOverdueText;
    this.tasksRailRoot = tasksRailRoot;
    this.tasksRailRows = tasksRailRows;
    this.tasksRailSubtitle = tasksRailSubtitle;
    this.tasksRailTimeline = tasksRailTimeline;
    this.tasksRailTopAllDone = tasksRailTopAllDone;
    this.tasksRailTopCheck = tasksRailTopCheck;
    this.tasksRailTopNext = tasksRailTopNext;
    this.tasksRailTopNothingElse = tasksRailTopNothingElse;
    this.tasksRailWeekday = tasksRailWeekday;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TasksRailTallBinding inflate(LayoutInflater inflater) {
    // With a null parent nothing is attached and the root gets no layout parameters from a
    // container; callers attach the returned root themselves.
    return inflate(inflater, null, false);
  }

  public static TasksRailTallBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout root itself; the optional
    // addView below then attaches it.
    View root = inflater.inflate(R.layout.tasks_rail_tall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TasksRailTallBinding bind(View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      // Every lookup sets id before searching, and this order decides which name is reported: a
      // layout missing tasks_rail_rows and tasks_rail_weekday reports tasks_rail_rows.
      id = R.id.tasks_rail_add;
      ImageView tasksRailAdd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailAdd == null) {
        break missingId;
      }

      id = R.id.tasks_rail_day;
      TextView tasksRailDay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailDay == null) {
        break missingId;
      }

      id = R.id.tasks_rail_nothing_planned;
      LinearLayout tasksRailNothingPlanned = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailNothingPlanned == null) {
        break missingId;
      }

      id = R.id.tasks_rail_overdue;
      LinearLayout tasksRailOverdue = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailOverdue == null) {
        break missingId;
      }

      id = R.id.tasks_rail_overdue_text;
      TextView tasksRailOverdueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailOverdueText == null) {
        break missingId;
      }

      // The root is not searched for by id, since the child lookup only covers views below the
      // root; id keeps its last value, tasks_rail_overdue_text, across this line.
      LinearLayout tasksRailRoot = (LinearLayout) rootView;

      id = R.id.tasks_rail_rows;
      LinearLayout tasksRailRows = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailRows == null) {
        break missingId;
      }

      id = R.id.tasks_rail_subtitle;
      TextView tasksRailSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailSubtitle == null) {
        break missingId;
      }

      id = R.id.tasks_rail_timeline;
      LinearLayout tasksRailTimeline = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailTimeline == null) {
        break missingId;
      }

      id = R.id.tasks_rail_top_all_done;
      TextView tasksRailTopAllDone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailTopAllDone == null) {
        break missingId;
      }

      id = R.id.tasks_rail_top_check;
      ImageView tasksRailTopCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailTopCheck == null) {
        break missingId;
      }

      id = R.id.tasks_rail_top_next;
      TextView tasksRailTopNext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailTopNext == null) {
        break missingId;
      }

      id = R.id.tasks_rail_top_nothing_else;
      TextView tasksRailTopNothingElse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailTopNothingElse == null) {
        break missingId;
      }

      id = R.id.tasks_rail_weekday;
      TextView tasksRailWeekday = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailWeekday == null) {
        break missingId;
      }

      // All thirteen lookups succeeded here; rootView and tasksRailRoot are passed as the same
      // LinearLayout.
      return new TasksRailTallBinding((LinearLayout) rootView, tasksRailAdd, tasksRailDay,
          tasksRailNothingPlanned, tasksRailOverdue, tasksRailOverdueText, tasksRailRoot,
          tasksRailRows, tasksRailSubtitle, tasksRailTimeline, tasksRailTopAllDone,
          tasksRailTopCheck, tasksRailTopNext, tasksRailTopNothingElse, tasksRailWeekday);
    }
    // The int id becomes its package:type/entry resource name, so the failure message names the
    // absent view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // inflate returns whatever bind returns, so this null also reaches callers of both inflate
    // overloads.
    return null;
  }
}
