/*
 * Wraps the dialog_backup_completed layout, giving callers fields for the message text, share and
 * OK buttons, title and icon. inflate builds the view tree from the layout and hands it to bind,
 * which fills the fields by ID lookup and reports the resource name of the first absent view. The
 * root ConstraintLayout is reachable twice: through getRoot and through mainConstraint, which hold
 * the same object.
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
public final class DialogBackupCompletedBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView backupCompletedMessage;

  @NonNull public final Button backupCompletedShareButton;

  @NonNull public final TextView dialogActionTitle;

  @NonNull public final Button dialogButtonOk;

  @NonNull public final ImageView dialogIcon;

  /**
   * Same object as rootView: bind casts the root itself rather than searching for a child, so no
   * lookup can fail for this field.
   */
  @NonNull public final ConstraintLayout mainConstraint;

  private DialogBackupCompletedBinding(
      @NonNull ConstraintLayout rootView, @NonNull TextView backupCompletedMessage,
      @NonNull Button backupCompletedShareButton, @NonNull TextView dialogActionTitle,
      @NonNull Button dialogButtonOk, @NonNull ImageView dialogIcon,
      @NonNull ConstraintLayout mainConstraint) {
    this.rootView = rootView;
    this.backupCompletedMessage = backupCompletedMessage;
    this.backupCompletedShareButton = backupCompletedShareButton;
    this.dialogActionTitle = dialogActionTitle;
    this.dialogButtonOk = dialogButtonOk;
    this.dialogIcon = dialogIcon;
    this.mainConstraint = mainConstraint;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogBackupCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the view to parent only when attachToParent is true; a
   * true flag with a null parent fails at addView with a NullPointerException.
   */
  public static DialogBackupCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_backup_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogBackupCompletedBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id on the first missing
    // view, and views listed after it are never searched.
    missingId:
    {
      id = R.id.backup_completed_message;
      TextView backupCompletedMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backupCompletedMessage == null) {
        break missingId;
      }

      id = R.id.backup_completed_share_button;
      Button backupCompletedShareButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (backupCompletedShareButton == null) {
        break missingId;
      }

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

      // The root is cast only after every child lookup has succeeded; a root that is not a
      // ConstraintLayout fails here with a ClassCastException.
      return new DialogBackupCompletedBinding((ConstraintLayout) rootView, backupCompletedMessage,
          backupCompletedShareButton, dialogActionTitle, dialogButtonOk, dialogIcon, mainConstraint
      );
    }
    // getResourceName turns the numeric ID into a package:type/entry string; with only the icon
    // missing, the message ends in id/dialog_icon. If BindingFailure.fail returns, bind returns
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
