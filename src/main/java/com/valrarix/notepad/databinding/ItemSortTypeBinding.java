/*
 * Holds typed references to the two children, sort_direction and sort_text, of the item_sort_type
 * layout, whose root is a ConstraintLayout. inflate builds the views and passes the root to bind.
 * bind finds both IDs in order and reports the first missing one through BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemSortTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ImageView child found by ID; the view behind sort_direction must be an ImageView, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView sortDirection;

  @NonNull
  public final TextView sortText;

  private ItemSortTypeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView sortDirection,
      @NonNull TextView sortText) {
    this.rootView = rootView;
    this.sortDirection = sortDirection;
    this.sortText = sortText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSortTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. A non-null parent only
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.item_sort_type, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root for the cast in the return statement.
   */
  @NonNull
  public static ItemSortTypeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error path below.
    int id;
    missingId: {
      // sort_direction is checked before sort_text, so if both are absent the error names
      // sort_direction.
      id = R.id.sort_direction;
      ImageView sortDirection = ViewBindings.findChildViewById(rootView, id);
      if (sortDirection == null) {
        break missingId;
      }

      id = R.id.sort_text;
      TextView sortText = ViewBindings.findChildViewById(rootView, id);
      if (sortText == null) {
        break missingId;
      }

      // Reached only when both children were found.
      return new ItemSortTypeBinding((ConstraintLayout) rootView, sortDirection, sortText);
    }
    // The error text uses the resource name of the ID that matched no view.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
