/*
 * Binds the quick note input layout: an editable text field and a card frame under a FrameLayout
 * root that is also exposed under its own name. inflate builds the tree and defers to bind. bind
 * finds the text field and then the card by ID, failing with a NullPointerException that names the
 * first missing one.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrarix.notepad.R;

public final class QuickNoteWidgetInputBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final EditText quickNoteWidgetInput;

  @NonNull public final FrameLayout quickNoteWidgetInputCard;

  /**
   * Same object as rootView and the value getRoot returns.
   */
  @NonNull public final FrameLayout quickNoteWidgetInputRoot;

  private QuickNoteWidgetInputBinding(
      @NonNull FrameLayout rootView,
      @NonNull EditText quickNoteWidgetInput,
      @NonNull FrameLayout quickNoteWidgetInputCard,
      @NonNull FrameLayout quickNoteWidgetInputRoot) {
    this.rootView = rootView;
    this.quickNoteWidgetInput = quickNoteWidgetInput;
    this.quickNoteWidgetInputCard = quickNoteWidgetInputCard;
    this.quickNoteWidgetInputRoot = quickNoteWidgetInputRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickNoteWidgetInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickNoteWidgetInputBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching happens below when requested.
    View root = inflater.inflate(R.layout.quick_note_widget_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickNoteWidgetInputBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the error.
    int id;
    // Only the text field and the card are searched; the root needs no lookup, so the error can
    // only name quick_note_widget_input or quick_note_widget_input_card.
    missingId: {
      id = R.id.quick_note_widget_input;
      EditText quickNoteWidgetInput = ViewBindings.findChildViewById(rootView, id);
      if (quickNoteWidgetInput == null) {
        break missingId;
      }

      id = R.id.quick_note_widget_input_card;
      FrameLayout quickNoteWidgetInputCard = ViewBindings.findChildViewById(rootView, id);
      if (quickNoteWidgetInputCard == null) {
        break missingId;
      }

      // A cast of the root, not a lookup; a root that is not a FrameLayout throws
      // ClassCastException here after both children were found.
      FrameLayout quickNoteWidgetInputRoot = (FrameLayout) rootView;

      return new QuickNoteWidgetInputBinding(
          (FrameLayout) rootView,
          quickNoteWidgetInput,
          quickNoteWidgetInputCard,
          quickNoteWidgetInputRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
