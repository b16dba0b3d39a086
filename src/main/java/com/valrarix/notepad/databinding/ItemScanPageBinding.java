/*
 * Holds a typed reference to the single ImageView scan_page_image inside the item_scan_page
 * layout, whose root is a FrameLayout. inflate builds the tree and calls bind, which checks for
 * the image directly, without a labeled block.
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

public final class ItemScanPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView scanPageImage;

  private ItemScanPageBinding(@NonNull FrameLayout rootView, @NonNull ImageView scanPageImage) {
    this.rootView = rootView;
    this.scanPageImage = scanPageImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanPageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is returned unattached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes inflate return the FrameLayout root rather than the parent.
    View root = inflater.inflate(R.layout.item_scan_page, parent, false);
    // A true attachToParent with a null parent would fail at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanPageBinding bind(@NonNull View rootView) {
    // The only required child; its absence is the only failure this method reports.
    int id = R.id.scan_page_image;
    ImageView scanPageImage = ViewBindings.findChildViewById(rootView, id);
    if (scanPageImage == null) {
      // getResourceName gives the readable name of the missing ID for the error text.
      String missingId = rootView.getResources().getResourceName(id);
      BindingFailure.fail("Missing required view with ID: ".concat(missingId));
      // Returned only if BindingFailure.fail returns normally.
      return null;
    }
    // Throws ClassCastException if the root is not a FrameLayout.
    return new ItemScanPageBinding((FrameLayout) rootView, scanPageImage);
  }
}
