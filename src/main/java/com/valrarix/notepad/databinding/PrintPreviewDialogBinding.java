/*
 * Holds typed references to every view in the print preview dialog layout: root and zone frames, a
 * content column with its page list, a progress indicator, a message block with title and text, a
 * paper size row with a radio group and three buttons, and the action, close, save-as-PDF and
 * indicator views. inflate builds the tree from the layout and delegates to bind. bind looks up
 * each required view by ID in a fixed order and aborts with a NullPointerException naming the
 * first one absent. Because no field is reassigned and bind constructs only after every lookup
 * succeeds, a caller can use any field without null checks.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrarix.notepad.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class PrintPreviewDialogBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final AppCompatButton printPreviewAction;

  @NonNull public final ImageButton printPreviewClose;

  @NonNull public final LinearLayout printPreviewContent;

  @NonNull public final TextView printPreviewIndicator;

  @NonNull public final LinearLayout printPreviewMessage;

  @NonNull public final TextView printPreviewMessageText;

  @NonNull public final TextView printPreviewMessageTitle;

  @NonNull public final RecyclerView printPreviewPages;

  @NonNull public final CircularProgressIndicator printPreviewProgress;

  /**
   * Same object as rootView: the root is cast rather than searched by ID, so getRoot and this
   * field always refer to one view.
   */
  @NonNull public final FrameLayout printPreviewRoot;

  @NonNull public final TextView printPreviewSavePdf;

  @NonNull public final TextView printPreviewSizeLabel;

  @NonNull public final RadioButton printPreviewSizeLarge;

  @NonNull public final RadioButton printPreviewSizeMedium;

  @NonNull public final LinearLayout printPreviewSizeRow;

  @NonNull public final RadioButton printPreviewSizeSmall;

  /**
   * Group holding the size buttons; each button is found on its own by ID, so bind needs it only
   * somewhere under the root, not necessarily inside this group.
   */
  @NonNull public final RadioGroup printPreviewSizes;

  @NonNull public final FrameLayout printPreviewZone;

  /**
   * Stores references only; being private, it is reached just through bind, which has already
   * checked every argument for null.
   */
  private PrintPreviewDialogBinding(
      @NonNull FrameLayout rootView,
      @NonNull AppCompatButton printPreviewAction,
      @NonNull ImageButton printPreviewClose,
      @NonNull LinearLayout printPreviewContent,
      @NonNull TextView printPreviewIndicator,
      @NonNull LinearLayout printPreviewMessage,
      @NonNull TextView printPreviewMessageText,
      @NonNull TextView printPreviewMessageTitle,
      @NonNull RecyclerView printPreviewPages,
      @NonNull CircularProgressIndicator printPreviewProgress,
      @NonNull FrameLayout printPreviewRoot,
      @NonNull TextView printPreviewSavePdf,
      @NonNull TextView printPreviewSizeLabel,
      @NonNull RadioButton printPreviewSizeLarge,
      @NonNull RadioButton printPreviewSizeMedium,
      @NonNull LinearLayout printPreviewSizeRow,
      @NonNull RadioButton printPreviewSizeSmall,
      @NonNull RadioGroup printPreviewSizes,
      @NonNull FrameLayout printPreviewZone) {
    this.rootView = rootView;
    this.printPreviewAction = printPreviewAction;
    this.printPreviewClose = printPreviewClose;
    this.printPreviewContent = printPreviewContent;
    this.printPreviewIndicator = printPreviewIndicator;
    this.printPreviewMessage = printPreviewMessage;
    this.printPreviewMessageText = printPreviewMessageText;
    this.printPreviewMessageTitle = printPreviewMessageTitle;
    this.printPreviewPages = printPreviewPages;
    this.printPreviewProgress = printPreviewProgress;
    this.printPreviewRoot = printPreviewRoot;
    this.printPreviewSavePdf = printPreviewSavePdf;
    this.printPreviewSizeLabel = printPreviewSizeLabel;
    this.printPreviewSizeLarge = printPreviewSizeLarge;
    this.printPreviewSizeMedium = printPreviewSizeMedium;
    this.printPreviewSizeRow = printPreviewSizeRow;
    this.printPreviewSizeSmall = printPreviewSizeSmall;
    this.printPreviewSizes = printPreviewSizes;
    this.printPreviewZone = printPreviewZone;
  }

  /**
   * Returns the view bind received, typed as FrameLayout because bind casts it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintPreviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintPreviewDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true would make the inflater return the parent instead of the inflated root, so
    // false is passed and attaching is done below; bind therefore always receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.print_preview_dialog, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintPreviewDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the error.
    int id;
    // Labelled block: each failed lookup breaks straight to the error code below with id still
    // holding the ID just tried, so later views are not searched. For example, if
    // print_preview_pages is absent, the seven views before it are found, the search stops there,
    // and the message names print_preview_pages even when print_preview_zone is also missing.
    missingId: {
      id = R.id.print_preview_action;
      AppCompatButton printPreviewAction = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewAction == null) {
        break missingId;
      }

      id = R.id.print_preview_close;
      ImageButton printPreviewClose = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewClose == null) {
        break missingId;
      }

      id = R.id.print_preview_content;
      LinearLayout printPreviewContent = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewContent == null) {
        break missingId;
      }

      id = R.id.print_preview_indicator;
      TextView printPreviewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewIndicator == null) {
        break missingId;
      }

      id = R.id.print_preview_message;
      LinearLayout printPreviewMessage = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewMessage == null) {
        break missingId;
      }

      id = R.id.print_preview_message_text;
      TextView printPreviewMessageText = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewMessageText == null) {
        break missingId;
      }

      id = R.id.print_preview_message_title;
      TextView printPreviewMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewMessageTitle == null) {
        break missingId;
      }

      id = R.id.print_preview_pages;
      RecyclerView printPreviewPages = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewPages == null) {
        break missingId;
      }

      id = R.id.print_preview_progress;
      CircularProgressIndicator printPreviewProgress =
          ViewBindings.findChildViewById(rootView, id);
      if (printPreviewProgress == null) {
        break missingId;
      }

      // The root is not looked up by ID; casting it here means a root that is not a FrameLayout
      // fails with ClassCastException before the remaining lookups run, rather than with the
      // missing-view error.
      FrameLayout printPreviewRoot = (FrameLayout) rootView;

      id = R.id.print_preview_save_pdf;
      TextView printPreviewSavePdf = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewSavePdf == null) {
        break missingId;
      }

      id = R.id.print_preview_size_label;
      TextView printPreviewSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewSizeLabel == null) {
        break missingId;
      }

      id = R.id.print_preview_size_large;
      RadioButton printPreviewSizeLarge = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewSizeLarge == null) {
        break missingId;
      }

      id = R.id.print_preview_size_medium;
      RadioButton printPreviewSizeMedium = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewSizeMedium == null) {
        break missingId;
      }

      id = R.id.print_preview_size_row;
      LinearLayout printPreviewSizeRow = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewSizeRow == null) {
        break missingId;
      }

      id = R.id.print_preview_size_small;
      RadioButton printPreviewSizeSmall = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewSizeSmall == null) {
        break missingId;
      }

      id = R.id.print_preview_sizes;
      RadioGroup printPreviewSizes = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewSizes == null) {
        break missingId;
      }

      id = R.id.print_preview_zone;
      // Last required view; only after it is found does control reach the constructor.
      FrameLayout printPreviewZone = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewZone == null) {
        break missingId;
      }

      // rootView is cast a second time; it is the same object as printPreviewRoot, so both fields
      // hold one view.
      return new PrintPreviewDialogBinding(
          (FrameLayout) rootView,
          printPreviewAction,
          printPreviewClose,
          printPreviewContent,
          printPreviewIndicator,
          printPreviewMessage,
          printPreviewMessageText,
          printPreviewMessageTitle,
          printPreviewPages,
          printPreviewProgress,
          printPreviewRoot,
          printPreviewSavePdf,
          printPreviewSizeLabel,
          printPreviewSizeLarge,
          printPreviewSizeMedium,
          printPreviewSizeRow,
          printPreviewSizeSmall,
          printPreviewSizes,
          printPreviewZone);
    }
    // Resolves the failed ID to "package:id/name", e.g.
    // "com.valrarix.notepad:id/print_preview_zone". Callers that want to handle a missing view must
    // catch NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
