/*
 * Binds the tasks_rail_wide_row2 layout to typed fields: a check box, a node image, two title
 * texts and four end texts. inflate creates the tree from the layout resource and passes it to
 * bind, whose lookups run in a fixed order and stop at the first missing view. As in the tall row
 * binding, the root LinearLayout fills both rootView and tasksRailRow.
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
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TasksRailWideRow2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tasksRailRow;

  @NonNull
  public final CheckBox tasksRailRowCheck;

  @NonNull
  public final TextView tasksRailRowEndLate;

  @NonNull
  public final TextView tasksRailRowEndMore;

  @NonNull
  public final TextView tasksRailRowEndNow;

  @NonNull
  public final TextView tasksRailRowEndTime;

  @NonNull
  public final ImageView tasksRailRowNode;

  @NonNull
  public final TextView tasksRailRowTitle;

  @NonNull
  public final TextView tasksRailRowTitleMuted;

  private TasksRailWideRow2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tasksRailRow, @NonNull CheckBox tasksRailRowCheck,
      @NonNull TextView tasksRailRowEndLate, @NonNull TextView tasksRailRowEndMore,
      @NonNull TextView tasksRailRowEndNow, @NonNull TextView tasksRailRowEndTime,
      @NonNull ImageView tasksRailRowNode, @NonNull TextView tasksRailRowTitle,
      @NonNull TextView tasksRailRowTitleMuted) {
    this.rootView = rootView;
    this.tasksRailRow = tasksRailRow;
    this.tasksRailRowCheck = tasksRailRowCheck;
    this.tasksRailRowEndLate = tasksRailRowEndLate;
    this.tasksRailRowEndMore = tasksRailRowEndMore;
    this.tasksRailRowEndNow = tasksRailRowEndNow;
    this.tasksRailRowEndTime = tasksRailRowEndTime;
    this.tasksRailRowNode = tasksRailRowNode;
    this.tasksRailRowTitle = tasksRailRowTitle;
    this.tasksRailRowTitleMuted = tasksRailRowTitleMuted;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksRailWideRow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToAttachment) {
    // The parent is used only for layout params, and the addView call below attaches the row, so a
    // true flag needs a non-null parent.
    final var view = inflater.inflate(R.layout.tasks_rail_wide_row2, parent, 
        false);
    if (attachToAttachment) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TasksRailWideRow2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, for callers that add the row themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksRailWideRow2Binding bind(@NonNull View view) {
    // The root is cast before any lookup, so a root of another type throws ClassCastException
    // before a missing child can be reported.
    final var rootView = (LinearLayout)view;
    // The check box is looked up first. A missing one is reported as the missing required view.
    int id = R.id.tasks_rail_row_check;
    final var tasksRailRowCheck = (CheckBox)ViewBindings.findChildViewById(view, id);
    if (tasksRailRowCheck != null) {
      // id moves on only after the check box is found, so when the check box is missing its own id
      // stays in place for the failure report.
      id = R.id.tasks_rail_row_end_late;
    }
    // When the check box is null, the end_late lookup is skipped and the variable is set to null.
    // Control then falls through the whole chain to the failure with id still at
    // tasks_rail_row_check. When the check box exists but end_late does not, id is
    // tasks_rail_row_end_late instead.
    var tasksRailRowEndLate = tasksRailRowCheck == null ? null : (TextView)ViewBindings.findChildViewById(view, id);
    if (tasksRailRowEndLate != null) {
      id = R.id.tasks_rail_row_end_more;
      var tasksRailRowEndMore = (TextView)ViewBindings.findChildViewById(view, id);
      if (tasksRailRowEndMore != null) {
        id = R.id.tasks_rail_row_end_now;
        var tasksRailRowEndNow = (TextView)ViewBindings.findChildViewById(view, id);
        if (tasksRailRowEndNow != null) {
          id = R.id.tasks_rail_row_end_time;
          var tasksRailRowEndTime = (TextView)ViewBindings.findChildViewById(view, id);
          if (tasksRailRowEndTime != null) {
            // The node image is checked after the four end texts. A row missing both the end time
            // and the node is therefore reported as missing the end time.
            id = R.id.tasks_rail_row_node;
            var tasksRailRowNode = (ImageView)ViewBindings.findChildViewById(view, id);
            if (tasksRailRowNode != null) {
              id = R.id.tasks_rail_row_title;
              var tasksRailRowTitle = (TextView)ViewBindings.findChildViewById(view, id);
              if (tasksRailRowTitle != null) {
                id = R.id.tasks_rail_row_title_muted;
                var tasksRailRowTitleMuted = (TextView)ViewBindings.findChildViewById(view, id);
                if (tasksRailRowTitleMuted != null) {
                  // rootView is passed twice, filling both the getRoot field and tasksRailRow, so
                  // the two always name the same view.
                  return new TasksRailWideRow2Binding(rootView, rootView, tasksRailRowCheck, tasksRailRowEndLate, tasksRailRowEndMore, tasksRailRowEndNow, tasksRailRowEndTime, tasksRailRowNode, tasksRailRowTitle, tasksRailRowTitleMuted);
                }
              }
            }
          }
        }
      }
    }
    // Reports the first required view that could not be found
    BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    return null;
  }
}
