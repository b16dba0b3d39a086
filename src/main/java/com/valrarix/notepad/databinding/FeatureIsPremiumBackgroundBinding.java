/*
 * Inflates the feature_is_premium_background layout and binds its ConstraintLayout root with one
 * Button, one ImageView and one TextView resolved by id. Both inflate overloads end in bind, which
 * checks button4, imageView6 and textView12 in that order. It constructs the binding only if all
 * three exist, and otherwise reports the first missing id by resource name.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class FeatureIsPremiumBackgroundBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button4;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView textView12;

  private FeatureIsPremiumBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button4, @NonNull ImageView imageView6, @NonNull TextView textView12) {
    this.rootView = rootView;
    this.button4 = button4;
    this.imageView6 = imageView6;
    this.textView12 = textView12;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureIsPremiumBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureIsPremiumBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent only supplies layout params, and the optional addView
    // below puts the view in place before bind.
    View root = inflater.inflate(R.layout.feature_is_premium_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureIsPremiumBackgroundBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error report below.
    int id;
    // id holds the id being checked, so a break leaves it pointing at the missing view, for
    // example textView12 after the first two lookups pass.
    missingId: {
      id = R.id.button4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after the three lookups succeed; a different root
      // class throws ClassCastException here.
      return new FeatureIsPremiumBackgroundBinding((ConstraintLayout) rootView, button4, imageView6,
          textView12);
    }
    // getResourceName turns the int into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;

  }
}
