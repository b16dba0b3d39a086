/*
 * Inflates or wraps the anim_background_intro layout and holds typed references to seven views
 * found by id under a ConstraintLayout root. inflate hands the new tree to bind, which searches
 * for each id in a fixed order. bind builds the binding through the private constructor only if
 * every view is found, and otherwise passes the first missing id's resource name to
 * BindingFailure.fail. The root is exposed only through getRoot, with no public field aliasing it.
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

import com.airbnb.lottie.LottieAnimationView;
import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class AnimBackgroundIntroBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button4;

  /**
   * Declared as a LottieAnimationView, so the view with this id must be that class or a subclass,
   * or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView editorBackgroundImageView;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textViewPref;

  /**
   * Private: only bind calls it, after all seven lookups have succeeded.
   */
  private AnimBackgroundIntroBinding(@NonNull ConstraintLayout rootView, @NonNull Button button4,
      @NonNull LottieAnimationView editorBackgroundImageView, @NonNull ImageView imageView13,
      @NonNull TextView textView12, @NonNull TextView textView26, @NonNull TextView textView27,
      @NonNull TextView textViewPref) {
    this.rootView = rootView;
    this.button4 = button4;
    this.editorBackgroundImageView = editorBackgroundImageView;
    this.imageView13 = imageView13;
    this.textView12 = textView12;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textViewPref = textViewPref;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimBackgroundIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimBackgroundIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; the explicit addView below does any attaching.
    View root = inflater.inflate(R.layout.anim_background_intro, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If textView26 is missing, the four lookups before it succeed, id holds R.id.textView26, and
   * textView27 and textView_pref are never looked up.
   */
  @NonNull
  public static AnimBackgroundIntroBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.button4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.editor_background_image_view;
      LottieAnimationView editorBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (editorBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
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

      id = R.id.textView_pref;
      TextView textViewPref = ViewBindings.findChildViewById(rootView, id);
      if (textViewPref == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup. A root of another
      // class throws ClassCastException at this point, not a missing-view report.
      return new AnimBackgroundIntroBinding((ConstraintLayout) rootView, button4,
          editorBackgroundImageView, imageView13, textView12, textView26, textView27, textViewPref);
    }
    // id is the one whose lookup returned null; getResourceName makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Runs only if BindingFailure.fail returns normally.
    return null;
  }
}
