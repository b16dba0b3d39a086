/*
 * Exposes the views of the bottom_sheet_dialog_new_folder layout as typed fields: cancel, OK and
 * lock buttons, a RecyclerView of colors and a text input. The root ConstraintLayout doubles as
 * content. Both inflate overloads route through bind, which resolves five child ids in order. bind
 * builds the instance only when none is missing; otherwise the first unresolved id becomes the
 * failure message. An instance holds only these references.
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
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetDialogNewFolderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final RecyclerView colorRecyclerView;

  /**
   * The same object as the root, assigned by casting rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final Button lockButton;

  /**
   * The constructor is private, so only bind, after its checks, can call it.
   */
  private BottomSheetDialogNewFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull RecyclerView colorRecyclerView, @NonNull ConstraintLayout content,
      @NonNull EditText inputField, @NonNull Button lockButton) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.colorRecyclerView = colorRecyclerView;
    this.content = content;
    this.inputField = inputField;
    this.lockButton = lockButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BottomSheetDialogNewFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent whenever attachToParent is true, since addView is invoked on it
   * unconditionally in that case.
   */
  public static BottomSheetDialogNewFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater applies the parent's layout params but returns the layout root for
    // binding.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_new_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomSheetDialogNewFolderBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // The first null lookup breaks out and skips the constructor. For example, if button_cancel,
    // button_ok and colorRecyclerView resolve but input_field does not, id is R.id.input_field at
    // the break, and lockButton is never searched for.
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

      id = R.id.colorRecyclerView;
      // The view under colorRecyclerView must be a RecyclerView, or this cast throws instead of
      // taking the missing-view path.
      RecyclerView colorRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (colorRecyclerView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.input_field;
      EditText inputField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.lockButton;
      Button lockButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (lockButton == null) {
        break missingId;
      }

      return new BottomSheetDialogNewFolderBinding((ConstraintLayout) rootView, buttonCancel,
          buttonOk, colorRecyclerView, content, inputField, lockButton);
    }
    // Only a break reaches here, and getResourceName turns the last id into a name such as
    // package:id/input_field.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
