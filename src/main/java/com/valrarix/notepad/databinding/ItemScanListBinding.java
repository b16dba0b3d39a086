/*
 * Holds typed references to the item_scan_list layout, whose LinearLayout root contains the three
 * views scan_meta, scan_name and scan_thumbnail. inflate creates the views and passes the root to
 * bind. bind finds each ID in order and builds the binding only if none is missing.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemScanListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields are final and set once, so a binding keeps pointing at the views it was built from.
   */
  @NonNull
  public final TextView scanMeta;

  @NonNull
  public final TextView scanName;

  @NonNull
  public final ImageView scanThumbnail;

  private ItemScanListBinding(@NonNull LinearLayout rootView, @NonNull TextView scanMeta,
      @NonNull TextView scanName, @NonNull ImageView scanThumbnail) {
    this.rootView = rootView;
    this.scanMeta = scanMeta;
    this.scanName = scanName;
    this.scanThumbnail = scanThumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root; a non-null parent still sets up
    // its layout parameters.
    View root = inflater.inflate(R.layout.item_scan_list, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first absent ID. For example, a root holding scan_meta but not scan_name reports
   * scan_name and never looks up scan_thumbnail.
   */
  @NonNull
  public static ItemScanListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error path below.
    int id;
    missingId: {
      id = R.id.scan_meta;
      TextView scanMeta = ViewBindings.findChildViewById(rootView, id);
      if (scanMeta == null) {
        break missingId;
      }

      id = R.id.scan_name;
      TextView scanName = ViewBindings.findChildViewById(rootView, id);
      if (scanName == null) {
        break missingId;
      }

      id = R.id.scan_thumbnail;
      ImageView scanThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (scanThumbnail == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found, so a wrong root
      // type shows up as ClassCastException rather than a missing-ID report.
      return new ItemScanListBinding((LinearLayout) rootView, scanMeta, scanName, scanThumbnail);
    }
    // Builds the failure message from the resource name of the ID that matched no view.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
