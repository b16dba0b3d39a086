/*
 * Holds typed references to the item_sort_type_main layout: a ConstraintLayout root with the
 * children sort_direction, sort_text and view_change_icon. inflate builds the tree and calls bind.
 * bind resolves the three IDs in order and creates the binding only when all are present.
 * Otherwise it reports the first missing ID's resource name.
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

public final class ItemSortTypeMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView sortDirection;

  @NonNull
  public final TextView sortText;

  /**
   * The third required child, and the one that sets this binding apart from ItemSortTypeBinding's
   * field set.
   */
  @NonNull
  public final ImageView viewChangeIcon;

  /**
   * Only bind calls this, after all three lookups have returned non-null views.
   */
  private ItemSortTypeMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView sortDirection, @NonNull TextView sortText,
      @NonNull ImageView viewChangeIcon) {
    this.rootView = rootView;
    this.sortDirection = sortDirection;
    this.sortText = sortText;
    this.viewChangeIcon = viewChangeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortTypeMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSortTypeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the ConstraintLayout root as the result; the parent, if
    // non-null, provides its layout parameters.
    View root = inflater.inflate(R.layout.item_sort_type_main, parent, false);
    // attachToParent true with a null parent would throw at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, as the cast in the return statement requires.
   */
  @NonNull
  public static ItemSortTypeMainBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error path below.
    int id;
    missingId: {
      // If sort_direction and sort_text are found but view_change_icon is not, id still holds
      // view_change_icon when the break occurs, so the message names it.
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

      id = R.id.view_change_icon;
      ImageView viewChangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewChangeIcon == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new ItemSortTypeMainBinding((ConstraintLayout) rootView, sortDirection, sortText,
          viewChangeIcon);
    }
    // Resolves the failing numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
