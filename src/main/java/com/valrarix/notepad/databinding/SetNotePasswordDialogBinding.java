/*
 * Inflates or wraps the set_note_password_dialog layout and returns typed references to its root
 * and six named views. Both inflate overloads pass the new tree to bind, which checks each
 * required child in a fixed order and builds an object only when all are found. Callers holding an
 * instance can therefore use every field without null checks.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class SetNotePasswordDialogBinding {
  /**
   * Refers to the same view as content, since bind passes the one root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextInputLayout firstPassword;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final TextView passcodesDoNotMatch;

  @NonNull
  public final TextInputLayout secondPassword;

  @NonNull
  public final TextView textView16;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private SetNotePasswordDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull TextInputLayout firstPassword,
      @NonNull ImageView imageView16, @NonNull TextView passcodesDoNotMatch,
      @NonNull TextInputLayout secondPassword, @NonNull TextView textView16) {
    this.rootView = rootView;
    this.content = content;
    this.firstPassword = firstPassword;
    this.imageView16 = imageView16;
    this.passcodesDoNotMatch = passcodesDoNotMatch;
    this.secondPassword = secondPassword;
    this.textView16 = textView16;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetNotePasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SetNotePasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching is false lets the inflater build layout params for the root
    // from that parent, but the view is added only by the branch below. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.set_note_password_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SetNotePasswordDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the one to report if it is missing.
    int id;
    missingId: {
      // The root is cast rather than looked up because findChildViewById searches only beneath
      // rootView. A root that is not a ConstraintLayout throws ClassCastException here, before any
      // id is checked.
      ConstraintLayout content = (ConstraintLayout) rootView;
      id = R.id.first_password;
      TextInputLayout firstPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstPassword == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.passcodes_do_not_match;
      TextView passcodesDoNotMatch = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (passcodesDoNotMatch == null) {
        break missingId;
      }

      id = R.id.second_password;
      TextInputLayout secondPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondPassword == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      return new SetNotePasswordDialogBinding((ConstraintLayout) rootView, content, firstPassword,
          imageView16, passcodesDoNotMatch, secondPassword, textView16);
    }
    // Reached only through a break. If imageView16 is absent, for example, the lookups stop there,
    // passcodes_do_not_match is never tried, and getResourceName expands R.id.imageView16 into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Runs only if BindingFailure.fail returns normally, and then the caller receives null.
    return null;
  }
}
