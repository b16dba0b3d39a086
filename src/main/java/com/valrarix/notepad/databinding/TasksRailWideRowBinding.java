/*
 * Gives typed access to the children of an inflated tasks_rail_wide_row layout instead of repeated
 * ID lookups. Both inflate overloads create the view tree and hand it to bind. bind looks each
 * child up by ID, checks that the required ones exist and only then calls the private constructor.
 * The constructor stores them in final fields, so a binding stays tied to the one tree it was
 * built from. A missing required child is reported through BindingFailure.fail by its resource
 * name.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TasksRailWideRowBinding {
  /**
   * Same object as tasksRailRow, since bind passes the root for both; it is exposed only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tasksRailRow;

  /**
   * The one field bind does not null-check: when the layout has no tasks_rail_row_check child this
   * stays null while the binding is still built, so callers must test it before use.
   */
  @Nullable
  public final CheckBox tasksRailRowCheck;

  @NonNull
  public final ImageView tasksRailRowLock;

  @NonNull
  public final TextView tasksRailRowLocked;

  @NonNull
  public final TextView tasksRailRowMeta;

  @NonNull
  public final TextView tasksRailRowMetaLate;

  @NonNull
  public final TextView tasksRailRowMetaNow;

  @NonNull
  public final ImageView tasksRailRowNode;

  @NonNull
  public final TextView tasksRailRowTitle;

  @NonNull
  public final TextView tasksRailRowTitleBody;

  @NonNull
  public final TextView tasksRailRowTitleMuted;

  private TasksRailWideRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tasksRailRow, @Nullable CheckBox tasksRailRowCheck,
      @NonNull ImageView tasksRailRowLock, @NonNull TextView tasksRailRowLocked,
      @NonNull TextView tasksRailRowMeta, @NonNull TextView tasksRailRowMetaLate,
      @NonNull TextView tasksRailRowMetaNow, @NonNull ImageView tasksRailRowNode,
      @NonNull TextView tasksRailRowTitle, @NonNull TextView tasksRailRowTitleBody,
      @NonNull TextView tasksRailRowTitleMuted) {
    this.rootView = rootView;
    this.tasksRailRow = tasksRailRow;
    this.tasksRailRowCheck = tasksRailRowCheck;
    this.tasksRailRowLock = tasksRailRowLock;
    this.tasksRailRowLocked = tasksRailRowLocked;
    this.tasksRailRowMeta = tasksRailRowMeta;
    this.tasksRailRowMetaLate = tasksRailRowMetaLate;
    this.tasksRailRowMetaNow = tasksRailRowMetaNow;
    this.tasksRailRowNode = tasksRailRowNode;
    this.tasksRailRowTitle = tasksRailRowTitle;
    this.tasksRailRowTitleBody = tasksRailRowTitleBody;
    this.tasksRailRowTitleMuted = tasksRailRowTitleMuted;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksRailWideRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksRailWideRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent while leaving the adding to the next step; parent must be non-null whenever
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.tasks_rail_wide_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout or the casts throw ClassCastException, and each found child
   * must match its field's type.
   */
  @NonNull
  public static TasksRailWideRowBinding bind(@NonNull View rootView) {
    LinearLayout tasksRailRow = (LinearLayout) rootView;

    // The check box is optional; every other child is required and the first
    // missing one breaks out with its ID.
    int id;
    missingId: {
      // No id is assigned for this lookup, so a missing check box can never be named in the
      // failure message.
      CheckBox tasksRailRowCheck = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.tasks_rail_row_check);

      // id is set before each lookup so that, after a break, it still holds the ID that came back
      // null; if lock and meta are both absent, only tasks_rail_row_lock is reported because it is
      // looked up first.
      id = R.id.tasks_rail_row_lock;
      ImageView tasksRailRowLock = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailRowLock == null) {
        break missingId;
      }

      id = R.id.tasks_rail_row_locked;
      TextView tasksRailRowLocked = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailRowLocked == null) {
        break missingId;
      }

      id = R.id.tasks_rail_row_meta;
      TextView tasksRailRowMeta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailRowMeta == null) {
        break missingId;
      }

      id = R.id.tasks_rail_row_meta_late;
      TextView tasksRailRowMetaLate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailRowMetaLate == null) {
        break missingId;
      }

      id = R.id.tasks_rail_row_meta_now;
      TextView tasksRailRowMetaNow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailRowMetaNow == null) {
        break missingId;
      }

      id = R.id.tasks_rail_row_node;
      ImageView tasksRailRowNode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailRowNode == null) {
        break missingId;
      }

      id = R.id.tasks_rail_row_title;
      TextView tasksRailRowTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailRowTitle == null) {
        break missingId;
      }

      id = R.id.tasks_rail_row_title_body;
      TextView tasksRailRowTitleBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailRowTitleBody == null) {
        break missingId;
      }

      id = R.id.tasks_rail_row_title_muted;
      TextView tasksRailRowTitleMuted = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailRowTitleMuted == null) {
        break missingId;
      }

      // Reached only when all nine required children were found; rootView is cast again here, so
      // getRoot and tasksRailRow return the same view.
      return new TasksRailWideRowBinding((LinearLayout) rootView, tasksRailRow, tasksRailRowCheck,
          tasksRailRowLock, tasksRailRowLocked, tasksRailRowMeta, tasksRailRowMetaLate,
          tasksRailRowMetaNow, tasksRailRowNode, tasksRailRowTitle, tasksRailRowTitleBody,
          tasksRailRowTitleMuted);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry, which the
    // message carries.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only after BindingFailure.fail, despite the NonNull annotation.
    return null;
  }
}
