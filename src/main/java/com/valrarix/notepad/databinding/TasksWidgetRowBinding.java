/*
 * Gives typed access to the nine required children of an inflated tasks_widget_row layout. Both
 * inflate overloads create the tree and pass it to bind. bind looks each child up by ID in a fixed
 * order and stops at the first one missing. Only when all are found does it call the private
 * constructor, which stores them in final fields, so a binding is tied to one view tree. A missing
 * child is reported through BindingFailure.fail by its resource name.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TasksWidgetRowBinding {
  /**
   * Same LinearLayout object as tasksWidgetRow, because bind passes the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tasksWidgetRow;

  /**
   * Declared as plain View and found without a cast, so the layout may give this ID to a view of
   * any type.
   */
  @NonNull
  public final View tasksWidgetRowCheck;

  @NonNull
  public final ImageView tasksWidgetRowClock;

  @NonNull
  public final ImageView tasksWidgetRowDone;

  @NonNull
  public final ImageView tasksWidgetRowDot;

  @NonNull
  public final TextView tasksWidgetRowRest;

  @NonNull
  public final TextView tasksWidgetRowTime;

  @NonNull
  public final TextView tasksWidgetRowTimeLate;

  @NonNull
  public final TextView tasksWidgetRowTitle;

  @NonNull
  public final TextView tasksWidgetRowTitleDone;

  private TasksWidgetRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tasksWidgetRow,
      @NonNull View tasksWidgetRowCheck, @NonNull ImageView tasksWidgetRowClock,
      @NonNull ImageView tasksWidgetRowDone, @NonNull ImageView tasksWidgetRowDot,
      @NonNull TextView tasksWidgetRowRest, @NonNull TextView tasksWidgetRowTime,
      @NonNull TextView tasksWidgetRowTimeLate, @NonNull TextView tasksWidgetRowTitle,
      @NonNull TextView tasksWidgetRowTitleDone) {
    this.rootView = rootView;
    this.tasksWidgetRow = tasksWidgetRow;
    this.tasksWidgetRowCheck = tasksWidgetRowCheck;
    this.tasksWidgetRowClock = tasksWidgetRowClock;
    this.tasksWidgetRowDone = tasksWidgetRowDone;
    this.tasksWidgetRowDot = tasksWidgetRowDot;
    this.tasksWidgetRowRest = tasksWidgetRowRest;
    this.tasksWidgetRowTime = tasksWidgetRowTime;
    this.tasksWidgetRowTimeLate = tasksWidgetRowTimeLate;
    this.tasksWidgetRowTitle = tasksWidgetRowTitle;
    this.tasksWidgetRowTitleDone = tasksWidgetRowTitleDone;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksWidgetRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksWidgetRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false takes layout params from parent; addView then
    // attaches the root, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.tasks_widget_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout or the first cast throws ClassCastException; each found child
   * must also match its field's type, or its cast throws.
   */
  @NonNull
  public static TasksWidgetRowBinding bind(@NonNull View rootView) {
    LinearLayout tasksWidgetRow = (LinearLayout) rootView;

    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      // Lookups follow field order. If clock and title are both absent, the break happens while id
      // holds tasks_widget_row_clock, so only that ID is named.
      id = R.id.tasks_widget_row_check;
      View tasksWidgetRowCheck = ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetRowCheck == null) {
        break missingId;
      }

      id = R.id.tasks_widget_row_clock;
      ImageView tasksWidgetRowClock = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetRowClock == null) {
        break missingId;
      }

      id = R.id.tasks_widget_row_done;
      ImageView tasksWidgetRowDone = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetRowDone == null) {
        break missingId;
      }

      id = R.id.tasks_widget_row_dot;
      ImageView tasksWidgetRowDot = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetRowDot == null) {
        break missingId;
      }

      id = R.id.tasks_widget_row_rest;
      TextView tasksWidgetRowRest = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetRowRest == null) {
        break missingId;
      }

      id = R.id.tasks_widget_row_time;
      TextView tasksWidgetRowTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetRowTime == null) {
        break missingId;
      }

      id = R.id.tasks_widget_row_time_late;
      TextView tasksWidgetRowTimeLate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetRowTimeLate == null) {
        break missingId;
      }

      id = R.id.tasks_widget_row_title;
      TextView tasksWidgetRowTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetRowTitle == null) {
        break missingId;
      }

      id = R.id.tasks_widget_row_title_done;
      TextView tasksWidgetRowTitleDone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetRowTitleDone == null) {
        break missingId;
      }

      // rootView is cast a second time here, so getRoot and tasksWidgetRow return the same view.
      return new TasksWidgetRowBinding((LinearLayout) rootView, tasksWidgetRow,
          tasksWidgetRowCheck, tasksWidgetRowClock, tasksWidgetRowDone, tasksWidgetRowDot,
          tasksWidgetRowRest, tasksWidgetRowTime, tasksWidgetRowTimeLate, tasksWidgetRowTitle,
          tasksWidgetRowTitleDone);
    }
    // getResourceName converts the numeric ID left in id into a name of the form package:id/entry
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only after BindingFailure.fail, despite the NonNull annotation.
    return null;
  }
}
