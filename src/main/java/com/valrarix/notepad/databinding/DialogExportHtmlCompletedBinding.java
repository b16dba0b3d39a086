/*
 * Binds the dialog_export_html_completed layout, exposing its message text, share and OK buttons,
 * title, icon and root ConstraintLayout as fields. inflate creates the tree and delegates to bind,
 * which fetches each child by ID and returns a holder only when every lookup succeeds. A failed
 * lookup ends the search and reports that ID's resource name.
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
public final class DialogExportHtmlCompletedBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView backupCompletedMessage;

  @NonNull public final Button backupCompletedShareButton;

  @NonNull public final TextView dialogActionTitle;

  @NonNull public final Button dialogButtonOk;

  @NonNull public final ImageView dialogIcon;

  /**
   * Refers to the same view as rootView, since bind fills it by casting the root.
   */
  @NonNull public final ConstraintLayout mainConstraint;

  /**
   * Only bind constructs this, after confirming all five children are non-null.
   */
  private DialogExportHtmlCompletedBinding(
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

  public static DialogExportHtmlCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogExportHtmlCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only; attaching happens through addView, which
    // requires parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_export_html_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogExportHtmlCompletedBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being searched; a break jumps to the error path with id on the first
    // missing view, for instance R.id.dialog_button_ok when only the OK button is absent.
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

      // Reached only after every lookup succeeded; a non-ConstraintLayout root makes this cast
      // throw ClassCastException.
      return new DialogExportHtmlCompletedBinding((ConstraintLayout) rootView, backupCompletedMessage,
          backupCompletedShareButton, dialogActionTitle, dialogButtonOk, dialogIcon, mainConstraint
      );
    }
    // The failure text carries the full resource name of the missing ID; bind returns null if
    // BindingFailure.fail returns.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
