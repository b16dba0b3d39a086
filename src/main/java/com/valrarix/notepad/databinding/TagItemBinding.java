/*
 * Binds the tag_item layout, exposing a LinearLayout background, a remove ImageButton, an editable
 * text field and another text view. Inflation creates the tree, and bind looks up the four
 * children in order, returning an instance only when all resolve. tag_background and tag_text
 * share ids with TagItemForAdapterBinding, but here tag_text is typed as EditText.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TagItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout tagBackground;

  @NonNull
  public final ImageButton tagRemoveIcon;

  /**
   * Must be an EditText in this layout. A plain TextView with the tag_text id would make the cast
   * in bind throw ClassCastException.
   */
  @NonNull
  public final EditText tagText;

  @NonNull
  public final TextView textView32;

  /**
   * Private, so only bind creates it.
   */
  private TagItemBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout tagBackground,
      @NonNull ImageButton tagRemoveIcon, @NonNull EditText tagText,
      @NonNull TextView textView32) {
    this.rootView = rootView;
    this.tagBackground = tagBackground;
    this.tagRemoveIcon = tagRemoveIcon;
    this.tagText = tagText;
    this.textView32 = textView32;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent gives the root its layout params, and the attach happens separately. It requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TagItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the one to report if it is missing.
    int id;
    missingId: {
      // Lookups run tag_background, tag_remove_icon, tag_text, then textView32, so the first
      // absent view in that order is the one reported.
      id = R.id.tag_background;
      LinearLayout tagBackground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagBackground == null) {
        break missingId;
      }

      id = R.id.tag_remove_icon;
      ImageButton tagRemoveIcon = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (tagRemoveIcon == null) {
        break missingId;
      }

      id = R.id.tag_text;
      EditText tagText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.textView32;
      TextView textView32 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      return new TagItemBinding((ConstraintLayout) rootView, tagBackground, tagRemoveIcon, tagText,
          textView32);
    }
    // With tag_text absent, for example, id holds R.id.tag_text and textView32 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
