/*
 * Holds typed references to the item_tag_adapter layout: a LinearLayout root with the children
 * divider5 and tag_text. inflate creates the tree and passes the root to bind. bind finds both IDs
 * in order and constructs the binding, or reports the first missing ID through
 * BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemTagAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so any view type under that ID satisfies it.
   */
  @NonNull
  public final View divider5;

  @NonNull
  public final TextView tagText;

  private ItemTagAdapterBinding(@NonNull LinearLayout rootView, @NonNull View divider5,
      @NonNull TextView tagText) {
    this.rootView = rootView;
    this.divider5 = divider5;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the LinearLayout root, not the parent, is returned. A non-null
    // parent only provides layout parameters.
    View root = inflater.inflate(R.layout.item_tag_adapter, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a LinearLayout root, as the cast in the return statement requires.
   */
  @NonNull
  public static ItemTagAdapterBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error path below.
    int id;
    missingId: {
      // divider5 is checked before tag_text, so a root missing both reports divider5 and skips the
      // second lookup.
      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // Reached only when both children were found.
      return new ItemTagAdapterBinding((LinearLayout) rootView, divider5, tagText);
    }
    // The message carries the resource name of the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
