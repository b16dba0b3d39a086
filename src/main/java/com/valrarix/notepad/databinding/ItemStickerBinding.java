/*
 * Holds typed references to the item_sticker layout, whose ConstraintLayout root is also exposed
 * as colorItemLayout. inflate builds the views and passes the root to bind. bind looks up
 * premium_background and stickerImage by ID and reports the first one missing through
 * BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemStickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout colorItemLayout;

  @NonNull
  public final ImageView premiumBackground;

  @NonNull
  public final ImageView stickerImage;

  /**
   * Receives the root twice, as rootView and as colorItemLayout.
   */
  private ItemStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout colorItemLayout, @NonNull ImageView premiumBackground,
      @NonNull ImageView stickerImage) {
    this.rootView = rootView;
    this.colorItemLayout = colorItemLayout;
    this.premiumBackground = premiumBackground;
    this.stickerImage = stickerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the ConstraintLayout root; a non-null parent still sets its
    // layout parameters.
    View root = inflater.inflate(R.layout.item_sticker, parent, false);
    // A non-null parent is required when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts the root to ConstraintLayout twice, so a root of another type throws ClassCastException
   * before any lookup runs.
   */
  @NonNull
  public static ItemStickerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error path below.
    int id;
    missingId: {
      // The root is used directly, with no ID lookup or null check, so only the two ImageViews
      // below can trigger the error path.
      ConstraintLayout colorItemLayout = (ConstraintLayout) rootView;

      // premium_background is checked first; if both IDs are absent, the error names it.
      id = R.id.premium_background;
      ImageView premiumBackground = ViewBindings.findChildViewById(rootView, id);
      if (premiumBackground == null) {
        break missingId;
      }

      id = R.id.stickerImage;
      ImageView stickerImage = ViewBindings.findChildViewById(rootView, id);
      if (stickerImage == null) {
        break missingId;
      }

      // Reached only when both image lookups succeeded.
      return new ItemStickerBinding((ConstraintLayout) rootView, colorItemLayout, premiumBackground,
          stickerImage);
    }
    // id still holds the ID that failed, because the break comes right after that ID is assigned.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
