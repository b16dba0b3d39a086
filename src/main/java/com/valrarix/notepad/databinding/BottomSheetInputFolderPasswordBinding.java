/*
 * Gives typed references to the views of the layout bottom_sheet_input_folder_password: two
 * buttons, a TextView, a TextInputLayout and the ConstraintLayout root, which is exposed as both
 * getRoot() and content. The inflate methods build the tree and pass it to bind, which finds the
 * children in a fixed order. It builds the binding only when all four are present and otherwise
 * reports the first missing id.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetInputFolderPasswordBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  /**
   * Not a child view. bind casts the root into this field, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView lockedFolderName;

  /**
   * Holds the TextInputLayout container, not its inner edit field. Text is read through the
   * container's own accessors.
   */
  @NonNull
  public final TextInputLayout password;

  private BottomSheetInputFolderPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk, @NonNull ConstraintLayout content,
      @NonNull TextView lockedFolderName, @NonNull TextInputLayout password) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.content = content;
    this.lockedFolderName = lockedFolderName;
    this.password = password;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetInputFolderPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetInputFolderPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater uses the parent only for layout params, and attaching happens below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_input_folder_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetInputFolderPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_ok;
      Button buttonOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      // This cast runs after the two button lookups. A root that is not a ConstraintLayout fails
      // with a ClassCastException only if both buttons were found.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.locked_folder_name;
      TextView lockedFolderName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lockedFolderName == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputLayout password = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast root is passed as both rootView and
      // content.
      return new BottomSheetInputFolderPasswordBinding((ConstraintLayout) rootView, buttonCancel,
          buttonOk, content, lockedFolderName, password);
    }
    // The message names the first id that failed, in the order button_cancel, button_ok,
    // locked_folder_name, password.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
