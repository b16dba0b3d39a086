/*
 * Binds the dialog_backup_failed layout, exposing its failure message, title, OK button and icon
 * as fields, plus the root ConstraintLayout under the name mainConstraint. Each inflate path
 * passes the inflated tree to bind. bind finds the four children in a fixed order and stops at the
 * first one absent, reporting that ID's resource name.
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

/** A class used for layout binding */
public final class DialogBackupFailedBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView backupFailureMessage;

  @NonNull public final TextView dialogActionTitle;

  @NonNull public final Button dialogButtonOk;

  @NonNull public final ImageView dialogIcon;

  /**
   * Holds the same reference as rootView, taken by casting the root rather than by an ID search.
   */
  @NonNull public final ConstraintLayout mainConstraint;

  private DialogBackupFailedBinding(
      @NonNull ConstraintLayout rootView, @NonNull TextView backupFailureMessage,
      @NonNull TextView dialogActionTitle, @NonNull Button dialogButtonOk,
      @NonNull ImageView dialogIcon, @NonNull ConstraintLayout mainConstraint) {
    this.rootView = rootView;
    this.backupFailureMessage = backupFailureMessage;
    this.dialogActionTitle = dialogActionTitle;
    this.dialogButtonOk = dialogButtonOk;
    this.dialogIcon = dialogIcon;
    this.mainConstraint = mainConstraint;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogBackupFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogBackupFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root proper layout parameters; the
    // explicit addView then attaches it only on request.
    View root = inflater.inflate(R.layout.dialog_backup_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogBackupFailedBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every failed lookup: break jumps past the return to the
    // error path with id still naming the view not found.
    missingId:
    {
      id = R.id.backup_failure_message;
      TextView backupFailureMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backupFailureMessage == null) {
        break missingId;
      }

      // If backup_failure_message was found but the title was not, id becomes
      // R.id.dialog_action_title and the error names that entry.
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

      // Reached only when all four lookups returned non-null; a root that is not a
      // ConstraintLayout throws ClassCastException at this cast.
      return new DialogBackupFailedBinding((ConstraintLayout) rootView, backupFailureMessage,
          dialogActionTitle, dialogButtonOk, dialogIcon, mainConstraint);
    }
    // If BindingFailure.fail returns instead of throwing, the caller receives null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
