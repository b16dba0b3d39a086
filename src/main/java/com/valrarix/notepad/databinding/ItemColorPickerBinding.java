/*
 * Gives direct access to the two children of the item_color_picker layout, a check-mark image and
 * a plain view for the color circle, under a FrameLayout root. inflate creates the layout and bind
 * resolves both ids. The binding is built only when each child is found.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemColorPickerBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView checkMark;

  @NonNull
  public final View colorCircle;

  private ItemColorPickerBinding(@NonNull FrameLayout rootView, @NonNull ImageView checkMark,
      @NonNull View colorCircle) {
    this.rootView = rootView;
    this.checkMark = checkMark;
    this.colorCircle = colorCircle;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public FrameLayout getTypedRoot() {
    return rootView;
  }

  public static ItemColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached. The parent, if any, supplies layout parameters, and addView
    // runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemColorPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check_mark;
      ImageView checkMark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.color_circle;
      // colorCircle is kept as a plain View, so no cast is applied to whatever type the layout
      // gives it.
      View colorCircle = ViewBindings.findChildViewById(rootView, id);
      if (colorCircle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both children have been found.
      return new ItemColorPickerBinding((FrameLayout) rootView, checkMark, colorCircle);
    }
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
