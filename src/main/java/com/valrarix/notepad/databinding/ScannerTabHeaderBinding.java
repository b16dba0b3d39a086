/*
 * Wraps the views of the scanner tab header layout so callers reach its count label, import and
 * view-toggle buttons, and scan-now and search containers through typed fields instead of repeated
 * ID lookups. Both inflate overloads build the layout and hand its root to bind. bind finds each
 * child by ID in a fixed order and builds the instance only when all five are present; otherwise
 * it reports the first missing ID through BindingFailure.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ScannerTabHeaderBinding {
  private final LinearLayout rootView;

  public final TextView scannerCount;

  public final ImageButton scannerImport;

  public final LinearLayout scannerScanNow;

  public final LinearLayout scannerSearch;

  public final ImageButton scannerViewToggle;

  private ScannerTabHeaderBinding(LinearLayout rootView, TextView scannerCount,
      ImageButton scannerImport, LinearLayout scannerScanNow,
      LinearLayout scannerSearch, ImageButton scannerViewToggle) {
    this.rootView = rootView;
    this.scannerCount = scannerCount;
    this.scannerImport = scannerImport;
    this.scannerScanNow = scannerScanNow;
    this.scannerSearch = scannerSearch;
    this.scannerViewToggle = scannerViewToggle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ScannerTabHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToParent false and then added by hand, so root is always the
   * inflated header rather than the parent, while a non-null parent still supplies layout
   * parameters; passing true with a null parent throws a NullPointerException at addView.
   */
  public static ScannerTabHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scanner_tab_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScannerTabHeaderBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block before the constructor call, leaving id set to
    // the view that was not found, so the message names the first missing child in lookup order.
    missingId: {
      id = R.id.scanner_count;
      TextView scannerCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scannerCount == null) {
        break missingId;
      }

      id = R.id.scanner_import;
      ImageButton scannerImport = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (scannerImport == null) {
        break missingId;
      }

      id = R.id.scanner_scan_now;
      LinearLayout scannerScanNow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scannerScanNow == null) {
        break missingId;
      }

      id = R.id.scanner_search;
      LinearLayout scannerSearch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scannerSearch == null) {
        break missingId;
      }

      id = R.id.scanner_view_toggle;
      ImageButton scannerViewToggle = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (scannerViewToggle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of any other type throws
      // ClassCastException here even when all five children are found.
      return new ScannerTabHeaderBinding((LinearLayout) rootView, scannerCount, scannerImport,
          scannerScanNow, scannerSearch, scannerViewToggle);
    }

    // The null return is reached only if BindingFailure.fail returns normally.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
