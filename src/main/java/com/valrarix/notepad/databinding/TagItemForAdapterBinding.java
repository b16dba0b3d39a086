/*
 * Binds the tag_item_for_adapter layout to typed references for a LinearLayout background and a
 * text view under a ConstraintLayout root. Inflation builds the tree, and bind resolves both
 * children, constructing the object only when both are present.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TagItemForAdapterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout tagBackground;

  /**
   * Typed as TextView, so the view with the tag_text id may be an EditText or any other TextView
   * subclass.
   */
  @NonNull
  public final TextView tagText;

  /**
   * Private, so instances come only from bind.
   */
  private TagItemForAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout tagBackground, @NonNull TextView tagText) {
    this.rootView = rootView;
    this.tagBackground = tagBackground;
    this.tagText = tagText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TagItemForAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TagItemForAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only feeds the root's layout params. addView below does the attach and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tag_item_for_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TagItemForAdapterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the one to report if it is missing.
    int id;
    missingId: {
      id = R.id.tag_background;
      LinearLayout tagBackground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagBackground == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new TagItemForAdapterBinding((ConstraintLayout) rootView, tagBackground, tagText);
    }
    // With tag_background missing, the tag_text lookup is skipped and the message names
    // tag_background.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
