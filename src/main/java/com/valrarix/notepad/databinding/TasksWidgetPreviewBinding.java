/*
 * Wraps the inflated tasks_widget_preview layout and exposes only its root LinearLayout; inflate
 * builds the tree and bind wraps it without looking up any child.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;


public final class TasksWidgetPreviewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TasksWidgetPreviewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; it must be non-null when
    // attachToParent is true, since addView is called on it directly.
    View root = inflater.inflate(R.layout.tasks_widget_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasksWidgetPreviewBinding bind(@NonNull View rootView) {
    // A null root is reported through BindingFailure.fail; null is returned only after that call.
    if (rootView == null) {
      BindingFailure.fail("rootView");
      return null;
    }

    // The cast throws ClassCastException when the root is not a LinearLayout; no other check is
    // made.
    return new TasksWidgetPreviewBinding((LinearLayout) rootView);
  }
}
