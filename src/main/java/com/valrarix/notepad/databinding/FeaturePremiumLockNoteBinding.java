/*
 * Inflates the feature_premium_lock_note layout and binds its ConstraintLayout root plus three
 * views found by id: a Button, an ImageView and a TextView. Either inflate overload inflates
 * without letting the inflater attach, optionally adds the root to the parent, then calls bind.
 * bind checks the ids in a fixed order and constructs the binding only when all three are present;
 * otherwise it reports the missing id's resource name.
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

public final class FeaturePremiumLockNoteBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button4;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView textView12;

  private FeaturePremiumLockNoteBinding(@NonNull ConstraintLayout rootView,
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
  public static FeaturePremiumLockNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeaturePremiumLockNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feature_premium_lock_note, parent, false);
    // Runs only when attachToParent is true, which makes a non-null parent a requirement of that
    // call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeaturePremiumLockNoteBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error report below.
    int id;
    // id always names the lookup in progress. With button4 missing, the first check breaks out at
    // once and the report names button4.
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

      // Every field is non-null by this point; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new FeaturePremiumLockNoteBinding((ConstraintLayout) rootView, button4, imageView6,
          textView12);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;

  }
}
