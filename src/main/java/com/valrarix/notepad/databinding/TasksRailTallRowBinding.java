/*
 * Binds the root and child views of the tasks_rail_tall_row layout to typed fields. inflate
 * creates the view tree from the layout resource and passes it to bind. bind checks the children
 * one after another in a fixed order, then either builds the binding through the private
 * constructor or reports the first missing id. The root LinearLayout is stored twice, as the
 * private rootView returned by getRoot and as the public tasksRailRow field, so both refer to the
 * same view.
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

public final class TasksRailTallRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final LinearLayout tasksRailRow;

  /**
   * Filled by a lookup that bind does not null-check, unlike the other children, so binding goes
   * ahead even when the layout has no view with this id.
   */
  @NonNull
  public final CheckBox tasksRailRowCheck;

  @NonNull
  public final ImageView tasksRailRowLock;

  @NonNull
  public final TextView tasksRailRowLocked;

  @NonNull
  public final TextView tasksRailRowMarker;

  @NonNull
  public final TextView tasksRailRowMeta;

  @NonNull
  public final TextView tasksRailRowMetaLate;

  @NonNull
  public final LinearLayout tasksRailRowMetaLine;

  @NonNull
  public final ImageView tasksRailRowNode;

  /**
   * Typed as plain View, so bind stores whatever view carries this id without a cast.
   */
  @NonNull
  public final View tasksRailRowNodeCol;

  @NonNull
  public final ImageView tasksRailRowSegBottom;

  @NonNull
  public final ImageView tasksRailRowSegTop;

  @NonNull
  public final LinearLayout tasksRailRowTextCol;

  @NonNull
  public final TextView tasksRailRowTime;

  @NonNull
  public final LinearLayout tasksRailRowTimeCol;

  @NonNull
  public final TextView tasksRailRowTimeLate;

  @NonNull
  public final TextView tasksRailRowTimeNow;

  @NonNull
  public final TextView tasksRailRowTimeTomorrow;

  @NonNull
  public final TextView tasksRailRowTitle;

  @NonNull
  public final TextView tasksRailRowTitleBody;

  @NonNull
  public final TextView tasksRailRowTitleMuted;

  /**
   * Private, so instances come only from bind after its lookups have passed; it only stores its
   * arguments.
   */
  private TasksRailTallRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tasksRailRow, @NonNull CheckBox tasksRailRowCheck,
      @NonNull ImageView tasksRailRowLock, @NonNull TextView tasksRailRowLocked,
      @NonNull TextView tasksRailRowMarker, @NonNull TextView tasksRailRowMeta,
      @NonNull TextView tasksRailRowMetaLate, @NonNull LinearLayout tasksRailRowMetaLine,
      @NonNull ImageView tasksRailRowNode, @NonNull View tasksRailRowNodeCol,
      @NonNull ImageView tasksRailRowSegBottom, @NonNull ImageView tasksRailRowSegTop,
      @NonNull LinearLayout tasksRailRowTextCol, @NonNull TextView tasksRailRowTime,
      @NonNull LinearLayout tasksRailRowTimeCol, @NonNull TextView tasksRailRowTimeLate,
      @NonNull TextView tasksRailRowTimeNow, @NonNull TextView tasksRailRowTimeTomorrow,
      @NonNull TextView tasksRailRowTitle, @NonNull TextView tasksRailRowTitleBody,
      @NonNull TextView tasksRailRowTitleMuted) {
    this.rootView = rootView;
    this.tasksRailRow = tasksRailRow;
    this.tasksRailRowCheck = tasksRailRowCheck;
    this.tasksRailRowLock = tasksRailRowLock;
    this.tasksRailRowLocked = tasksRailRowLocked;
    this.tasksRailRowMarker = tasksRailRowMarker;
    this.tasksRailRowMeta = tasksRailRowMeta;
    this.tasksRailRowMetaLate = tasksRailRowMetaLate;
    this.tasksRailRowMetaLine = tasksRailRowMetaLine;
    this.tasksRailRowNode = tasksRailRowNode;
    this.tasksRailRowNodeCol = tasksRailRowNodeCol;
    this.tasksRailRowSegBottom = tasksRailRowSegBottom;
    this.tasksRailRowSegTop = tasksRailRowSegTop;
    this.tasksRailRowTextCol = tasksRailRowTextCol;
    this.tasksRailRowTime = tasksRailRowTime;
    this.tasksRailRowTimeCol = tasksRailRowTimeCol;
    this.tasksRailRowTimeLate = tasksRailRowTimeLate;
    this.tasksRailRowTimeNow = tasksRailRowTimeNow;
    this.tasksRailRowTimeTomorrow = tasksRailRowTimeTomorrow;
    this.tasksRailRowTitle = tasksRailRowTitle;
    this.tasksRailRowTitleBody = tasksRailRowTitleBody;
    this.tasksRailRowTitleMuted = tasksRailRowTitleMuted;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksRailTallRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToAttachment) {
    // The inflater gets the parent only to build layout params. Attachment is done by the addView
    // call below, so passing true with a null parent fails there.
    final var view = inflater.inflate(R.layout.tasks_rail_tall_row, parent, 
        false);
    if (attachToAttachment) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TasksRailTallRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the row is returned detached with no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksRailTallRowBinding bind(@NonNull View view) {
    // The root is cast before any lookup, so a root of another type throws ClassCastException
    // before any missing child can be reported.
    final var rootView = (LinearLayout)view;
    // This result is kept even when null, and id is never set to the check box id, so the check
    // box can never be the view named in the failure message.
    final var tasksRailRowCheck = (CheckBox)ViewBindings.findChildViewById(view, R.id.tasks_rail_row_check);
    // From here, id tracks the current lookup. For example, if lock, locked and marker are found
    // but meta is missing, id is tasks_rail_row_meta when control reaches the failure report.
    int id = R.id.tasks_rail_row_lock;
    var tasksRailRowLock = (ImageView)ViewBindings.findChildViewById(view, id);
    if (tasksRailRowLock != null) {
      id = R.id.tasks_rail_row_locked;
      var tasksRailRowLocked = (TextView)ViewBindings.findChildViewById(view, id);
      if (tasksRailRowLocked != null) {
        id = R.id.tasks_rail_row_marker;
        var tasksRailRowMarker = (TextView)ViewBindings.findChildViewById(view, id);
        if (tasksRailRowMarker != null) {
          id = R.id.tasks_rail_row_meta;
          var tasksRailRowMeta = (TextView)ViewBindings.findChildViewById(view, id);
          if (tasksRailRowMeta != null) {
            id = R.id.tasks_rail_row_meta_late;
            var tasksRailRowMetaLate = (TextView)ViewBindings.findChildViewById(view, id);
            if (tasksRailRowMetaLate != null) {
              id = R.id.tasks_rail_row_meta_line;
              var tasksRailRowMetaLine = (LinearLayout)ViewBindings.findChildViewById(view, id);
              if (tasksRailRowMetaLine != null) {
                id = R.id.tasks_rail_row_node;
                var tasksRailRowNode = (ImageView)ViewBindings.findChildViewById(view, id);
                if (tasksRailRowNode != null) {
                  id = R.id.tasks_rail_row_node_col;
                  // No cast here, matching the plain View type of the field, so any view class
                  // with this id is accepted.
                  var tasksRailRowNodeCol = ViewBindings.findChildViewById(view, id);
                  if (tasksRailRowNodeCol != null) {
                    id = R.id.tasks_rail_row_seg_bottom;
                    // The bottom segment is checked before the top one. If both are missing, the
                    // failure names the bottom segment id.
                    var tasksRailRowSegBottom = (ImageView)ViewBindings.findChildViewById(view, id);
                    if (tasksRailRowSegBottom != null) {
                      id = R.id.tasks_rail_row_seg_top;
                      var tasksRailRowSegTop = (ImageView)ViewBindings.findChildViewById(view, id);
                      if (tasksRailRowSegTop != null) {
                        id = R.id.tasks_rail_row_text_col;
                        var tasksRailRowTextCol = (LinearLayout)ViewBindings.findChildViewById(view, id);
                        if (tasksRailRowTextCol != null) {
                          id = R.id.tasks_rail_row_time;
                          var tasksRailRowTime = (TextView)ViewBindings.findChildViewById(view, id);
                          if (tasksRailRowTime != null) {
                            id = R.id.tasks_rail_row_time_col;
                            var tasksRailRowTimeCol = (LinearLayout)ViewBindings.findChildViewById(view, id);
                            if (tasksRailRowTimeCol != null) {
                              id = R.id.tasks_rail_row_time_late;
                              var tasksRailRowTimeLate = (TextView)ViewBindings.findChildViewById(view, id);
                              if (tasksRailRowTimeLate != null) {
                                id = R.id.tasks_rail_row_time_now;
                                var tasksRailRowTimeNow = (TextView)ViewBindings.findChildViewById(view, id);
                                if (tasksRailRowTimeNow != null) {
                                  id = R.id.tasks_rail_row_time_tomorrow;
                                  var tasksRailRowTimeTomorrow = (TextView)ViewBindings.findChildViewById(view, id);
                                  if (tasksRailRowTimeTomorrow != null) {
                                    id = R.id.tasks_rail_row_title;
                                    var tasksRailRowTitle = (TextView)ViewBindings.findChildViewById(view, id);
                                    if (tasksRailRowTitle != null) {
                                      id = R.id.tasks_rail_row_title_body;
                                      var tasksRailRowTitleBody = (TextView)ViewBindings.findChildViewById(view, id);
                                      if (tasksRailRowTitleBody != null) {
                                        id = R.id.tasks_rail_row_title_muted;
                                        var tasksRailRowTitleMuted = (TextView)ViewBindings.findChildViewById(view, id);
                                        if (tasksRailRowTitleMuted != null) {
                                          // rootView is passed twice, filling both the getRoot
                                          // field and tasksRailRow. The check box goes in as the
                                          // lookup returned it, because it was never tested.
                                          return new TasksRailTallRowBinding(rootView, rootView, tasksRailRowCheck, tasksRailRowLock, tasksRailRowLocked, tasksRailRowMarker, tasksRailRowMeta, tasksRailRowMetaLate, tasksRailRowMetaLine, tasksRailRowNode, tasksRailRowNodeCol, tasksRailRowSegBottom, tasksRailRowSegTop, tasksRailRowTextCol, tasksRailRowTime, tasksRailRowTimeCol, tasksRailRowTimeLate, tasksRailRowTimeNow, tasksRailRowTimeTomorrow, tasksRailRowTitle, tasksRailRowTitleBody, tasksRailRowTitleMuted);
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
