/*
 * Binds the dialog_export_html_failed layout, holding its failure message, title, OK button and
 * icon, with the root ConstraintLayout also exposed as mainConstraint. inflate inflates the layout
 * and passes the result to bind. bind looks up the four children in order and reports the first ID
 * absent by resource name.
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
public final class DialogExportHtmlFailedBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView backupFailureMessage;

  @NonNull public final TextView dialogActionTitle;

  @NonNull public final Button dialogButtonOk;

  @NonNull public final ImageView dialogIcon;

  /**
   * Same object as rootView; bind casts the root to fill it instead of searching.
   */
  @NonNull public final ConstraintLayout mainConstraint;

  /**
   * Private: bind passes only views already checked for null.
   */
  private DialogExportHtmlFailedBinding(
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

  public static DialogExportHtmlFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogExportHtmlFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Without attaching here, the caller decides placement; addView runs only for attachToParent
    // true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_export_html_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogExportHtmlFailedBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID just searched, so
    // the message names exactly that view.
    missingId:
    {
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

      // If the first three views exist but the icon does not, id remains R.id.dialog_icon at the
      // break.
      id = R.id.dialog_icon;
      ImageView dialogIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      ConstraintLayout mainConstraint = (ConstraintLayout) rootView;

      // The cast runs only once all four children are found; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new DialogExportHtmlFailedBinding((ConstraintLayout) rootView, backupFailureMessage,
          dialogActionTitle, dialogButtonOk, dialogIcon, mainConstraint);
    }
    // Turns the ID into its package:type/entry name for the message; a return from fail leads bind
    // to return null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
