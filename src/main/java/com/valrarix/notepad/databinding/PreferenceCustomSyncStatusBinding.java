/*
 * Binds the preference_custom_sync_status layout, a ConstraintLayout root containing a sync
 * Button, a FrameLayout, an ImageView, a ProgressBar and four TextViews. Callers get the holder
 * from either inflate overload, which inflates detached, attaches to the parent only on request
 * and then calls bind. bind resolves the eight children by id in field order and breaks on the
 * first absent one, so only that child's name is reported through BindingFailure.fail.
 * syncCustomHolder and the private rootView behind getRoot refer to the same root view.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class PreferenceCustomSyncStatusBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonActionSync;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ProgressBar progressBar6;

  @NonNull
  public final ConstraintLayout syncCustomHolder;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  private PreferenceCustomSyncStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonActionSync, @NonNull FrameLayout frameLayout,
      @NonNull ImageView imageView8, @NonNull ProgressBar progressBar6,
      @NonNull ConstraintLayout syncCustomHolder, @NonNull TextView textView14,
      @NonNull TextView textView15, @NonNull TextView textView17, @NonNull TextView textView18) {
    this.rootView = rootView;
    this.buttonActionSync = buttonActionSync;
    this.frameLayout = frameLayout;
    this.imageView8 = imageView8;
    this.progressBar6 = progressBar6;
    this.syncCustomHolder = syncCustomHolder;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView17 = textView17;
    this.textView18 = textView18;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceCustomSyncStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no parent-derived layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceCustomSyncStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind receives the layout's own ConstraintLayout root,
    // not the parent.
    View root = inflater.inflate(R.layout.preference_custom_sync_status, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceCustomSyncStatusBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the failure path after the labelled block knows which id was
    // being searched.
    int id;
    // Eight lookups guard the constructor; if textView17 is missing, for instance, the earlier
    // children have already been found, textView18 is never searched, and the message names
    // textView17.
    missingId: {
      id = R.id.button_action_sync;
      Button buttonActionSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionSync == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.progressBar6;
      ProgressBar progressBar6 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar6 == null) {
        break missingId;
      }

      // The root layout itself is the sync holder.
      ConstraintLayout syncCustomHolder = (ConstraintLayout) rootView;

      // The holder comes from the root cast rather than a lookup, so a missing view can only be
      // one of the eight child ids.
      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout and passed twice, as rootView and as
      // syncCustomHolder.
      return new PreferenceCustomSyncStatusBinding((ConstraintLayout) rootView, buttonActionSync,
          frameLayout, imageView8, progressBar6, syncCustomHolder, textView14, textView15,
          textView17, textView18);
    }
    // Converts the numeric id into its full resource name (package, type and entry) for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
