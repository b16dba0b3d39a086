/*
 * Inflates the feature_introduce layout and binds its ConstraintLayout root together with a
 * button, an image and three text views found by id. inflate hands the new tree to bind, which
 * checks the five ids in order. It builds the binding only when all five are present, and it
 * reports the first missing one by resource name.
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

public final class FeatureIntroduceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * R.id constants are app-wide, so this is the same button4 id that other layouts here also
   * resolve; the lookup only searches this binding's own tree.
   */
  @NonNull
  public final Button button4;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  private FeatureIntroduceBinding(@NonNull ConstraintLayout rootView, @NonNull Button button4,
      @NonNull ImageView imageView6, @NonNull TextView textView12, @NonNull TextView textView26,
      @NonNull TextView textView27) {
    this.rootView = rootView;
    this.button4 = button4;
    this.imageView6 = imageView6;
    this.textView12 = textView12;
    this.textView26 = textView26;
    this.textView27 = textView27;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless. parent gives the root layout params, and the addView below
    // does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.feature_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureIntroduceBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error report below.
    int id;
    // id keeps the id last tried. For example, with textView26 absent, the three lookups before it
    // pass and the report names textView26.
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

      id = R.id.textView26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      // Reached only when all five views were found; a root that is not a ConstraintLayout throws
      // ClassCastException in this cast.
      return new FeatureIntroduceBinding((ConstraintLayout) rootView, button4, imageView6,
          textView12, textView26, textView27);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;

  }
}
