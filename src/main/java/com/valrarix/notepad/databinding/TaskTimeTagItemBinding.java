/*
 * Binds the task_time_tag_item layout: inflate builds it, and bind finds the single required
 * button by id inside the LinearLayout root and stores both in final fields. If the button is
 * absent, its resource name goes to BindingFailure.fail and bind returns null.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TaskTimeTagItemBinding {
  private final LinearLayout rootView;

  public final Button timeTagButton;

  private TaskTimeTagItemBinding(LinearLayout rootView, Button timeTagButton) {
    this.rootView = rootView;
    this.timeTagButton = timeTagButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TaskTimeTagItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TaskTimeTagItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching stays false in the inflate call, so the addView below is the only attach and
    // happens only when requested.
    View root = inflater.inflate(R.layout.task_time_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TaskTimeTagItemBinding bind(View rootView) {
    // id keeps the looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      // Only the root's descendants are searched, so this id must belong to a view below the root,
      // not the root itself.
      id = R.id.time_tag_button;
      Button timeTagButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (timeTagButton == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level element to be a LinearLayout.
      return new TaskTimeTagItemBinding((LinearLayout) rootView, timeTagButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
