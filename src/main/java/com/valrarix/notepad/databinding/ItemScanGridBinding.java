/*
 * Holds typed references to the five child views of the item_scan_grid layout, whose root is a
 * LinearLayout. inflate builds the tree and passes its root to bind. bind checks each required ID
 * in turn and constructs the binding only when every lookup succeeds. Otherwise it reports the
 * first missing ID's resource name through BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemScanGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * These views are found under the root by ID. Their declared types, such as FrameLayout for
   * scanTile, must match the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final View scanBackSheet;

  @NonNull
  public final TextView scanMeta;

  @NonNull
  public final TextView scanName;

  @NonNull
  public final ImageView scanThumbnail;

  @NonNull
  public final FrameLayout scanTile;

  /**
   * Only bind calls this, after confirming that all five children are non-null.
   */
  private ItemScanGridBinding(@NonNull LinearLayout rootView, @NonNull View scanBackSheet,
      @NonNull TextView scanMeta, @NonNull TextView scanName, @NonNull ImageView scanThumbnail,
      @NonNull FrameLayout scanTile) {
    this.rootView = rootView;
    this.scanBackSheet = scanBackSheet;
    this.scanMeta = scanMeta;
    this.scanName = scanName;
    this.scanThumbnail = scanThumbnail;
    this.scanTile = scanTile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root, not the parent, comes back. A non-null parent
    // still provides the root's layout parameters.
    View root = inflater.inflate(R.layout.item_scan_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true, the root has already been added to parent before binding.
    return bind(root);
  }

  /**
   * The root passed in must be a LinearLayout, as the cast in the return statement requires.
   */
  @NonNull
  public static ItemScanGridBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error path below.
    int id;
    missingId: {
      // Lookups run in the order scan_back_sheet, scan_meta, scan_name, scan_thumbnail, scan_tile.
      // If scan_name is absent, the error names scan_name, and neither scan_thumbnail nor
      // scan_tile is looked up.
      id = R.id.scan_back_sheet;
      View scanBackSheet = ViewBindings.findChildViewById(rootView, id);
      if (scanBackSheet == null) {
        break missingId;
      }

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

      id = R.id.scan_tile;
      FrameLayout scanTile = ViewBindings.findChildViewById(rootView, id);
      if (scanTile == null) {
        break missingId;
      }

      return new ItemScanGridBinding((LinearLayout) rootView, scanBackSheet, scanMeta, scanName,
          scanThumbnail, scanTile);
    }
    // id still holds the ID whose lookup returned null, because each break happens right after
    // that ID is assigned.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
