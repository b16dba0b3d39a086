/*
 * Gives typed access to the child views of the attachment layout so callers read final fields
 * instead of repeating lookups. Both inflate overloads end in bind, and a caller that already
 * holds an inflated root can call bind directly. bind looks up eight children in a fixed order and
 * calls the private constructor only when every one is found. Otherwise the first missing id is
 * turned into a resource name for the failure message. An instance holds nothing but these view
 * references.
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

public final class AttachmentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final RelativeLayout attachmentIconHolder;

  /**
   * This is the same object as the root view, because bind assigns the cast root here instead of
   * looking up a child.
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

  /**
   * The constructor is private, so instances come only from bind, which reaches this call only
   * after every argument has been found non-null.
   */
  private AttachmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView attachmentIcon,
      @NonNull RelativeLayout attachmentIconHolder, @NonNull LinearLayout attachmentLayout,
      @NonNull ImageView attachmentMenu, @NonNull ImageView cancelFileDownload,
      @NonNull ProgressBar downloadProgressBar, @NonNull TextView fileName,
      @NonNull TextView fileSize, @NonNull RelativeLayout progressLayout) {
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
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and stays detached.
   */
  public static AttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  public static AttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for that parent while
    // still returning the layout's own root, which bind needs to search.
    View root = inflater.inflate(R.layout.attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches below rootView, and rootView itself must be a LinearLayout. A found view
   * of another type fails its cast with ClassCastException, not through the missing-view path.
   */
  public static AttachmentBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the constructor. For example,
    // if attachment_icon and attachment_icon_holder are found but attachment_menu is not, id still
    // holds R.id.attachment_menu when the break runs, and the remaining lookups never happen.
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

      // The root doubles as attachmentLayout, so this step needs no lookup and cannot break out.
      LinearLayout attachmentLayout = (LinearLayout) rootView;

      id = R.id.attachment_menu;
      ImageView attachmentMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentMenu == null) {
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

      return new AttachmentBinding((LinearLayout) rootView, attachmentIcon, attachmentIconHolder,
          attachmentLayout, attachmentMenu, cancelFileDownload, downloadProgressBar, fileName,
          fileSize, progressLayout);
    }
    // This line is reached only through a break. getResourceName turns the last assigned id into a
    // name such as package:id/attachment_menu.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // This return runs only if BindingFailure.fail returns normally.
    return null;
  }
}
