/*
 * Binds the widget_activity_folder_selection layout, a LinearLayout root with a FrameLayout
 * content container, to typed fields. The inflate overloads inflate the layout detached,
 * optionally add the root to a parent, and then call bind. bind finds the FrameLayout by id and
 * either builds the binding or passes the missing resource name to BindingFailure.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class WidgetActivityFolderSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFolderSelection;

  private WidgetActivityFolderSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFolderSelection) {
    this.rootView = rootView;
    this.contentFolderSelection = contentFolderSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetActivityFolderSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without parent-derived LayoutParams and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetActivityFolderSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_activity_folder_selection, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetActivityFolderSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_folder_selection;
      FrameLayout contentFolderSelection = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFolderSelection == null) {
        break missingId;
      }

      return new WidgetActivityFolderSelectionBinding((LinearLayout) rootView,
          contentFolderSelection);
    }
    // Reached only when the FrameLayout was not found. id still holds
    // R.id.content_folder_selection, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
