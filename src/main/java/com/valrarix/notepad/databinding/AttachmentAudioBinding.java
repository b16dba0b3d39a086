/*
 * Inflates or wraps the attachment_audio layout and gathers its views into one immutable object.
 * inflate builds the tree and passes the root to bind. bind looks up nine child views by id in a
 * fixed order and uses the root itself as attachmentLayout. It calls the private constructor only
 * if all nine are found; otherwise it stops at the first missing id and reports its resource name
 * through BindingFailure.fail. Two separate ProgressBar fields come from two different ids,
 * download_progress_bar and rec_play_progress.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class AttachmentAudioBinding {
  /**
   * Root of the inflated tree, returned by getRoot. It is the same object as attachmentLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final RelativeLayout attachmentIconHolder;

  /**
   * Not found by id: bind sets it by casting rootView to LinearLayout.
   */
  @NonNull
  public final LinearLayout attachmentLayout;

  @NonNull
  public final ImageView attachmentMenu;

  @NonNull
  public final ImageView cancelFileDownload;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ProgressBar recPlayProgress;

  /**
   * Private: instances are created only in bind, once every view has been found.
   */
  private AttachmentAudioBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView attachmentIcon, @NonNull RelativeLayout attachmentIconHolder,
      @NonNull LinearLayout attachmentLayout, @NonNull ImageView attachmentMenu,
      @NonNull ImageView cancelFileDownload, @NonNull ProgressBar downloadProgressBar,
      @NonNull TextView fileName, @NonNull TextView fileSize,
      @NonNull RelativeLayout progressLayout, @NonNull ProgressBar recPlayProgress) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.attachmentIconHolder = attachmentIconHolder;
    this.attachmentLayout = attachmentLayout;
    this.attachmentMenu = attachmentMenu;
    this.cancelFileDownload = cancelFileDownload;
    this.downloadProgressBar = downloadProgressBar;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.progressLayout = progressLayout;
    this.recPlayProgress = recPlayProgress;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the root has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens in the explicit addView
    // below, so the root is added at most once.
    View root = inflater.inflate(R.layout.attachment_audio, parent, false);
    // Requires a non-null parent when true; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order. If fileSize is missing, the six lookups before it succeed,
   * attachmentLayout has already been set by the cast, and progress_layout and rec_play_progress
   * are never looked up.
   */
  @NonNull
  public static AttachmentAudioBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.attachment_icon;
      ImageView attachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = R.id.attachment_icon_holder;
      RelativeLayout attachmentIconHolder = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIconHolder == null) {
        break missingId;
      }

      // The cast comes after two lookups and has no null check. A root that is not a LinearLayout
      // throws ClassCastException here, and id keeps its previous value.
      LinearLayout attachmentLayout = (LinearLayout) rootView;

      id = R.id.attachment_menu;
      ImageView attachmentMenu = ViewBindings.findChildViewById(rootView, id);
      if (attachmentMenu == null) {
        break missingId;
      }

      id = R.id.cancel_file_download;
      ImageView cancelFileDownload = ViewBindings.findChildViewById(rootView, id);
      if (cancelFileDownload == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileSize;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.rec_play_progress;
      ProgressBar recPlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (recPlayProgress == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new AttachmentAudioBinding((LinearLayout) rootView, attachmentIcon,
          attachmentIconHolder, attachmentLayout, attachmentMenu, cancelFileDownload,
          downloadProgressBar, fileName, fileSize, progressLayout, recPlayProgress);
    }
    // id holds the id of the failed lookup, because each step assigns id before searching.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Runs only if BindingFailure.fail returns instead of ending the call.
    return null;
  }
}
