/*
 * Binds the views of the tasks_rail_tall_label layout to typed fields. inflate builds the view
 * tree from that layout resource and hands it to bind, which looks up each child by id and returns
 * a binding only when all three are found. The root LinearLayout is both what getRoot returns and
 * the public row field.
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
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TasksRailTallLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tasksRailLabelMore;

  @NonNull
  public final LinearLayout tasksRailLabelRow;

  @NonNull
  public final ImageView tasksRailLabelSeg;

  @NonNull
  public final TextView tasksRailLabelText;

  private TasksRailTallLabelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tasksRailLabelMore, @NonNull LinearLayout tasksRailLabelRow,
      @NonNull ImageView tasksRailLabelSeg, @NonNull TextView tasksRailLabelText) {
    this.rootView = rootView;
    this.tasksRailLabelMore = tasksRailLabelMore;
    this.tasksRailLabelRow = tasksRailLabelRow;
    this.tasksRailLabelSeg = tasksRailLabelSeg;
    this.tasksRailLabelText = tasksRailLabelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksRailTallLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToAttachment) {
    // The parent is given to the inflater with attachToRoot false, so layout params can come from
    // it without the view being added. Attaching is left to the addView call below, so a true flag
    // needs a non-null parent.
    final var view = inflater.inflate(R.layout.tasks_rail_tall_label, parent, 
        false);
    if (attachToAttachment) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TasksRailTallLabelBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksRailTallLabelBinding bind(@NonNull View view) {
    // id always holds the id of the lookup in progress, so a failed lookup still names the missing
    // view. For example, if the more label is found but the seg image is absent, id is
    // tasks_rail_label_seg when control falls through to the failure report.
    int id = R.id.tasks_rail_label_more;
    var tasksRailLabelMore = (TextView)ViewBindings.findChildViewById(view, id);
    if (tasksRailLabelMore != null) {
      // The root is cast only after the first lookup succeeds, and a root that is not a
      // LinearLayout throws ClassCastException here.
      final var rootView = (LinearLayout)view;
      id = R.id.tasks_rail_label_seg;
      var tasksRailLabelSeg = (ImageView)ViewBindings.findChildViewById(view, id);
      if (tasksRailLabelSeg != null) {
        id = R.id.tasks_rail_label_text;
        var tasksRailLabelText = (TextView)ViewBindings.findChildViewById(view, id);
        if (tasksRailLabelText != null) {
          return new TasksRailTallLabelBinding(rootView, tasksRailLabelMore, rootView, tasksRailLabelSeg, tasksRailLabelText);
        }
      }
    }
    // Reports the first required view that could not be found
    BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    return null;
  }
}
