/*
 * Binds the notification_layout_old layout, a LinearLayout root with four required ImageViews:
 * folders, newList, newNote and notificationIcon. bind looks them up in that order, stops at the
 * first one that is absent and reports its full resource name through BindingFailure; when all
 * four are found it builds the instance with final fields. inflate creates the view, optionally
 * adds it to a parent, then calls bind. The first three child IDs are the same ones
 * NotificationLayoutBinding looks up, so those lookups match in either layout.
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

public final class NotificationLayoutOldBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView folders;

  @NonNull
  public final ImageView newList;

  @NonNull
  public final ImageView newNote;

  /**
   * The only view this binding requires beyond the three images whose IDs it shares with
   * NotificationLayoutBinding.
   */
  @NonNull
  public final ImageView notificationIcon;

  private NotificationLayoutOldBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView folders, @NonNull final ImageView newList,
      @NonNull final ImageView newNote, @NonNull final ImageView notificationIcon) {
    this.rootView = rootView;
    this.folders = folders;
    this.newList = newList;
    this.newNote = newNote;
    this.notificationIcon = notificationIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup searches the descendants of rootView, not rootView itself, and id always holds the
   * ID currently being searched.
   */
  @NonNull
  public static NotificationLayoutOldBinding bind(@NonNull final View rootView) {
    final ImageView folders;
    final ImageView newList;
    final ImageView newNote;
    final ImageView notificationIcon;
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
                            // Searched last, so a layout that lacks only this icon still finds the
                            // other three images first, and then fails with a message naming
                            // notification_icon.
                            id = R.id.notification_icon;
                            notificationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (notificationIcon == null) {
                                  BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                            } else {
                                  return new NotificationLayoutOldBinding((LinearLayout) rootView, folders, newList, newNote, notificationIcon);
                            }
                      }
                }
          }
    return null;
  }

  /**
   * Passing parent while attaching false lets the inflater build the root's layout params from
   * parent without adding the view. addView then attaches it when attachToParent is true, which
   * needs a non-null parent.
   */
  @NonNull
  public static NotificationLayoutOldBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View view;
    view = inflater.inflate(R.layout.notification_layout_old, parent, false);
    if (attachToParent) {
          parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static NotificationLayoutOldBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

}
