/*
 * Wraps the inflated tasks_widget_loading layout and exposes only its root FrameLayout; inflate
 * builds the tree and passes it to bind, which makes no child lookups.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;


public final class TasksWidgetLoadingBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout tasksWidgetRoot;

  private TasksWidgetLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout tasksWidgetRoot) {
    this.rootView = rootView;
    this.tasksWidgetRoot = tasksWidgetRoot;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksWidgetLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksWidgetLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so parent must be non-null when
    // attachToParent is true; parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.tasks_widget_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasksWidgetLoadingBinding bind(@NonNull View rootView) {
    // Unlike the row bindings, a null root is reported through BindingFailure.fail before any cast.
    if (rootView == null) {
      BindingFailure.fail("rootView");
      return null;
    }

    // With no child lookups the binding cannot fail for a missing child; a root that is not a
    // FrameLayout throws ClassCastException here.
    FrameLayout tasksWidgetRoot = (FrameLayout) rootView;

    return new TasksWidgetLoadingBinding((FrameLayout) rootView, tasksWidgetRoot);
  }
}
