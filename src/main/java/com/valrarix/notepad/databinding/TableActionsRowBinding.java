/*
 * Binds the table_actions_row layout, a LinearLayout root holding an icon and a label, to typed
 * fields. Inflation builds the tree and passes it to bind. bind returns an instance only once both
 * children are found by id.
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

public final class TableActionsRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tableActionIcon;

  @NonNull
  public final TextView tableActionLabel;

  /**
   * Private, so instances come only from bind.
   */
  private TableActionsRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView tableActionIcon, @NonNull TextView tableActionLabel) {
    this.rootView = rootView;
    this.tableActionIcon = tableActionIcon;
    this.tableActionLabel = tableActionLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TableActionsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TableActionsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. The attach happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.table_actions_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TableActionsRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the one to report if it is missing.
    int id;
    missingId: {
      // The icon is checked before the label, so when both are absent the message names
      // table_action_icon.
      id = R.id.table_action_icon;
      ImageView tableActionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tableActionIcon == null) {
        break missingId;
      }

      id = R.id.table_action_label;
      TextView tableActionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tableActionLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when both children were
      // found.
      return new TableActionsRowBinding((LinearLayout) rootView, tableActionIcon, tableActionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
