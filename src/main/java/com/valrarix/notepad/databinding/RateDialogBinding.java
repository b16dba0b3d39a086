/*
 * Binds the views of the rate dialog layout, whose root is a FrameLayout, to typed fields. The
 * inflate overloads build the tree from the layout resource and hand the root to bind. bind
 * resolves seven required children by ID, one after another, and constructs the holder only when
 * all of them exist. Otherwise it throws with the resource name of the first view it could not
 * find.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrarix.notepad.R;

public final class RateDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton giveStars;

  @NonNull
  public final LinearLayout llPage0;

  @NonNull
  public final LinearLayout llPage21;

  @NonNull
  public final LinearLayout llPages;

  @NonNull
  public final AppCompatButton noTimeForThis;

  @NonNull
  public final TextView rateDialogMessage;

  @NonNull
  public final TextView tvQuestion;

  /**
   * Private, so instances come only from bind, after every child passed in has been checked for
   * null.
   */
  private RateDialogBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton giveStars,
      @NonNull LinearLayout llPage0, @NonNull LinearLayout llPage21, @NonNull LinearLayout llPages,
      @NonNull AppCompatButton noTimeForThis, @NonNull TextView rateDialogMessage,
      @NonNull TextView tvQuestion) {
    this.rootView = rootView;
    this.giveStars = giveStars;
    this.llPage0 = llPage0;
    this.llPage21 = llPage21;
    this.llPages = llPages;
    this.noTimeForThis = noTimeForThis;
    this.rateDialogMessage = rateDialogMessage;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root, the one view callers add to a window or container.
    return rootView;
  }

  @NonNull
  public static RateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root's XML layout params are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so that bind receives the layout's own root rather than
    // the parent; attaching is done by addView, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.rate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateDialogBinding bind(@NonNull View rootView) {
    // Records the ID under lookup, so the throw below can report which view was missing.
    int id;
    // Any failed lookup breaks out of this block to the error path, so the constructor runs only
    // after all seven checks pass.
    missingId: {
      id = R.id.give_stars;
      // Searches the root's descendants, not the root itself; a null result means this layout
      // lacks the view.
      AppCompatButton giveStars = ViewBindings.findChildViewById(rootView, id);
      if (giveStars == null) {
        break missingId;
      }

      id = R.id.llPage0;
      LinearLayout llPage0 = ViewBindings.findChildViewById(rootView, id);
      if (llPage0 == null) {
        break missingId;
      }

      id = R.id.llPage21;
      LinearLayout llPage21 = ViewBindings.findChildViewById(rootView, id);
      if (llPage21 == null) {
        break missingId;
      }

      id = R.id.llPages;
      LinearLayout llPages = ViewBindings.findChildViewById(rootView, id);
      if (llPages == null) {
        break missingId;
      }

      id = R.id.noTimeForThis;
      AppCompatButton noTimeForThis = ViewBindings.findChildViewById(rootView, id);
      if (noTimeForThis == null) {
        break missingId;
      }

      id = R.id.rate_dialog_message;
      TextView rateDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (rateDialogMessage == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, so a root of another type fails with
      // ClassCastException only after all seven children have been found.
      return new RateDialogBinding((FrameLayout) rootView, giveStars, llPage0, llPage21, llPages,
          noTimeForThis, rateDialogMessage, tvQuestion);
    }
    // Example: if tvQuestion is missing, id still holds R.id.tvQuestion, and getResourceName
    // returns its package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception rather than a null return, so a partial binding never reaches callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
