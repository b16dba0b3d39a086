/*
 * Wraps the tasks_rail_preview layout, whose root is a LinearLayout with no bound child views, so
 * the binding holds only that root. Inflate builds the view, and bind checks it for null before
 * wrapping it.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valrarix.notepad.R;


public final class TasksRailPreviewBinding {
  private final LinearLayout rootView;

  private TasksRailPreviewBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TasksRailPreviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TasksRailPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tasks_rail_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TasksRailPreviewBinding bind(View rootView) {
    // A null root is reported through BindingFailure.fail with the text rootView, and null is
    // returned if that call comes back.
    if (rootView == null) {
      BindingFailure.fail("rootView");
      return null;
    }

    return new TasksRailPreviewBinding((LinearLayout) rootView);
  }
}
