/*
 * Binds the notification_collapsed layout: its LinearLayout root, exposed both through getRoot and
 * as notificationItemContainer, plus a required title TextView and an ImageView named taskColor.
 * bind checks the title first and the image second, and creates the instance only when both exist.
 * inflate creates the view and passes it to bind.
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

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class NotificationCollapsedBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout notificationItemContainer;

  @NonNull
  public final TextView notificationTaskTitle;

  @NonNull
  public final ImageView taskColor;

  private NotificationCollapsedBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout notificationItemContainer,
      @NonNull final TextView notificationTaskTitle, @NonNull final ImageView taskColor) {
    this.rootView = rootView;
    this.notificationItemContainer = notificationItemContainer;
    this.notificationTaskTitle = notificationTaskTitle;
    this.taskColor = taskColor;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCollapsedBinding bind(@NonNull final View rootView) {
    final LinearLayout notificationItemContainer;
    final TextView notificationTaskTitle;
    final ImageView taskColor;
    // The container is the root itself and is assigned by cast, not by lookup, because the child
    // search does not consider rootView. A root that is not a LinearLayout throws
    // ClassCastException here, before any child is searched.
    notificationItemContainer = (LinearLayout) rootView;
    // If the title is missing, the message names notification_task_title and task_color is never
    // searched.
    int id = R.id.notification_task_title;
    notificationTaskTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (notificationTaskTitle == null) {
      BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    } else {
      id = R.id.task_color;
      taskColor = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (taskColor == null) {
        BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      } else {
        // rootView is cast again for the root field, so getRoot() and notificationItemContainer
        // return the same LinearLayout.
        return new NotificationCollapsedBinding((LinearLayout) rootView, notificationItemContainer, notificationTaskTitle, taskColor);
      }
    }
    return null;
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it directly after
   * the unattached inflate.
   */
  @NonNull
  public static NotificationCollapsedBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View view;
    view = inflater.inflate(R.layout.notification_collapsed, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static NotificationCollapsedBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

}
