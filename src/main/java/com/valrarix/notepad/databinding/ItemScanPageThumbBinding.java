/*
 * Holds a typed reference to the ImageView scan_thumb_image inside the item_scan_page_thumb
 * layout, whose root is a FrameLayout. inflate creates the views and hands the root to bind, which
 * makes a single ID lookup and either builds the binding or reports the missing ID.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemScanPageThumbBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView scanThumbImage;

  /**
   * Private; bind is the only caller, and it has already checked that scanThumbImage is non-null.
   */
  private ItemScanPageThumbBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView scanThumbImage) {
    this.rootView = rootView;
    this.scanThumbImage = scanThumbImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanPageThumbBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanPageThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself. The parent, when non-null,
    // is still used for layout parameters.
    View root = inflater.inflate(R.layout.item_scan_page_thumb, parent, false);
    // Attaching needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanPageThumbBinding bind(@NonNull View rootView) {
    // A single required view, so the error message can only ever name scan_thumb_image.
    int id = R.id.scan_thumb_image;
    ImageView scanThumbImage = ViewBindings.findChildViewById(rootView, id);
    if (scanThumbImage == null) {
      // The message includes the resource name of the missing ID.
      String missingId = rootView.getResources().getResourceName(id);
      BindingFailure.fail("Missing required view with ID: ".concat(missingId));
      return null;
    }
    // Reached only when the thumbnail view was found; the root must be a FrameLayout for this cast
    // to succeed.
    return new ItemScanPageThumbBinding((FrameLayout) rootView, scanThumbImage);
  }
}
