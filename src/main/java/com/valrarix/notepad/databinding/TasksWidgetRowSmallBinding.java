/*
 * Wraps the inflated tasks_widget_row_small layout, whose root LinearLayout must hold two
 * children, a check view and a title. inflate builds the tree and bind looks both up. The binding
 * is constructed only if both exist; otherwise the first missing ID is reported through
 * BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TasksWidgetRowSmallBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tasksWidgetRow;

  /**
   * Typed as plain View with no cast, so any view type carrying this ID is accepted.
   */
  @NonNull
  public final View tasksWidgetRowCheck;

  @NonNull
  public final TextView tasksWidgetRowTitle;

  private TasksWidgetRowSmallBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tasksWidgetRow, @NonNull View tasksWidgetRowCheck,
      @NonNull TextView tasksWidgetRowTitle) {
    this.rootView = rootView;
    this.tasksWidgetRow = tasksWidgetRow;
    this.tasksWidgetRowCheck = tasksWidgetRowCheck;
    this.tasksWidgetRowTitle = tasksWidgetRowTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksWidgetRowSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksWidgetRowSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it must be non-null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.tasks_widget_row_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasksWidgetRowSmallBinding bind(@NonNull View rootView) {
    LinearLayout tasksWidgetRow = (LinearLayout) rootView;

    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      // The check view is looked up first, so if both children are missing the message names
      // tasks_widget_row_check.
      id = R.id.tasks_widget_row_check;
      View tasksWidgetRowCheck = ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetRowCheck == null) {
        break missingId;
      }

      id = R.id.tasks_widget_row_title;
      TextView tasksWidgetRowTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetRowTitle == null) {
        break missingId;
      }

      return new TasksWidgetRowSmallBinding((LinearLayout) rootView, tasksWidgetRow,
          tasksWidgetRowCheck, tasksWidgetRowTitle);
    }
    // id still holds the ID of the lookup that returned null, and getResourceName turns it into a
    // package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
