/*
 * Holds typed references to the seven child views of the item_action_history_entry layout under a
 * LinearLayout root. inflate loads the layout and hands its root to bind. bind resolves the
 * children by id in a fixed order and builds the binding only if every one is found. Otherwise it
 * reports the first missing id through BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemActionHistoryEntryBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView historyAction;

  @NonNull
  public final FrameLayout historyBadge;

  /**
   * Typed as plain View, so bind stores whatever view carries history_color without a cast.
   */
  @NonNull
  public final View historyColor;

  @NonNull
  public final ImageView historyIcon;

  @NonNull
  public final ImageView historyLock;

  @NonNull
  public final TextView historySubject;

  @NonNull
  public final TextView historyTime;

  private ItemActionHistoryEntryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView historyAction, @NonNull FrameLayout historyBadge,
      @NonNull View historyColor, @NonNull ImageView historyIcon, @NonNull ImageView historyLock,
      @NonNull TextView historySubject, @NonNull TextView historyTime) {
    this.rootView = rootView;
    this.historyAction = historyAction;
    this.historyBadge = historyBadge;
    this.historyColor = historyColor;
    this.historyIcon = historyIcon;
    this.historyLock = historyLock;
    this.historySubject = historySubject;
    this.historyTime = historyTime;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionHistoryEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionHistoryEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only supplies layout params; attaching is left to addView below so that
    // bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.item_action_history_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionHistoryEntryBinding bind(@NonNull View rootView) {
    int id;
    // A break here jumps past the constructor call to the failure path with id holding the lookup
    // that failed; for example, if history_icon is absent, the three earlier lookups succeed and
    // the message names history_icon.
    missingId: {
      id = R.id.history_action;
      TextView historyAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (historyAction == null) {
        break missingId;
      }

      id = R.id.history_badge;
      FrameLayout historyBadge = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (historyBadge == null) {
        break missingId;
      }

      id = R.id.history_color;
      // No cast here, matching the View field, so any view type with this id is accepted.
      View historyColor = ViewBindings.findChildViewById(rootView, id);
      if (historyColor == null) {
        break missingId;
      }

      id = R.id.history_icon;
      ImageView historyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (historyIcon == null) {
        break missingId;
      }

      id = R.id.history_lock;
      ImageView historyLock = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (historyLock == null) {
        break missingId;
      }

      id = R.id.history_subject;
      TextView historySubject = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (historySubject == null) {
        break missingId;
      }

      id = R.id.history_time;
      TextView historyTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (historyTime == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout whose root is another type throws
      // ClassCastException here, after all children were found.
      return new ItemActionHistoryEntryBinding((LinearLayout) rootView, historyAction, historyBadge,
          historyColor, historyIcon, historyLock, historySubject, historyTime);
    }
    // Builds a readable message from the numeric id using its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
