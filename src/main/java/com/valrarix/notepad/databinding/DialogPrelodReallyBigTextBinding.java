/*
 * Binds the dialog_prelod_really_big_text layout, whose root ConstraintLayout holds a progressBar5
 * view; inflate creates the tree and bind fetches that one child, wrapping both in a holder or
 * reporting the ID when the bar is missing.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class DialogPrelodReallyBigTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mainConstraint;

  @NonNull
  public final ProgressBar progressBar5;

  private DialogPrelodReallyBigTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainConstraint, @NonNull ProgressBar progressBar5) {
    this.rootView = rootView;
    this.mainConstraint = mainConstraint;
    this.progressBar5 = progressBar5;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrelodReallyBigTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrelodReallyBigTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attaching happens in the next step
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_prelod_really_big_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrelodReallyBigTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the lookup that follows, this cast happens first, so a root of the wrong type fails
      // with ClassCastException before progressBar5 is searched for.
      ConstraintLayout mainConstraint = (ConstraintLayout) rootView;

      id = R.id.progressBar5;
      ProgressBar progressBar5 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar5 == null) {
        break missingId;
      }

      return new DialogPrelodReallyBigTextBinding((ConstraintLayout) rootView, mainConstraint,
          progressBar5);
    }
    // Only progressBar5 can leave the block by break, so id here always holds its ID.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
