/*
 * Binds the five id'd children of the activity_login layout, plus its ConstraintLayout root, to
 * final fields. inflate builds the layout and hands the root to bind. bind looks up each view in
 * order and either builds the binding through the private constructor or reports the first id it
 * could not find.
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

public final class ActivityLoginBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final Button skipLoginButton;

  @NonNull
  public final TextView textView3;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agree,
      @NonNull ImageView imageView2, @NonNull Button signInButton, @NonNull Button skipLoginButton,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.agree = agree;
    this.imageView2 = imageView2;
    this.signInButton = signInButton;
    this.skipLoginButton = skipLoginButton;
    this.textView3 = textView3;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params from it. Attachment is done by addView
    // below, so inflate returns the layout root, and parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out here, leaving id on the missing view. For example, if
    // sign_in_button is absent, the message names that id and skip_login_button is never searched.
    missingId: {
      id = R.id.agree;
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.skip_login_button;
      Button skipLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (skipLoginButton == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of reaching the missing-id message.
      return new ActivityLoginBinding((ConstraintLayout) rootView, agree, imageView2, signInButton,
          skipLoginButton, textView3);
    }
    // Builds the message from the resource name of the last attempted id, which is the first view
    // that was not found.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
