/*
 * Binds the table_actions_sheet layout, whose root is a NestedScrollView, to a LinearLayout list
 * and a title view. Inflation produces the tree, and bind resolves both children, building the
 * object only if both exist.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TableActionsSheetBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout tableActionsList;

  @NonNull
  public final TextView tableActionsTitle;

  /**
   * Private, so bind is the only caller and supplies views it has already checked.
   */
  private TableActionsSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout tableActionsList, @NonNull TextView tableActionsTitle) {
    this.rootView = rootView;
    this.tableActionsList = tableActionsList;
    this.tableActionsTitle = tableActionsTitle;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static TableActionsSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TableActionsSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params for the scroll view, and attaching is done below. It fails
    // with NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.table_actions_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TableActionsSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the one to report if it is missing.
    int id;
    missingId: {
      id = R.id.table_actions_list;
      // findChildViewById searches inside each child of the scroll view, so the list may sit at
      // any depth below it.
      LinearLayout tableActionsList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tableActionsList == null) {
        break missingId;
      }

      id = R.id.table_actions_title;
      TextView tableActionsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tableActionsTitle == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException.
      return new TableActionsSheetBinding((NestedScrollView) rootView, tableActionsList,
          tableActionsTitle);
    }
    // If table_actions_list is missing, the title lookup never runs and the message names the
    // list.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
