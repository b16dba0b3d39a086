/*
 * Exposes the photo and voice images of the quick note widget column layout, under a FrameLayout
 * root. inflate builds the tree and hands it to bind. bind finds the photo first and then the
 * voice image, throwing a NullPointerException that names the first missing ID, so a returned
 * instance never holds a null view.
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
import androidx.viewbinding.ViewBindings;

import com.valrarix.notepad.R;

public final class QuickNoteWidgetColumnBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final ImageView quickNoteWidgetPhoto;

  @NonNull public final ImageView quickNoteWidgetVoice;

  private QuickNoteWidgetColumnBinding(
      @NonNull FrameLayout rootView,
      @NonNull ImageView quickNoteWidgetPhoto,
      @NonNull ImageView quickNoteWidgetVoice) {
    this.rootView = rootView;
    this.quickNoteWidgetPhoto = quickNoteWidgetPhoto;
    this.quickNoteWidgetVoice = quickNoteWidgetVoice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickNoteWidgetColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickNoteWidgetColumnBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with true would return the parent instead of the inflated root, so false is passed
    // and attaching is done by hand below; a null parent with attachToParent true throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.quick_note_widget_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickNoteWidgetColumnBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the error.
    int id;
    // If both images are missing, the photo lookup fails first and the message names
    // quick_note_widget_photo.
    missingId: {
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

      // Both lookups succeeded; the root cast is the last step that can still fail.
      return new QuickNoteWidgetColumnBinding(
          (FrameLayout) rootView, quickNoteWidgetPhoto, quickNoteWidgetVoice);
    }
    // E.g. "com.valrarix.notepad:id/quick_note_widget_voice" when just the voice image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
