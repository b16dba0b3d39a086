/*
 * Wraps the inflated tasks_widget_row_wide layout, exposing its root LinearLayout and six required
 * children. Both inflate overloads build the tree and pass it to bind. bind looks the children up
 * in field order and, if all are present, hands them to the private constructor to store in final
 * fields. The first child found missing ends the lookups and is reported through
 * BindingFailure.fail by resource name.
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

public final class TasksWidgetRowWideBinding {
  /**
   * Same LinearLayout object as tasksWidgetRow, since bind passes rootView for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tasksWidgetRow;

  /**
   * Declared as View and found without a cast, so it accepts any view type with this ID.
   */
  @NonNull
  public final View tasksWidgetRowCheck;

  @NonNull
  public final ImageView tasksWidgetRowDone;

  @NonNull
  public final TextView tasksWidgetRowTime;

  @NonNull
  public final TextView tasksWidgetRowTimeLate;

  @NonNull
  public final TextView tasksWidgetRowTitle;

  @NonNull
  public final TextView tasksWidgetRowTitleDone;

  private TasksWidgetRowWideBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tasksWidgetRow, @NonNull View tasksWidgetRowCheck,
      @NonNull ImageView tasksWidgetRowDone, @NonNull TextView tasksWidgetRowTime,
      @NonNull TextView tasksWidgetRowTimeLate, @NonNull TextView tasksWidgetRowTitle,
      @NonNull TextView tasksWidgetRowTitleDone) {
    this.rootView = rootView;
    this.tasksWidgetRow = tasksWidgetRow;
    this.tasksWidgetRowCheck = tasksWidgetRowCheck;
    this.tasksWidgetRowDone = tasksWidgetRowDone;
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
  public static TasksWidgetRowWideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksWidgetRowWideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; addView below needs it non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.tasks_widget_row_wide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasksWidgetRowWideBinding bind(@NonNull View rootView) {
    // rootView must be a LinearLayout or this cast throws ClassCastException before any lookup
    // runs.
    LinearLayout tasksWidgetRow = (LinearLayout) rootView;

    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      // With done and time both missing, the break happens while id holds tasks_widget_row_done,
      // so only that ID is reported.
      id = R.id.tasks_widget_row_check;
      View tasksWidgetRowCheck = ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetRowCheck == null) {
        break missingId;
      }

      id = R.id.tasks_widget_row_done;
      ImageView tasksWidgetRowDone = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetRowDone == null) {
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

      // Reached only when all six lookups succeed; the root is cast again, so getRoot and
      // tasksWidgetRow return the same view.
      return new TasksWidgetRowWideBinding((LinearLayout) rootView, tasksWidgetRow,
          tasksWidgetRowCheck, tasksWidgetRowDone, tasksWidgetRowTime, tasksWidgetRowTimeLate,
          tasksWidgetRowTitle, tasksWidgetRowTitleDone);
    }
    // Only the first missing child is reported, and the failure logs through BindingFailure before
    // returning null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
