/*
 * Binds the item_gif layout, whose root is a ConstraintLayout holding a LottieAnimationView and an
 * ImageView, to typed fields. inflate builds the tree and passes its root to bind. bind looks up
 * both children by id in order and reports the first missing one by resource name.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * This class is the binding class for the item_gif layout file
 */
public final class ItemGifBinding {
  private final ConstraintLayout rootView;

  public final LottieAnimationView animationView;

  /**
   * Same object as rootView, because bind assigns the cast root rather than looking up a child.
   */
  public final ConstraintLayout colorItemLayout;

  public final ImageView premiumBackground;

  private ItemGifBinding(ConstraintLayout rootView,
      LottieAnimationView animationView, ConstraintLayout colorItemLayout,
      ImageView premiumBackground) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.colorItemLayout = colorItemLayout;
    this.premiumBackground = premiumBackground;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemGifBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with parent used only for layout parameters, and added by hand when
   * attachToParent is true; bind then resolves the children either way.
   */
  public static ItemGifBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemGifBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout colorItemLayout = (ConstraintLayout) rootView;

      id = R.id.premium_background;
      ImageView premiumBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (premiumBackground == null) {
        break missingId;
      }

      return new ItemGifBinding((ConstraintLayout) rootView, animationView, colorItemLayout,
          premiumBackground);
    }
    // id still holds the lookup that failed. For example, if animation_view was found but
    // premium_background was not, the message names premium_background.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
