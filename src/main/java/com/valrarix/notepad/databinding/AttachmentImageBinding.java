/*
 * Binds the attachment_image layout, whose root is a FrameLayout, to typed fields for its icon,
 * preview image, menu, cancel control, progress bar, progress container and file name and size
 * texts. Callers either inflate through one of the two inflate overloads, which both delegate to
 * bind, or pass an inflated root to bind. bind resolves nine children in sequence and constructs
 * the instance only when none is null. The first gap ends the search, and its resource name goes
 * into the failure message. No state exists beyond the stored references.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class AttachmentImageBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final RelativeLayout attachmentIconHolder;

  /**
   * This refers to the root FrameLayout itself, not to a separate child.
   */
  @NonNull
  public final FrameLayout attachmentLayout;

  @NonNull
  public final ImageView attachmentMenu;

  @NonNull
  public final ImageView attachmentPreivew;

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

  /**
   * The constructor is private because only bind has verified that every view is present.
   */
  private AttachmentImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView attachmentIcon,
      @NonNull RelativeLayout attachmentIconHolder, @NonNull FrameLayout attachmentLayout,
      @NonNull ImageView attachmentMenu, @NonNull ImageView attachmentPreivew,
      @NonNull ImageView cancelFileDownload, @NonNull ProgressBar downloadProgressBar,
      @NonNull TextView fileName, @NonNull TextView fileSize,
      @NonNull RelativeLayout progressLayout) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.attachmentIconHolder = attachmentIconHolder;
    this.attachmentLayout = attachmentLayout;
    this.attachmentMenu = attachmentMenu;
    this.attachmentPreivew = attachmentPreivew;
    this.cancelFileDownload = cancelFileDownload;
    this.downloadProgressBar = downloadProgressBar;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.progressLayout = progressLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the new root detached and without parent-specific layout params.
   */
  public static AttachmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only while attachToParent is false, because addView is called on it
   * without a check.
   */
  public static AttachmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false here, inflate returns the layout root rather than the parent,
    // and addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.attachment_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The found views are cast to their declared types, so an id that sits on a view of another type
   * throws ClassCastException instead of reaching the missing-view message. rootView must itself
   * be a FrameLayout.
   */
  public static AttachmentImageBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // The labeled block gives every null check a single exit to the error path. For example, if
    // the first three views resolve but attachment_preivew does not, id equals
    // R.id.attachment_preivew at the break, and the five later lookups are skipped.
    missingId: {
      id = R.id.attachment_icon;
      ImageView attachmentIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = R.id.attachment_icon_holder;
      RelativeLayout attachmentIconHolder = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachmentIconHolder == null) {
        break missingId;
      }

      // The root serves as attachmentLayout, so this step cannot trigger a break.
      FrameLayout attachmentLayout = (FrameLayout) rootView;

      id = R.id.attachment_menu;
      ImageView attachmentMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentMenu == null) {
        break missingId;
      }

      // The id is spelled attachment_preivew, and that spelling has to match the layout resource
      // exactly for the lookup to succeed.
      id = R.id.attachment_preivew;
      ImageView attachmentPreivew = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentPreivew == null) {
        break missingId;
      }

      id = R.id.cancel_file_download;
      ImageView cancelFileDownload = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cancelFileDownload == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileSize;
      TextView fileSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      return new AttachmentImageBinding((FrameLayout) rootView, attachmentIcon,
          attachmentIconHolder, attachmentLayout, attachmentMenu, attachmentPreivew,
          cancelFileDownload, downloadProgressBar, fileName, fileSize, progressLayout);
    }
    // This line is reached only by a break. The last assigned id is resolved to its full resource
    // name, such as package:id/attachment_preivew.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // The null return is hit only if BindingFailure.fail comes back without throwing.
    return null;
  }
}
