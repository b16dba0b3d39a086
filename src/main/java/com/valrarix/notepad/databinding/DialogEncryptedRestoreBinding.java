/*
 * Binds the dialog_encrypted_restore layout: a LinearLayout root with one password field and
 * positive and negative buttons. Both inflate overloads inflate the layout and call bind, which
 * looks up the three children by ID and either returns the holder or reports the first ID absent.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/** A class used for layout binding */
public final class DialogEncryptedRestoreBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final Button negativeButton;

  @NonNull public final EditText passwordInput;

  @NonNull public final Button positiveButton;

  private DialogEncryptedRestoreBinding(
      @NonNull LinearLayout rootView, @NonNull Button negativeButton,
      @NonNull EditText passwordInput, @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.passwordInput = passwordInput;
    this.positiveButton = positiveButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogEncryptedRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogEncryptedRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself; addView does it, and needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_encrypted_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogEncryptedRestoreBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every search, so at the break it equals the ID whose lookup returned
    // null, for example R.id.password_input when only the text field is missing.
    missingId:
    {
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

      // Reached only with all three views found; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new DialogEncryptedRestoreBinding((LinearLayout) rootView, negativeButton,
          passwordInput, positiveButton);
    }
    // Builds the message from the missing ID's resource name; should BindingFailure.fail return,
    // bind yields null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
