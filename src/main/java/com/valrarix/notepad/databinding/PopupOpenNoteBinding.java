/*
 * Wraps the popup_open_note layout, whose LinearLayout root holds a single TextView looked up by
 * id. inflate builds the tree, and bind produces the holder only when that view exists. Otherwise
 * bind passes the missing id's resource name to BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class PopupOpenNoteBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textOpenNote;

  private PopupOpenNoteBinding(@NonNull LinearLayout rootView, @NonNull TextView textOpenNote) {
    this.rootView = rootView;
    this.textOpenNote = textOpenNote;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupOpenNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupOpenNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is the layout root itself; attachment, if requested, happens
    // through addView with a parent that must then be non-null.
    View root = inflater.inflate(R.layout.popup_open_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupOpenNoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_open_note;
      TextView textOpenNote = ViewBindings.findChildViewById(rootView, id);
      if (textOpenNote == null) {
        break missingId;
      }

      return new PopupOpenNoteBinding((LinearLayout) rootView, textOpenNote);
    }
    // Only reached through the break, when text_open_note is not found under the root.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
