/*
 * Binds the task_overdue_context_menu layout, a LinearLayout holding seven buttons and one text
 * view, to public final fields. The inflate overloads create the views and delegate to bind. bind
 * checks each required id in turn and builds the instance from the found views. On the first
 * absent id it passes that id's resource name to BindingFailure.fail before returning null.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TaskOverdueContextMenuBinding {
  /**
   * The exact view bind received, cast to LinearLayout and returned unchanged by getRoot.
   */
  private final LinearLayout rootView;

  public final Button deleteButton;

  public final Button finishButton;

  public final Button overdueIn10Min;

  public final Button overdueIn1Hour;

  public final Button overdueNextMonth;

  public final Button overdueNextWeek;

  public final Button overdueTomorrow;

  public final TextView textView28;

  private TaskOverdueContextMenuBinding(LinearLayout rootView,
      Button deleteButton, Button finishButton, Button overdueIn10Min,
      Button overdueIn1Hour, Button overdueNextMonth,
      Button overdueNextWeek, Button overdueTomorrow,
      TextView textView28) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.finishButton = finishButton;
    this.overdueIn10Min = overdueIn10Min;
    this.overdueIn1Hour = overdueIn1Hour;
    this.overdueNextMonth = overdueNextMonth;
    this.overdueNextWeek = overdueNextWeek;
    this.overdueTomorrow = overdueTomorrow;
    this.textView28 = textView28;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TaskOverdueContextMenuBinding inflate(LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller gets a detached root and must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  public static TaskOverdueContextMenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested; the parent only shapes the root's
    // layout parameters, and addView below performs the attach.
    View root = inflater.inflate(R.layout.task_overdue_context_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TaskOverdueContextMenuBinding bind(View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      // The delete and finish buttons are checked first, so a layout lacking either fails before
      // any overdue button is examined, with id then holding delete_button or finish_button.
      id = R.id.delete_button;
      Button deleteButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.finish_button;
      Button finishButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.overdue_in_10_min;
      Button overdueIn10Min = (Button) ViewBindings.findChildViewById(rootView, id);
      if (overdueIn10Min == null) {
        break missingId;
      }

      id = R.id.overdue_in_1_hour;
      Button overdueIn1Hour = (Button) ViewBindings.findChildViewById(rootView, id);
      if (overdueIn1Hour == null) {
        break missingId;
      }

      id = R.id.overdue_next_month;
      Button overdueNextMonth = (Button) ViewBindings.findChildViewById(rootView, id);
      if (overdueNextMonth == null) {
        break missingId;
      }

      id = R.id.overdue_next_week;
      Button overdueNextWeek = (Button) ViewBindings.findChildViewById(rootView, id);
      if (overdueNextWeek == null) {
        break missingId;
      }

      id = R.id.overdue_tomorrow;
      Button overdueTomorrow = (Button) ViewBindings.findChildViewById(rootView, id);
      if (overdueTomorrow == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      // Only reached with all eight views non-null, so every public view field of the result is
      // non-null.
      return new TaskOverdueContextMenuBinding((LinearLayout) rootView, deleteButton, finishButton,
          overdueIn10Min, overdueIn1Hour, overdueNextMonth, overdueNextWeek, overdueTomorrow,
          textView28);
    }
    // getResourceName turns the int id into a package:type/entry name, giving a readable message
    // such as one ending in id/overdue_tomorrow.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
