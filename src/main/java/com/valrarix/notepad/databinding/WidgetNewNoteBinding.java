/*
 * Gives typed access to the widget_new_note layout. inflate builds the tree and hands it to bind,
 * which requires a child with id new_note_button and returns an instance holding it. The
 * LinearLayout root is stored twice, as the private root behind getRoot and as the public
 * newNoteParent field.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class WidgetNewNoteBinding {
  private final LinearLayout rootView;

  public final ImageView newNoteButton;

  public final LinearLayout newNoteParent;

  private WidgetNewNoteBinding(LinearLayout rootView, ImageView newNoteButton,
      LinearLayout newNoteParent) {
    this.rootView = rootView;
    this.newNoteButton = newNoteButton;
    this.newNoteParent = newNoteParent;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static WidgetNewNoteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetNewNoteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Any parent only supplies layout params here; with a null parent and attachToParent true,
    // addView throws.
    View root = inflater.inflate(R.layout.widget_new_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetNewNoteBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.new_note_button;
      // Searches only the root's descendants, so the button cannot be the root view itself.
      ImageView newNoteButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (newNoteButton == null) {
        break missingId;
      }

      // Taken from the root by cast, not by lookup; a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout newNoteParent = (LinearLayout) rootView;

      return new WidgetNewNoteBinding(newNoteParent, newNoteButton, newNoteParent);
    }
    // id can only hold R.id.new_note_button here, since that is the one lookup that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
