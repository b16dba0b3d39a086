/*
 * Binds the notification_layout layout: a LinearLayout root holding three required ImageViews
 * named folders, newList and newNote. inflate creates the view and hands it to bind. bind finds
 * the three images in that order, then either returns an instance holding them and the root, or
 * reports the first missing ID through BindingFailure. The fields are final and set once in the
 * private constructor.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class NotificationLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView folders;

  @NonNull
  public final ImageView newList;

  @NonNull
  public final ImageView newNote;

  private NotificationLayoutBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView folders, @NonNull final ImageView newList,
      @NonNull final ImageView newNote) {
    this.rootView = rootView;
    this.folders = folders;
    this.newList = newList;
    this.newNote = newNote;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLayoutBinding bind(@NonNull final View rootView) {
    final ImageView folders;
    final ImageView newList;
    final ImageView newNote;
          // id is reassigned before each lookup, so on failure it names the view that was not
          // found. For example, with new_list absent, the message is built from new_list's
          // resource name and new_note is never searched.
          int id = R.id.folders;
          folders = (ImageView) ViewBindings.findChildViewById(rootView, id);
          if (folders == null) {
                BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
          } else {
                id = R.id.new_list;
                newList = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (newList == null) {
                      BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                } else {
                      id = R.id.new_note;
                      newNote = (ImageView) ViewBindings.findChildViewById(rootView, id);
                      if (newNote == null) {
                            BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                      } else {
                            // The root is cast to LinearLayout only after all three images are
                            // found, so a root of another type throws ClassCastException here.
                            return new NotificationLayoutBinding((LinearLayout) rootView, folders, newList, newNote);
                      }
                }
          }
    return null;
  }

  /**
   * The view is inflated unattached and added to parent only when attachToParent is true, which
   * then requires parent to be non-null.
   */
  @NonNull
  public static NotificationLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View view;
    view = inflater.inflate(R.layout.notification_layout, parent, false);
    if (attachToParent) {
          parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static NotificationLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

}
