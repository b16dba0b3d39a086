/*
 * Builds a holder of typed references to the views of the dialog_export_pdf_completed layout:
 * message, share button, title, OK button, icon and the root. Both inflate overloads create the
 * tree and pass it to bind. bind looks each view up under the root and constructs the holder only
 * when all are present; otherwise it reports the first missing ID. Fields are final and set once
 * in the private constructor.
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

public final class DialogExportPdfCompletedBinding {
  /**
   * Same object as mainConstraint when built by bind; exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backupCompletedMessage;

  @NonNull
  public final Button backupCompletedShareButton;

  @NonNull
  public final TextView dialogActionTitle;

  @NonNull
  public final Button dialogButtonOk;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final ConstraintLayout mainConstraint;

  private DialogExportPdfCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backupCompletedMessage, @NonNull Button backupCompletedShareButton,
      @NonNull TextView dialogActionTitle, @NonNull Button dialogButtonOk,
      @NonNull ImageView dialogIcon, @NonNull ConstraintLayout mainConstraint) {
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

  @NonNull
  public static DialogExportPdfCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportPdfCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from parent's layout params while
    // attaching is done below; attachToParent true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.dialog_export_pdf_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportPdfCompletedBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching, so breaking out leaves id naming the first
    // absent view; a tree lacking dialog_button_ok stops there and the message names it.
    missingId: {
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

      // If the root is not a ConstraintLayout, this cast throws ClassCastException, and only after
      // all child lookups have passed.
      ConstraintLayout mainConstraint = (ConstraintLayout) rootView;

      return new DialogExportPdfCompletedBinding((ConstraintLayout) rootView,
          backupCompletedMessage, backupCompletedShareButton, dialogActionTitle, dialogButtonOk,
          dialogIcon, mainConstraint);
    }
    // getResourceName turns the int ID into its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
