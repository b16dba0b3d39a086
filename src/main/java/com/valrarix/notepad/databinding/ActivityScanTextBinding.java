/*
 * Inflates or wraps the activity_scan_text layout and collects its views into one immutable
 * object. inflate builds the tree and passes its root to bind. bind finds twelve child views by id
 * in a fixed order, uses the root itself as scanTextRoot, and calls the private constructor only
 * once all twelve are present. The first id that is not found stops the search and is reported by
 * its resource name through BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;
import com.valrarix.richeditor2.textRecognition.TextSelectionOverlayView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBindings;

public final class ActivityScanTextBinding {
  /**
   * Private root, returned by getRoot. It is the same object as scanTextRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton scanTextBack;

  @NonNull
  public final TextView scanTextHint;

  @NonNull
  public final ImageView scanTextImage;

  /**
   * Declared as the custom TextSelectionOverlayView, so the view with this id must be that class
   * or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final TextSelectionOverlayView scanTextOverlay;

  @NonNull
  public final TextView scanTextPageLabel;

  @NonNull
  public final RecyclerView scanTextPageStrip;

  @NonNull
  public final AppCompatButton scanTextPrimary;

  /**
   * Not found by id: bind sets it by casting rootView to LinearLayout.
   */
  @NonNull
  public final LinearLayout scanTextRoot;

  @NonNull
  public final AppCompatButton scanTextSecondary;

  @NonNull
  public final TextView scanTextSelectAll;

  @NonNull
  public final CircularProgressIndicator scanTextSpinner;

  @NonNull
  public final TextView scanTextStatus;

  @NonNull
  public final TextView scanTextTitle;

  /**
   * Private: only bind creates instances, after each lookup has returned non-null.
   */
  private ActivityScanTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton scanTextBack, @NonNull TextView scanTextHint,
      @NonNull ImageView scanTextImage, @NonNull TextSelectionOverlayView scanTextOverlay,
      @NonNull TextView scanTextPageLabel, @NonNull RecyclerView scanTextPageStrip,
      @NonNull AppCompatButton scanTextPrimary, @NonNull LinearLayout scanTextRoot,
      @NonNull AppCompatButton scanTextSecondary, @NonNull TextView scanTextSelectAll,
      @NonNull CircularProgressIndicator scanTextSpinner, @NonNull TextView scanTextStatus,
      @NonNull TextView scanTextTitle) {
    this.rootView = rootView;
    this.scanTextBack = scanTextBack;
    this.scanTextHint = scanTextHint;
    this.scanTextImage = scanTextImage;
    this.scanTextOverlay = scanTextOverlay;
    this.scanTextPageLabel = scanTextPageLabel;
    this.scanTextPageStrip = scanTextPageStrip;
    this.scanTextPrimary = scanTextPrimary;
    this.scanTextRoot = scanTextRoot;
    this.scanTextSecondary = scanTextSecondary;
    this.scanTextSelectAll = scanTextSelectAll;
    this.scanTextSpinner = scanTextSpinner;
    this.scanTextStatus = scanTextStatus;
    this.scanTextTitle = scanTextTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the explicit addView
    // below, so the root is never added twice.
    View root = inflater.inflate(R.layout.activity_scan_text, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order. If scan_text_primary is missing, the six lookups before it
   * succeed, the root cast is never reached, and the five lookups after it never run.
   */
  @NonNull
  public static ActivityScanTextBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.scan_text_back;
      ImageButton scanTextBack = ViewBindings.findChildViewById(rootView, id);
      if (scanTextBack == null) {
        break missingId;
      }

      id = R.id.scan_text_hint;
      TextView scanTextHint = ViewBindings.findChildViewById(rootView, id);
      if (scanTextHint == null) {
        break missingId;
      }

      id = R.id.scan_text_image;
      ImageView scanTextImage = ViewBindings.findChildViewById(rootView, id);
      if (scanTextImage == null) {
        break missingId;
      }

      id = R.id.scan_text_overlay;
      TextSelectionOverlayView scanTextOverlay = ViewBindings.findChildViewById(rootView, id);
      if (scanTextOverlay == null) {
        break missingId;
      }

      id = R.id.scan_text_page_label;
      TextView scanTextPageLabel = ViewBindings.findChildViewById(rootView, id);
      if (scanTextPageLabel == null) {
        break missingId;
      }

      id = R.id.scan_text_page_strip;
      RecyclerView scanTextPageStrip = ViewBindings.findChildViewById(rootView, id);
      if (scanTextPageStrip == null) {
        break missingId;
      }

      id = R.id.scan_text_primary;
      AppCompatButton scanTextPrimary = ViewBindings.findChildViewById(rootView, id);
      if (scanTextPrimary == null) {
        break missingId;
      }

      // A failed cast here throws ClassCastException rather than producing a missing-view report,
      // and only after the first seven lookups have succeeded.
      LinearLayout scanTextRoot = (LinearLayout) rootView;

      id = R.id.scan_text_secondary;
      AppCompatButton scanTextSecondary = ViewBindings.findChildViewById(rootView, id);
      if (scanTextSecondary == null) {
        break missingId;
      }

      id = R.id.scan_text_select_all;
      TextView scanTextSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (scanTextSelectAll == null) {
        break missingId;
      }

      id = R.id.scan_text_spinner;
      CircularProgressIndicator scanTextSpinner = ViewBindings.findChildViewById(rootView, id);
      if (scanTextSpinner == null) {
        break missingId;
      }

      id = R.id.scan_text_status;
      TextView scanTextStatus = ViewBindings.findChildViewById(rootView, id);
      if (scanTextStatus == null) {
        break missingId;
      }

      id = R.id.scan_text_title;
      TextView scanTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanTextTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found their views.
      return new ActivityScanTextBinding((LinearLayout) rootView, scanTextBack, scanTextHint,
          scanTextImage, scanTextOverlay, scanTextPageLabel, scanTextPageStrip, scanTextPrimary,
          scanTextRoot, scanTextSecondary, scanTextSelectAll, scanTextSpinner, scanTextStatus,
          scanTextTitle);
    }
    // id holds the id of the lookup that returned null, because each step assigns id before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Runs only if BindingFailure.fail returns instead of ending the call.
    return null;
  }
}
