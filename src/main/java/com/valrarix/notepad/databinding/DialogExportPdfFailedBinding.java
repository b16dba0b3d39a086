/*
 * Binds the dialog_export_pdf_failed layout into an object exposing its failure message, title, OK
 * button, icon and root ConstraintLayout as final fields. inflate builds the view tree and
 * delegates to bind. bind finds the four child views in a fixed order, stops at the first one
 * absent and reports its resource name, and otherwise wraps them together with the root.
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

public final class DialogExportPdfFailedBinding {
  /**
   * Held privately and returned by getRoot; bind passes the same root object as mainConstraint
   * too.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backupFailureMessage;

  @NonNull
  public final TextView dialogActionTitle;

  @NonNull
  public final Button dialogButtonOk;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final ConstraintLayout mainConstraint;

  private DialogExportPdfFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backupFailureMessage, @NonNull TextView dialogActionTitle,
      @NonNull Button dialogButtonOk, @NonNull ImageView dialogIcon,
      @NonNull ConstraintLayout mainConstraint) {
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

  @NonNull
  public static DialogExportPdfFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportPdfFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_export_pdf_failed, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportPdfFailedBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup skip the constructor call and fall through to the error
    // path with id still set to the ID that was not found.
    missingId: {
      id = R.id.backup_failure_message;
      TextView backupFailureMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backupFailureMessage == null) {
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

      // The root cast here runs only once every child lookup has succeeded; a root of another type
      // throws ClassCastException.
      ConstraintLayout mainConstraint = (ConstraintLayout) rootView;

      return new DialogExportPdfFailedBinding((ConstraintLayout) rootView, backupFailureMessage,
          dialogActionTitle, dialogButtonOk, dialogIcon, mainConstraint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
