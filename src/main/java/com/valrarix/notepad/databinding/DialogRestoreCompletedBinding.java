/*
 * Binds the dialog_restore_completed layout, exposing its title, OK button, icon and root as final
 * fields. inflate builds the tree and hands it to bind, which searches the three children in order
 * and constructs the holder only when all exist. A missing one ends the search and its resource
 * name is reported.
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

public final class DialogRestoreCompletedBinding {
  /**
   * Set once in the constructor and returned by getRoot; mainConstraint refers to the same root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogActionTitle;

  @NonNull
  public final Button dialogButtonOk;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final ConstraintLayout mainConstraint;

  private DialogRestoreCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogActionTitle, @NonNull Button dialogButtonOk,
      @NonNull ImageView dialogIcon, @NonNull ConstraintLayout mainConstraint) {
    this.rootView = rootView;
    this.dialogActionTitle = dialogActionTitle;
    this.dialogButtonOk = dialogButtonOk;
    this.dialogIcon = dialogIcon;
    this.mainConstraint = mainConstraint;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestoreCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller decides where the returned
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestoreCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_restore_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRestoreCompletedBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check jumps to the code after this block, carrying the ID of the first
    // view not found; with all three present the block returns and that code never runs.
    missingId: {
      id = R.id.dialog_action_title;
      TextView dialogActionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogActionTitle == null) {
        break missingId;
      }

      id = R.id.dialog_button_ok;
      Button dialogButtonOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonOk == null) {
        break missingId;
      }

      id = R.id.dialog_icon;
      ImageView dialogIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      ConstraintLayout mainConstraint = (ConstraintLayout) rootView;

      return new DialogRestoreCompletedBinding((ConstraintLayout) rootView, dialogActionTitle,
          dialogButtonOk, dialogIcon, mainConstraint);
    }
    // For example, a layout missing dialog_icon reaches here with id set to R.id.dialog_icon, and
    // the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
