/*
 * Binds the sync_need_permission_layout view tree to typed fields: two buttons, an image, two text
 * views, and the root again as syncCustomHolder. Inflation hands the new tree to bind, which
 * checks five children in order and builds the object only when all are found. The shared fields
 * use the same ids as SyncNeedLoginLayoutBinding, with button5 added.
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

public final class SyncNeedPermissionLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held apart from signInButton. Both are Button, so each is matched only by its own id, never by
   * type.
   */
  @NonNull
  public final Button button5;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final ConstraintLayout syncCustomHolder;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  private SyncNeedPermissionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button5, @NonNull ImageView imageView8, @NonNull Button signInButton,
      @NonNull ConstraintLayout syncCustomHolder, @NonNull TextView textView19,
      @NonNull TextView textView20) {
    this.rootView = rootView;
    this.button5 = button5;
    this.imageView8 = imageView8;
    this.signInButton = signInButton;
    this.syncCustomHolder = syncCustomHolder;
    this.textView19 = textView19;
    this.textView20 = textView20;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SyncNeedPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SyncNeedPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root fitting layout params, and addView
    // below does the attach. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.sync_need_permission_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SyncNeedPermissionLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the one to report if it is missing.
    int id;
    missingId: {
      // button5 is checked first, so a root with none of the children reports button5.
      id = R.id.button5;
      Button button5 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // The root itself, since findChildViewById does not match rootView. The cast runs only after
      // three lookups pass.
      ConstraintLayout syncCustomHolder = (ConstraintLayout) rootView;

      id = R.id.textView19;
      TextView textView19 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      return new SyncNeedPermissionLayoutBinding((ConstraintLayout) rootView, button5, imageView8,
          signInButton, syncCustomHolder, textView19, textView20);
    }
    // id still holds the failed lookup, for example R.id.textView20 when only that view is absent,
    // and getResourceName expands it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
