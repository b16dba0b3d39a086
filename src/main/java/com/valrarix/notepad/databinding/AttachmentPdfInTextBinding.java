/*
 * Wraps the attachment_pdf_in_text layout, giving typed fields for its icon, icon holder, file
 * name and file size. The root LinearLayout is also exposed as attachmentLayout. Both inflate
 * overloads end in bind, which looks up the four children in order and constructs the object only
 * if all exist. Otherwise it fails with the resource name of the first absent id.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class AttachmentPdfInTextBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final RelativeLayout attachmentIconHolder;

  /**
   * This is the same object as the root view, which bind casts instead of looking up.
   */
  @NonNull
  public final LinearLayout attachmentLayout;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  /**
   * Private, so construction goes only through bind and its null checks.
   */
  private AttachmentPdfInTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView attachmentIcon, @NonNull RelativeLayout attachmentIconHolder,
      @NonNull LinearLayout attachmentLayout, @NonNull TextView fileName,
      @NonNull TextView fileSize) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.attachmentIconHolder = attachmentIconHolder;
    this.attachmentLayout = attachmentLayout;
    this.fileName = fileName;
    this.fileSize = fileSize;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AttachmentPdfInTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null for the addView call.
   */
  public static AttachmentPdfInTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false keeps the inflated root as the return value while the parent still shapes its
    // layout params.
    View root = inflater.inflate(R.layout.attachment_pdf_in_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AttachmentPdfInTextBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // The first missing view breaks out of this block. For example, a layout lacking fileSize
    // leaves id set to R.id.fileSize, and the constructor is never reached.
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

      // Throws ClassCastException if the root is not a LinearLayout.
      LinearLayout attachmentLayout = (LinearLayout) rootView;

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

      return new AttachmentPdfInTextBinding((LinearLayout) rootView, attachmentIcon,
          attachmentIconHolder, attachmentLayout, fileName, fileSize);
    }
    // Reached only by a break, so id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
