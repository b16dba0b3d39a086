/*
 * Binds the preference_custom_login_required_view layout, whose ConstraintLayout root holds a sync
 * Button, an ImageView and two TextViews. inflate creates the root detached, and bind resolves the
 * four children by id in order. The search stops at the first absent child and reports its
 * resource name through BindingFailure.fail. The same root object fills two fields, the private
 * rootView returned by getRoot and the public syncCustomHolder, so changes made through either
 * affect one view.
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

public final class PreferenceCustomLoginRequiredViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonActionSync;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ConstraintLayout syncCustomHolder;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  private PreferenceCustomLoginRequiredViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonActionSync, @NonNull ImageView imageView8,
      @NonNull ConstraintLayout syncCustomHolder, @NonNull TextView textView14,
      @NonNull TextView textView15) {
    this.rootView = rootView;
    this.buttonActionSync = buttonActionSync;
    this.imageView8 = imageView8;
    this.syncCustomHolder = syncCustomHolder;
    this.textView14 = textView14;
    this.textView15 = textView15;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceCustomLoginRequiredViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceCustomLoginRequiredViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false so the call returns the layout root; a non-null parent only
    // provides layout params here.
    View root = inflater.inflate(R.layout.preference_custom_login_required_view, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceCustomLoginRequiredViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: button_action_sync, imageView8, textView14, textView15; the
    // first missing one stops the search and leaves its id in id.
    missingId: {
      id = R.id.button_action_sync;
      Button buttonActionSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionSync == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      // The root layout itself is the sync holder.
      ConstraintLayout syncCustomHolder = (ConstraintLayout) rootView;

      // syncCustomHolder needs no lookup, so no id is recorded for it and it can never be the view
      // named in the failure message.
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

      // rootView and syncCustomHolder receive the same object here.
      return new PreferenceCustomLoginRequiredViewBinding((ConstraintLayout) rootView,
          buttonActionSync, imageView8, syncCustomHolder, textView14, textView15);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
