/*
 * Wraps the item_color layout and exposes its views as final fields: the root ConstraintLayout,
 * two selection images and an inner ConstraintLayout. inflate builds the views and bind resolves
 * them. bind returns a binding only if all three looked-up children exist.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemColorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout colorItemLayout;

  @NonNull
  public final ImageView colorSelected;

  @NonNull
  public final ImageView colorSelectedCircle;

  @NonNull
  public final ConstraintLayout constraintLayout;

  private ItemColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout colorItemLayout, @NonNull ImageView colorSelected,
      @NonNull ImageView colorSelectedCircle, @NonNull ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.colorItemLayout = colorItemLayout;
    this.colorSelected = colorSelected;
    this.colorSelectedCircle = colorSelectedCircle;
    this.constraintLayout = constraintLayout;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public ConstraintLayout getTypedRoot() {
    return rootView;
  }

  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, and it is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemColorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root becomes colorItemLayout before any lookup. A root that is not a ConstraintLayout
      // therefore fails here with a ClassCastException rather than through the missing-id message.
      ConstraintLayout colorItemLayout = (ConstraintLayout) rootView;

      // id is set before each lookup so that the failure message below can name whichever child
      // was absent.
      id = R.id.colorSelected;
      ImageView colorSelected = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (colorSelected == null) {
        break missingId;
      }

      id = R.id.colorSelectedCircle;
      ImageView colorSelectedCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (colorSelectedCircle == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      return new ItemColorBinding((ConstraintLayout) rootView, colorItemLayout, colorSelected,
          colorSelectedCircle, constraintLayout);
    }
    // If, say, id is R.id.constraintLayout, the message ends in that id's full resource name. Null
    // follows only if BindingFailure.fail returns.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
