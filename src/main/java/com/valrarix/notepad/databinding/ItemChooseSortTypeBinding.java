/*
 * Binds the views of the item_choose_sort_type layout into final fields: an arrow image, three
 * RelativeLayout containers and a title. inflate creates the tree from the layout and hands it to
 * bind. bind looks up each child by id in a fixed order and builds the object only when all five
 * are present.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemChooseSortTypeBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView title;

  private ItemChooseSortTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrowImage, @NonNull RelativeLayout relativeLayout,
      @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout rl,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.relativeLayout = relativeLayout;
    this.relativeLayout2 = relativeLayout2;
    this.rl = rl;
    this.title = title;
  }

  @NonNull
  public View getRoot() {
    // Gives the same RelativeLayout as getTypedRoot, widened to View.
    return getTypedRoot();
  }

  @NonNull
  public RelativeLayout getTypedRoot() {
    return rootView;
  }

  public static ItemChooseSortTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemChooseSortTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout parameters. attachToParent decides separately
    // whether the new root is added to it.
    View root = inflater.inflate(R.layout.item_choose_sort_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemChooseSortTypeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the first missing child. For
    // example, id is R.id.relativeLayout2 when the arrow and the first container exist but the
    // second container does not.
    missingId: {
      id = R.id.arrow_image;
      ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.rl;
      // rl is a descendant found by id, separate from the RelativeLayout root, which is kept only
      // in rootView.
      RelativeLayout rl = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemChooseSortTypeBinding((RelativeLayout) rootView, arrowImage, relativeLayout,
          relativeLayout2, rl, title);
    }
    // The message appends the full resource name of the missing id. Null is returned only if
    // BindingFailure.fail returns.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
