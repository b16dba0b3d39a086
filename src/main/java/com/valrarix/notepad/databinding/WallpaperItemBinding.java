/*
 * Binds the wallpaper_item layout, whose root is a ConstraintLayout, to typed fields: a Lottie
 * thumbnail, a premium image, a selection indicator and the root itself. The inflate overloads
 * create the layout detached, optionally add it to a parent, and pass it to bind. bind looks up
 * each child by id and builds the binding only when every one is present; otherwise it reports the
 * first missing id through BindingFailure.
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

import com.airbnb.lottie.LottieAnimationView;
import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class WallpaperItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView backgroundThumb;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout colorItemLayout;

  @NonNull
  public final ImageView premiumBackground;

  @NonNull
  public final View selectedIndicator;

  private WallpaperItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView backgroundThumb, @NonNull ConstraintLayout colorItemLayout,
      @NonNull ImageView premiumBackground, @NonNull View selectedIndicator) {
    this.rootView = rootView;
    this.backgroundThumb = backgroundThumb;
    this.colorItemLayout = colorItemLayout;
    this.premiumBackground = premiumBackground;
    this.selectedIndicator = selectedIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for parent's
    // type without adding the view. The explicit addView below attaches the view exactly once.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.wallpaper_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background_thumb;
      LottieAnimationView backgroundThumb =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundThumb == null) {
        break missingId;
      }

      // The root itself fills this field. findChildViewById searches only the root's children, so
      // the root is cast here instead of being looked up, and this field cannot trigger a failure.
      ConstraintLayout colorItemLayout = (ConstraintLayout) rootView;

      id = R.id.premium_background;
      ImageView premiumBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (premiumBackground == null) {
        break missingId;
      }

      id = R.id.selected_indicator;
      // Kept as a plain View, so any widget type under this id is accepted without a cast.
      View selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      return new WallpaperItemBinding((ConstraintLayout) rootView, backgroundThumb,
          colorItemLayout, premiumBackground, selectedIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
