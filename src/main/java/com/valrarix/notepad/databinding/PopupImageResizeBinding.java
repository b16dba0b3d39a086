/*
 * Binds the views of the popup_image_resize layout to typed fields, so callers can reach the four
 * LinearLayout action rows, the size SeekBar and its value TextView without repeated lookups. Both
 * inflate overloads build the view tree and hand its root to bind. bind looks up each child by id
 * in a fixed order and builds the holder only when all six are found. The root is kept private and
 * exposed through getRoot, and each field is set once in the private constructor.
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

public final class PopupImageResizeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final LinearLayout btnOpen;

  @NonNull
  public final LinearLayout btnRecognize;

  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final SeekBar seekbarSize;

  @NonNull
  public final TextView textSizeValue;

  private PopupImageResizeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnDelete, @NonNull LinearLayout btnOpen,
      @NonNull LinearLayout btnRecognize, @NonNull LinearLayout btnShare,
      @NonNull SeekBar seekbarSize, @NonNull TextView textSizeValue) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnOpen = btnOpen;
    this.btnRecognize = btnRecognize;
    this.btnShare = btnShare;
    this.seekbarSize = seekbarSize;
    this.textSizeValue = textSizeValue;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupImageResizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout params are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupImageResizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is always false, so the call returns the layout's own root
    // rather than the parent; a parent only supplies layout params, and attaching happens through
    // the explicit addView below.
    View root = inflater.inflate(R.layout.popup_image_resize, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupImageResizeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break out of the labelled block the message
    // names the exact view that was absent.
    int id;
    // Each lookup breaks out on the first missing child, so later ids are not checked; for
    // example, if btn_open is absent, id still equals R.id.btn_open and btn_recognize is never
    // searched.
    missingId: {
      id = R.id.btn_delete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_open;
      LinearLayout btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.btn_recognize;
      LinearLayout btnRecognize = ViewBindings.findChildViewById(rootView, id);
      if (btnRecognize == null) {
        break missingId;
      }

      id = R.id.btn_share;
      LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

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

      // The root is cast to LinearLayout, so bind expects a root of that type; a root of another
      // type raises ClassCastException.
      return new PopupImageResizeBinding((LinearLayout) rootView, btnDelete, btnOpen, btnRecognize,
          btnShare, seekbarSize, textSizeValue);
    }
    // Reached only through a break; turns the numeric id into its full resource name (package,
    // type and entry) for the message passed to BindingFailure.fail.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
