/*
 * Binds the sync_need_login_layout view tree, exposing an image, a sign-in button, two text views
 * and the root itself as typed fields. The inflate overloads create the tree and pass it to bind.
 * bind resolves children in field order and reports the first id it cannot find. syncCustomHolder
 * and the private root field are the same view.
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

public final class SyncNeedLoginLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  /**
   * Private, so only bind constructs it, after every lookup succeeds.
   */
  private SyncNeedLoginLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView8, @NonNull Button signInButton,
      @NonNull ConstraintLayout syncCustomHolder, @NonNull TextView textView19,
      @NonNull TextView textView20) {
    this.rootView = rootView;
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

  public static SyncNeedLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SyncNeedLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root even though attaching is done separately. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.sync_need_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SyncNeedLoginLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the one to report if it is missing.
    int id;
    missingId: {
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

      // The root is reused as syncCustomHolder because findChildViewById does not match rootView
      // itself. This cast sits after the first two lookups, so a non-ConstraintLayout root with
      // imageView8 missing reports that id instead of throwing ClassCastException.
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

      return new SyncNeedLoginLayoutBinding((ConstraintLayout) rootView, imageView8, signInButton,
          syncCustomHolder, textView19, textView20);
    }
    // With only textView19 absent, for example, id still holds R.id.textView19, textView20 is
    // never checked, and the full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
