/*
 * Binds the widget_preview_new_note layout to an object holding its LinearLayout root and the
 * required new_note_button child, built through inflate or directly through bind.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class WidgetPreviewNewNoteBinding {
  private final LinearLayout rootView;

  public final ImageView newNoteButton;

  private WidgetPreviewNewNoteBinding(LinearLayout rootView,
      ImageView newNoteButton) {
    this.rootView = rootView;
    this.newNoteButton = newNoteButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent layout params.
   */
  public static WidgetPreviewNewNoteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetPreviewNewNoteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is attached only by the explicit addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.widget_preview_new_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetPreviewNewNoteBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.new_note_button;
      // Looks below the root only, so the root itself cannot satisfy this id.
      ImageView newNoteButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (newNoteButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new WidgetPreviewNewNoteBinding((LinearLayout) rootView, newNoteButton);
    }
    // id can only be R.id.new_note_button, the single lookup that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
