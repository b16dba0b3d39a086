/*
 * Binds the popup_in_text_attachment_menu layout to a holder exposing its size SeekBar and the
 * TextView beside it, with the LinearLayout root reachable through getRoot. Both inflate overloads
 * produce a detached root and pass it to bind. bind finds the two children by id and reports
 * through BindingFailure.fail if either is missing.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class PopupInTextAttachmentMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekbarSize;

  @NonNull
  public final TextView textSizeValue;

  private PopupInTextAttachmentMenuBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekbarSize, @NonNull TextView textSizeValue) {
    this.rootView = rootView;
    this.seekbarSize = seekbarSize;
    this.textSizeValue = textSizeValue;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupInTextAttachmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupInTextAttachmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root; the parent, if
    // any, only supplies layout params, and addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.popup_in_text_attachment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupInTextAttachmentMenuBinding bind(@NonNull View rootView) {
    int id;
    // The seek bar is checked first, so if both children are missing the message names
    // seekbar_size.
    missingId: {
      id = R.id.seekbar_size;
      SeekBar seekbarSize = ViewBindings.findChildViewById(rootView, id);
      if (seekbarSize == null) {
        break missingId;
      }

      id = R.id.text_size_value;
      TextView textSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (textSizeValue == null) {
        break missingId;
      }

      // Casting the root to LinearLayout requires the layout's top element to be a LinearLayout.
      return new PopupInTextAttachmentMenuBinding((LinearLayout) rootView, seekbarSize,
          textSizeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
