/*
 * Binds the dialog_encrypted_backup layout, whose LinearLayout root holds two password fields, a
 * confirmation checkbox and positive and negative buttons. inflate produces the view tree and bind
 * resolves each child by ID, building the holder only when all five are present. A missing view
 * stops the search and its resource name goes into the failure message.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/** A class used for layout binding */
public final class DialogEncryptedBackupBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final EditText confirmPasswordInput;

  @NonNull public final Button negativeButton;

  @NonNull public final EditText passwordInput;

  @NonNull public final Button positiveButton;

  @NonNull public final CheckBox understandCheckbox;

  /**
   * Private constructor: bind passes it only non-null views, so every public field can be read
   * without a null check.
   */
  private DialogEncryptedBackupBinding(
      @NonNull LinearLayout rootView, @NonNull EditText confirmPasswordInput,
      @NonNull Button negativeButton, @NonNull EditText passwordInput,
      @NonNull Button positiveButton, @NonNull CheckBox understandCheckbox) {
    this.rootView = rootView;
    this.confirmPasswordInput = confirmPasswordInput;
    this.negativeButton = negativeButton;
    this.passwordInput = passwordInput;
    this.positiveButton = positiveButton;
    this.understandCheckbox = understandCheckbox;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogEncryptedBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogEncryptedBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters during inflation, but the view is attached only by the
    // addView call and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_encrypted_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogEncryptedBackupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the field names; if both password fields are missing, id stops
    // at R.id.confirm_password_input and only that view is reported.
    missingId:
    {
      id = R.id.confirm_password_input;
      EditText confirmPasswordInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.negative_button;
      Button negativeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.positive_button;
      Button positiveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.understand_checkbox;
      CheckBox understandCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (understandCheckbox == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only now, after all five children were found; another
      // root type throws ClassCastException.
      return new DialogEncryptedBackupBinding((LinearLayout) rootView, confirmPasswordInput,
          negativeButton, passwordInput, positiveButton, understandCheckbox);
    }
    // The resource name, in package:type/entry form, identifies which layout ID was absent; after
    // fail returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
