/*
 * Binds the dialog_scanner_bottom layout, whose root is a FrameLayout, into a holder of its clear
 * button, text input, input box, message, negative and positive buttons and title. Both inflate
 * overloads create the view tree and pass it to bind, which searches for all seven children in
 * order and constructs the holder only when every one is found. The first absent child stops the
 * search and its resource name goes into the failure message. No field other than the private
 * rootView refers to the root.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class DialogScannerBottomBinding {
  /**
   * Typed as FrameLayout, so bind's cast requires the layout's root to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton scannerDialogClear;

  @NonNull
  public final EditText scannerDialogInput;

  @NonNull
  public final LinearLayout scannerDialogInputBox;

  @NonNull
  public final TextView scannerDialogMessage;

  @NonNull
  public final AppCompatButton scannerDialogNegative;

  @NonNull
  public final AppCompatButton scannerDialogPositive;

  @NonNull
  public final TextView scannerDialogTitle;

  private DialogScannerBottomBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton scannerDialogClear, @NonNull EditText scannerDialogInput,
      @NonNull LinearLayout scannerDialogInputBox, @NonNull TextView scannerDialogMessage,
      @NonNull AppCompatButton scannerDialogNegative, @NonNull AppCompatButton scannerDialogPositive,
      @NonNull TextView scannerDialogTitle) {
    this.rootView = rootView;
    this.scannerDialogClear = scannerDialogClear;
    this.scannerDialogInput = scannerDialogInput;
    this.scannerDialogInputBox = scannerDialogInputBox;
    this.scannerDialogMessage = scannerDialogMessage;
    this.scannerDialogNegative = scannerDialogNegative;
    this.scannerDialogPositive = scannerDialogPositive;
    this.scannerDialogTitle = scannerDialogTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScannerBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScannerBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_scanner_bottom, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScannerBottomBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in the same order as the fields; a break at the fifth, for instance,
    // leaves id as R.id.scanner_dialog_negative.
    missingId: {
      id = R.id.scanner_dialog_clear;
      ImageButton scannerDialogClear = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (scannerDialogClear == null) {
        break missingId;
      }

      id = R.id.scanner_dialog_input;
      EditText scannerDialogInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (scannerDialogInput == null) {
        break missingId;
      }

      id = R.id.scanner_dialog_input_box;
      LinearLayout scannerDialogInputBox = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scannerDialogInputBox == null) {
        break missingId;
      }

      id = R.id.scanner_dialog_message;
      TextView scannerDialogMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scannerDialogMessage == null) {
        break missingId;
      }

      id = R.id.scanner_dialog_negative;
      // The cast is to AppCompatButton, so the view with this ID must be that class or a subclass
      // of it.
      AppCompatButton scannerDialogNegative =
          (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (scannerDialogNegative == null) {
        break missingId;
      }

      id = R.id.scanner_dialog_positive;
      AppCompatButton scannerDialogPositive =
          (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (scannerDialogPositive == null) {
        break missingId;
      }

      id = R.id.scanner_dialog_title;
      TextView scannerDialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scannerDialogTitle == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all seven children are found; a root of another type
      // throws ClassCastException here.
      return new DialogScannerBottomBinding((FrameLayout) rootView, scannerDialogClear,
          scannerDialogInput, scannerDialogInputBox, scannerDialogMessage, scannerDialogNegative,
          scannerDialogPositive, scannerDialogTitle);
    }
    // Reached only by a break; getResourceName gives the full name of the ID left in id, which is
    // appended to the failure message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
