/*
 * Gives typed access to the root FrameLayout of an inflated tasks_widget_small layout and to ten
 * children looked up by ID. Both inflate overloads build the tree and hand it to bind. bind checks
 * the children in field order, stops at the first missing one and reports it through
 * BindingFailure.fail. When all are found, the private constructor stores them in final fields, so
 * a binding stays tied to one view tree.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TasksWidgetSmallBinding {
  /**
   * Holds the same FrameLayout as tasksWidgetRoot, so the root is reachable both through getRoot
   * and through that field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tasksWidgetAdd;

  @NonNull
  public final LinearLayout tasksWidgetAllDone;

  @NonNull
  public final TextView tasksWidgetLeftToday;

  @NonNull
  public final LinearLayout tasksWidgetNormal;

  @NonNull
  public final TextView tasksWidgetOfTasks;

  @NonNull
  public final TextView tasksWidgetOpenCount;

  @NonNull
  public final TextView tasksWidgetPlusOverdue;

  /**
   * Not looked up by ID: bind sets it to the root view itself.
   */
  @NonNull
  public final FrameLayout tasksWidgetRoot;

  @NonNull
  public final LinearLayout tasksWidgetRows;

  @NonNull
  public final LinearLayout tasksWidgetTomorrowChip;

  @NonNull
  public final TextView tasksWidgetTomorrowChipText;

  private TasksWidgetSmallBinding(@NonNull FrameLayout rootView, @NonNull ImageView tasksWidgetAdd,
      @NonNull LinearLayout tasksWidgetAllDone, @NonNull TextView tasksWidgetLeftToday,
      @NonNull LinearLayout tasksWidgetNormal, @NonNull TextView tasksWidgetOfTasks,
      @NonNull TextView tasksWidgetOpenCount, @NonNull TextView tasksWidgetPlusOverdue,
      @NonNull FrameLayout tasksWidgetRoot, @NonNull LinearLayout tasksWidgetRows,
      @NonNull LinearLayout tasksWidgetTomorrowChip,
      @NonNull TextView tasksWidgetTomorrowChipText) {
    this.rootView = rootView;
    this.tasksWidgetAdd = tasksWidgetAdd;
    this.tasksWidgetAllDone = tasksWidgetAllDone;
    this.tasksWidgetLeftToday = tasksWidgetLeftToday;
    this.tasksWidgetNormal = tasksWidgetNormal;
    this.tasksWidgetOfTasks = tasksWidgetOfTasks;
    this.tasksWidgetOpenCount = tasksWidgetOpenCount;
    this.tasksWidgetPlusOverdue = tasksWidgetPlusOverdue;
    this.tasksWidgetRoot = tasksWidgetRoot;
    this.tasksWidgetRows = tasksWidgetRows;
    this.tasksWidgetTomorrowChip = tasksWidgetTomorrowChip;
    this.tasksWidgetTomorrowChipText = tasksWidgetTomorrowChipText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksWidgetSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksWidgetSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; it must be non-null when attachToParent is true, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.tasks_widget_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the row bindings, the root is not cast until the first seven lookups pass. A missing
   * early child is therefore reported before a wrongly typed root would throw ClassCastException.
   */
  @NonNull
  public static TasksWidgetSmallBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      // If add and rows are both absent, id still holds tasks_widget_add at the break, so only
      // that ID is named.
      id = R.id.tasks_widget_add;
      ImageView tasksWidgetAdd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetAdd == null) {
        break missingId;
      }

      id = R.id.tasks_widget_all_done;
      LinearLayout tasksWidgetAllDone = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetAllDone == null) {
        break missingId;
      }

      id = R.id.tasks_widget_left_today;
      TextView tasksWidgetLeftToday = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetLeftToday == null) {
        break missingId;
      }

      id = R.id.tasks_widget_normal;
      LinearLayout tasksWidgetNormal = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetNormal == null) {
        break missingId;
      }

      id = R.id.tasks_widget_of_tasks;
      TextView tasksWidgetOfTasks = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetOfTasks == null) {
        break missingId;
      }

      id = R.id.tasks_widget_open_count;
      TextView tasksWidgetOpenCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetOpenCount == null) {
        break missingId;
      }

      id = R.id.tasks_widget_plus_overdue;
      TextView tasksWidgetPlusOverdue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetPlusOverdue == null) {
        break missingId;
      }

      // This step needs no lookup and cannot break out; a root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout tasksWidgetRoot = (FrameLayout) rootView;

      id = R.id.tasks_widget_rows;
      LinearLayout tasksWidgetRows = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetRows == null) {
        break missingId;
      }

      id = R.id.tasks_widget_tomorrow_chip;
      LinearLayout tasksWidgetTomorrowChip = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetTomorrowChip == null) {
        break missingId;
      }

      id = R.id.tasks_widget_tomorrow_chip_text;
      TextView tasksWidgetTomorrowChipText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksWidgetTomorrowChipText == null) {
        break missingId;
      }

      // The root is cast again here, so getRoot and tasksWidgetRoot return the same view.
      return new TasksWidgetSmallBinding((FrameLayout) rootView, tasksWidgetAdd,
          tasksWidgetAllDone, tasksWidgetLeftToday, tasksWidgetNormal, tasksWidgetOfTasks,
          tasksWidgetOpenCount, tasksWidgetPlusOverdue, tasksWidgetRoot, tasksWidgetRows,
          tasksWidgetTomorrowChip, tasksWidgetTomorrowChipText);
    }
    // getResourceName converts the last assigned id into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only after BindingFailure.fail, despite the NonNull annotation.
    return null;
  }
}
