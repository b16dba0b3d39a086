/*
 * Binds the bottom_sheet_dialog_input layout, a ConstraintLayout root holding cancel and OK
 * buttons and an EditText. The root is also exposed as content. Both inflate overloads end in
 * bind, which checks the three child ids in order and builds the instance only if all resolve.
 * Otherwise it fails naming the first missing id.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetDialogInputBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  /**
   * Refers to the root layout, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final EditText inputField;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private BottomSheetDialogInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk, @NonNull ConstraintLayout content,
      @NonNull EditText inputField) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.content = content;
    this.inputField = inputField;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BottomSheetDialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent combined with attachToParent true fails at addView.
   */
  public static BottomSheetDialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root rather than the parent, which is what bind
    // searches.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomSheetDialogInputBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // A missing view breaks straight to the error path. If button_ok is absent, for example, id is
    // R.id.button_ok, and input_field is never looked up.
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

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.input_field;
      EditText inputField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      return new BottomSheetDialogInputBinding((ConstraintLayout) rootView, buttonCancel, buttonOk,
          content, inputField);
    }
    // Reached only through a break, so id is the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
