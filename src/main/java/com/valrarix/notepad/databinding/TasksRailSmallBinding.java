/*
 * Binds the tasks_rail_small layout, a FrameLayout root, to public fields. bind finds fourteen
 * views by id among the root's descendants and takes tasksRailRoot directly from the root, then
 * passes these with the root to the private constructor. A missing id stops binding at the first
 * gap, reports that id's resource name through BindingFailure.fail and yields null. Both inflate
 * overloads create the tree from the layout resource and always route through bind.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TasksRailSmallBinding {
  /**
   * Holds the same FrameLayout object as tasksRailRoot, since bind fills both from the one
   * rootView; getRoot returns it.
   */
  private final FrameLayout rootView;

  public final LinearLayout tasksRailDayClosed;

  public final TextView tasksRailDoneOf;

  public final FrameLayout tasksRailMini;

  public final ImageView tasksRailMiniDark;

  public final ImageView tasksRailMiniLight;

  public final LinearLayout tasksRailNextBlock;

  /**
   * Not looked up by id; it is the root view itself, so it can never be the missing view.
   */
  public final FrameLayout tasksRailRoot;

  public final LinearLayout tasksRailSmallNothing;

  public final TextView tasksRailSmallTime;

  public final TextView tasksRailSmallTimeLate;

  public final TextView tasksRailSmallTitle;

  public final TextView tasksRailSmallWhen;

  public final TextView tasksRailSmallWhenLate;

  public final LinearLayout tasksRailTomorrowChip;

  public final TextView tasksRailTomorrowChipText;

  private TasksRailSmallBinding(FrameLayout rootView,
      LinearLayout tasksRailDayClosed, TextView tasksRailDoneOf,
      FrameLayout tasksRailMini, ImageView tasksRailMiniDark,
      ImageView tasksRailMiniLight, LinearLayout tasksRailNextBlock,
      FrameLayout tasksRailRoot, LinearLayout tasksRailSmallNothing,
      TextView tasksRailSmallTime, TextView tasksRailSmallTimeLate,
      TextView tasksRailSmallTitle, TextView tasksRailSmallWhen,
      TextView tasksRailSmallWhenLate, LinearLayout tasksRailTomorrowChip,
      TextView tasksRailTomorrowChipText) {
    this.rootView = rootView;
    this.tasksRailDayClosed = tasksRailDayClosed;
    this.tasksRailDoneOf = tasksRailDoneOf;
    this.tasksRailMini = tasksRailMini;
    this.tasksRailMiniDark = tasksRailMiniDark;
    this.tasksRailMiniLight = tasksRailMiniLight;
    this.tasksRailNextBlock = tasksRailNextBlock;
    this.tasksRailRoot = tasksRailRoot;
    this.tasksRailSmallNothing = tasksRailSmallNothing;
    this.tasksRailSmallTime = tasksRailSmallTime;
    this.tasksRailSmallTimeLate = tasksRailSmallTimeLate;
    this.tasksRailSmallTitle = tasksRailSmallTitle;
    this.tasksRailSmallWhen = tasksRailSmallWhen;
    this.tasksRailSmallWhenLate = tasksRailSmallWhenLate;
    this.tasksRailTomorrowChip = tasksRailTomorrowChip;
    this.tasksRailTomorrowChipText = tasksRailTomorrowChipText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static TasksRailSmallBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TasksRailSmallBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens afterwards through addView
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.tasks_rail_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TasksRailSmallBinding bind(View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      // Fourteen lookups run in this order, each storing its id before searching, so the first
      // absent view in the sequence is the one reported even when several are missing: lacking
      // tasks_rail_mini and tasks_rail_small_title reports tasks_rail_mini.
      id = R.id.tasks_rail_day_closed;
      // A mismatch between the layout element's type and the declared type throws
      // ClassCastException here rather than reaching the missing-view branch.
      LinearLayout tasksRailDayClosed = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailDayClosed == null) {
        break missingId;
      }

      id = R.id.tasks_rail_done_of;
      TextView tasksRailDoneOf = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailDoneOf == null) {
        break missingId;
      }

      id = R.id.tasks_rail_mini;
      // tasksRailMini is a FrameLayout nested inside the root FrameLayout and is a separate view
      // from tasksRailRoot.
      FrameLayout tasksRailMini = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailMini == null) {
        break missingId;
      }

      id = R.id.tasks_rail_mini_dark;
      ImageView tasksRailMiniDark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailMiniDark == null) {
        break missingId;
      }

      id = R.id.tasks_rail_mini_light;
      ImageView tasksRailMiniLight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailMiniLight == null) {
        break missingId;
      }

      id = R.id.tasks_rail_next_block;
      LinearLayout tasksRailNextBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailNextBlock == null) {
        break missingId;
      }

      // The root is taken directly rather than searched for, because the lookup only walks the
      // root's children and their subtrees and would not match the root's own id; this line also
      // leaves id unchanged, so it cannot affect the reported name.
      FrameLayout tasksRailRoot = (FrameLayout) rootView;

      id = R.id.tasks_rail_small_nothing;
      LinearLayout tasksRailSmallNothing = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailSmallNothing == null) {
        break missingId;
      }

      id = R.id.tasks_rail_small_time;
      TextView tasksRailSmallTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailSmallTime == null) {
        break missingId;
      }

      id = R.id.tasks_rail_small_time_late;
      TextView tasksRailSmallTimeLate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailSmallTimeLate == null) {
        break missingId;
      }

      id = R.id.tasks_rail_small_title;
      TextView tasksRailSmallTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailSmallTitle == null) {
        break missingId;
      }

      id = R.id.tasks_rail_small_when;
      TextView tasksRailSmallWhen = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailSmallWhen == null) {
        break missingId;
      }

      id = R.id.tasks_rail_small_when_late;
      TextView tasksRailSmallWhenLate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailSmallWhenLate == null) {
        break missingId;
      }

      id = R.id.tasks_rail_tomorrow_chip;
      LinearLayout tasksRailTomorrowChip = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailTomorrowChip == null) {
        break missingId;
      }

      id = R.id.tasks_rail_tomorrow_chip_text;
      TextView tasksRailTomorrowChipText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tasksRailTomorrowChipText == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups return non-null views; rootView is cast again here
      // and passed alongside tasksRailRoot, giving two fields for one object.
      return new TasksRailSmallBinding((FrameLayout) rootView, tasksRailDayClosed, tasksRailDoneOf,
          tasksRailMini, tasksRailMiniDark, tasksRailMiniLight, tasksRailNextBlock, tasksRailRoot,
          tasksRailSmallNothing, tasksRailSmallTime, tasksRailSmallTimeLate, tasksRailSmallTitle,
          tasksRailSmallWhen, tasksRailSmallWhenLate, tasksRailTomorrowChip,
          tasksRailTomorrowChipText);
    }
    // On a lookup failure id is one of the fourteen child ids, converted here to its full
    // package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Null is returned after logging unless BindingFailure.fail throws first.
    return null;
  }
}
