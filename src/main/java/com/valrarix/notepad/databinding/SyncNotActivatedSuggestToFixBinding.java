/*
 * Binds the sync_not_activated_suggest_to_fix layout, giving typed access to three buttons, a
 * nested ConstraintLayout, an image and two text views. Inflation creates the tree and calls bind,
 * which runs seven lookups in field order and constructs the object only when each one finds a
 * view. No field aliases the root here; constraintLayout4 is a separate child found by its id.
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

public final class SyncNotActivatedSuggestToFixBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeReminder;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final Button doItLater;

  @NonNull
  public final Button fixItSync;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView29;

  /**
   * Private, and called only from bind, with views it has already checked for null.
   */
  private SyncNotActivatedSuggestToFixBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button closeReminder, @NonNull ConstraintLayout constraintLayout4,
      @NonNull Button doItLater, @NonNull Button fixItSync, @NonNull ImageView imageView11,
      @NonNull TextView textView13, @NonNull TextView textView29) {
    this.rootView = rootView;
    this.closeReminder = closeReminder;
    this.constraintLayout4 = constraintLayout4;
    this.doItLater = doItLater;
    this.fixItSync = fixItSync;
    this.imageView11 = imageView11;
    this.textView13 = textView13;
    this.textView29 = textView29;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SyncNotActivatedSuggestToFixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SyncNotActivatedSuggestToFixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent feeds the root's layout params, and attaching is left to the branch below. That
    // branch needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sync_not_activated_suggest_to_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SyncNotActivatedSuggestToFixBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the one to report if it is missing.
    int id;
    missingId: {
      // close_reminder is checked first, so a root with no children fails naming that id.
      id = R.id.close_reminder;
      Button closeReminder = (Button) ViewBindings.findChildViewById(rootView, id);
      if (closeReminder == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      // Looked up like the other views even though it shares the root's type, because it is a
      // distinct child.
      ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.do_it_later;
      Button doItLater = (Button) ViewBindings.findChildViewById(rootView, id);
      if (doItLater == null) {
        break missingId;
      }

      id = R.id.fix_it_sync;
      Button fixItSync = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fixItSync == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      // The root cast comes last. A root of the wrong type with all seven children present throws
      // ClassCastException here instead of reporting an id.
      return new SyncNotActivatedSuggestToFixBinding((ConstraintLayout) rootView, closeReminder,
          constraintLayout4, doItLater, fixItSync, imageView11, textView13, textView29);
    }
    // If fix_it_sync is missing, for example, the three earlier lookups have passed, the later
    // three never run, and the message names fix_it_sync.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if fail returns, in which case the caller gets null.
    return null;
  }
}
