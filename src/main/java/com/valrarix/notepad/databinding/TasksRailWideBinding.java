/*
 * Binds the tasks_rail_wide layout to typed fields. inflate builds the tree from the layout
 * resource, and bind looks up the children by id in alphabetical order of their ids. bind returns
 * a binding only if every lookup succeeds, and otherwise reports the first id it could not find.
 * The root LinearLayout is held both as the private rootView behind getRoot and as the public
 * tasksRailRoot field, so the two always refer to one view.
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
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TasksRailWideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tasksRailAdd;

  @NonNull
  public final LinearLayout tasksRailAllDone;

  @NonNull
  public final FrameLayout tasksRailBottomSpace;

  @NonNull
  public final TextView tasksRailCount;

  @NonNull
  public final TextView tasksRailLabel;

  @NonNull
  public final TextView tasksRailLabelAfterNow;

  @NonNull
  public final TextView tasksRailNothingElse;

  @NonNull
  public final LinearLayout tasksRailNothingPlanned;

  @NonNull
  public final TextView tasksRailOverdue;

  @NonNull
  public final FrameLayout tasksRailRail;

  /**
   * Same view as rootView, because bind casts the root once and passes it in both places.
   */
  @NonNull
  public final LinearLayout tasksRailRoot;

  @NonNull
  public final LinearLayout tasksRailRows;

  @NonNull
  public final ImageView tasksRailStripDark;

  @NonNull
  public final ImageView tasksRailStripLight;

  /**
   * Private, so a binding exists only once bind has found every child; it stores the references
   * and does nothing else.
   */
  private TasksRailWideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView tasksRailAdd, @NonNull LinearLayout tasksRailAllDone,
      @NonNull FrameLayout tasksRailBottomSpace, @NonNull TextView tasksRailCount,
      @NonNull TextView tasksRailLabel, @NonNull TextView tasksRailLabelAfterNow,
      @NonNull TextView tasksRailNothingElse, @NonNull LinearLayout tasksRailNothingPlanned,
      @NonNull TextView tasksRailOverdue, @NonNull FrameLayout tasksRailRail,
      @NonNull LinearLayout tasksRailRoot, @NonNull LinearLayout tasksRailRows,
      @NonNull ImageView tasksRailStripDark, @NonNull ImageView tasksRailStripLight) {
    this.rootView = rootView;
    this.tasksRailAdd = tasksRailAdd;
    this.tasksRailAllDone = tasksRailAllDone;
    this.tasksRailBottomSpace = tasksRailBottomSpace;
    this.tasksRailCount = tasksRailCount;
    this.tasksRailLabel = tasksRailLabel;
    this.tasksRailLabelAfterNow = tasksRailLabelAfterNow;
    this.tasksRailNothingElse = tasksRailNothingElse;
    this.tasksRailNothingPlanned = tasksRailNothingPlanned;
    this.tasksRailOverdue = tasksRailOverdue;
    this.tasksRailRail = tasksRailRail;
    this.tasksRailRoot = tasksRailRoot;
    this.tasksRailRows = tasksRailRows;
    this.tasksRailStripDark = tasksRailStripDark;
    this.tasksRailStripLight = tasksRailStripLight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksRailWideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToAttachment) {
    // attachToRoot is false so the parent only supplies layout params. The explicit addView below
    // does the attaching, and it needs a non-null parent whenever the flag is true.
    final var view = inflater.inflate(R.layout.tasks_rail_wide, parent, 
        false);
    if (attachToAttachment) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TasksRailWideBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the result is detached and bind runs on a free-standing tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksRailWideBinding bind(@NonNull View view) {
    // id follows the lookup in progress. For instance, if every view through tasks_rail_overdue is
    // found but tasks_rail_rail is not, id ends as tasks_rail_rail and the failure message names
    // that view.
    int id = R.id.tasks_rail_add;
    var tasksRailAdd = (ImageView)ViewBindings.findChildViewById(view, id);
    if (tasksRailAdd != null) {
      id = R.id.tasks_rail_all_done;
      var tasksRailAllDone = (LinearLayout)ViewBindings.findChildViewById(view, id);
      if (tasksRailAllDone != null) {
        id = R.id.tasks_rail_bottom_space;
        var tasksRailBottomSpace = (FrameLayout)ViewBindings.findChildViewById(view, id);
        if (tasksRailBottomSpace != null) {
          id = R.id.tasks_rail_count;
          var tasksRailCount = (TextView)ViewBindings.findChildViewById(view, id);
          if (tasksRailCount != null) {
            id = R.id.tasks_rail_label;
            var tasksRailLabel = (TextView)ViewBindings.findChildViewById(view, id);
            if (tasksRailLabel != null) {
              id = R.id.tasks_rail_label_after_now;
              var tasksRailLabelAfterNow = (TextView)ViewBindings.findChildViewById(view, id);
              if (tasksRailLabelAfterNow != null) {
                id = R.id.tasks_rail_nothing_else;
                var tasksRailNothingElse = (TextView)ViewBindings.findChildViewById(view, id);
                if (tasksRailNothingElse != null) {
                  id = R.id.tasks_rail_nothing_planned;
                  var tasksRailNothingPlanned = (LinearLayout)ViewBindings.findChildViewById(view, id);
                  if (tasksRailNothingPlanned != null) {
                    id = R.id.tasks_rail_overdue;
                    var tasksRailOverdue = (TextView)ViewBindings.findChildViewById(view, id);
                    if (tasksRailOverdue != null) {
                      id = R.id.tasks_rail_rail;
                      var tasksRailRail = (FrameLayout)ViewBindings.findChildViewById(view, id);
                      if (tasksRailRail != null) {
                        // The root cast sits between two lookups rather than first. An earlier
                        // missing child is therefore reported before a wrong root type can throw
                        // ClassCastException, while a missing rows or strip view is reported only
                        // after the cast.
                        final var tasksRailRoot = (LinearLayout)view;
                        id = R.id.tasks_rail_rows;
                        var tasksRailRows = (LinearLayout)ViewBindings.findChildViewById(view, id);
                        if (tasksRailRows != null) {
                          id = R.id.tasks_rail_strip_dark;
                          var tasksRailStripDark = (ImageView)ViewBindings.findChildViewById(view, id);
                          if (tasksRailStripDark != null) {
                            id = R.id.tasks_rail_strip_light;
                            var tasksRailStripLight = (ImageView)ViewBindings.findChildViewById(view, id);
                            if (tasksRailStripLight != null) {
                              // tasksRailRoot is passed as both the root and the tasksRailRoot
                              // field, which keeps getRoot and that field on the same view.
                              return new TasksRailWideBinding(tasksRailRoot, tasksRailAdd, tasksRailAllDone, tasksRailBottomSpace, tasksRailCount, tasksRailLabel, tasksRailLabelAfterNow, tasksRailNothingElse, tasksRailNothingPlanned, tasksRailOverdue, tasksRailRail, tasksRailRoot, tasksRailRows, tasksRailStripDark, tasksRailStripLight);
                            }
                          }
                        }
                      }
                    }
                  }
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
