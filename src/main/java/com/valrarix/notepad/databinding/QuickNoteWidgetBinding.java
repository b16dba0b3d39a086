/*
 * Binds the quick note widget layout: a card and a field container plus pencil, photo and voice
 * images under a FrameLayout root. The two inflate methods create the tree from the layout and
 * then call bind. bind resolves the five children by ID in declaration order and either returns a
 * fully populated instance or throws a NullPointerException naming the first ID not found. Callers
 * that already hold an inflated tree can call bind directly.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrarix.notepad.R;

public final class QuickNoteWidgetBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final LinearLayout quickNoteWidgetCard;

  @NonNull public final LinearLayout quickNoteWidgetField;

  @NonNull public final ImageView quickNoteWidgetPencil;

  @NonNull public final ImageView quickNoteWidgetPhoto;

  @NonNull public final ImageView quickNoteWidgetVoice;

  private QuickNoteWidgetBinding(
      @NonNull FrameLayout rootView,
      @NonNull LinearLayout quickNoteWidgetCard,
      @NonNull LinearLayout quickNoteWidgetField,
      @NonNull ImageView quickNoteWidgetPencil,
      @NonNull ImageView quickNoteWidgetPhoto,
      @NonNull ImageView quickNoteWidgetVoice) {
    this.rootView = rootView;
    this.quickNoteWidgetCard = quickNoteWidgetCard;
    this.quickNoteWidgetField = quickNoteWidgetField;
    this.quickNoteWidgetPencil = quickNoteWidgetPencil;
    this.quickNoteWidgetPhoto = quickNoteWidgetPhoto;
    this.quickNoteWidgetVoice = quickNoteWidgetVoice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickNoteWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickNoteWidgetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params; attachToParent is never forwarded to the
    // inflater, and attaching is done separately below so bind always receives the layout's root
    // itself.
    View root = inflater.inflate(R.layout.quick_note_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickNoteWidgetBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the error.
    int id;
    // Children are searched in a fixed order; if card and voice are both absent, the error names
    // quick_note_widget_card because the search stops at the first miss.
    missingId: {
      id = R.id.quick_note_widget_card;
      LinearLayout quickNoteWidgetCard = ViewBindings.findChildViewById(rootView, id);
      if (quickNoteWidgetCard == null) {
        break missingId;
      }

      id = R.id.quick_note_widget_field;
      LinearLayout quickNoteWidgetField = ViewBindings.findChildViewById(rootView, id);
      if (quickNoteWidgetField == null) {
        break missingId;
      }

      id = R.id.quick_note_widget_pencil;
      ImageView quickNoteWidgetPencil = ViewBindings.findChildViewById(rootView, id);
      if (quickNoteWidgetPencil == null) {
        break missingId;
      }

      id = R.id.quick_note_widget_photo;
      ImageView quickNoteWidgetPhoto = ViewBindings.findChildViewById(rootView, id);
      if (quickNoteWidgetPhoto == null) {
        break missingId;
      }

      id = R.id.quick_note_widget_voice;
      ImageView quickNoteWidgetVoice = ViewBindings.findChildViewById(rootView, id);
      if (quickNoteWidgetVoice == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null views; the root is cast here, so a
      // non-FrameLayout root fails with ClassCastException.
      return new QuickNoteWidgetBinding(
          (FrameLayout) rootView,
          quickNoteWidgetCard,
          quickNoteWidgetField,
          quickNoteWidgetPencil,
          quickNoteWidgetPhoto,
          quickNoteWidgetVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
