/*
 * Binds the quick note widget line layout: a card and a field container with photo and voice
 * images under a FrameLayout root, with no pencil image among its required views. inflate creates
 * the tree and delegates to bind. bind checks the four children in declaration order and either
 * builds the instance or throws a NullPointerException naming the first absent ID.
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

public final class QuickNoteWidgetLineBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  /**
   * LinearLayout here, while QuickNoteWidgetIconBinding binds the same ID to an ImageView; each
   * layout must give the ID the view type its binding expects.
   */
  @NonNull public final LinearLayout quickNoteWidgetCard;

  @NonNull public final LinearLayout quickNoteWidgetField;

  @NonNull public final ImageView quickNoteWidgetPhoto;

  @NonNull public final ImageView quickNoteWidgetVoice;

  private QuickNoteWidgetLineBinding(
      @NonNull FrameLayout rootView,
      @NonNull LinearLayout quickNoteWidgetCard,
      @NonNull LinearLayout quickNoteWidgetField,
      @NonNull ImageView quickNoteWidgetPhoto,
      @NonNull ImageView quickNoteWidgetVoice) {
    this.rootView = rootView;
    this.quickNoteWidgetCard = quickNoteWidgetCard;
    this.quickNoteWidgetField = quickNoteWidgetField;
    this.quickNoteWidgetPhoto = quickNoteWidgetPhoto;
    this.quickNoteWidgetVoice = quickNoteWidgetVoice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickNoteWidgetLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickNoteWidgetLineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and makes it return the new root; the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.quick_note_widget_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickNoteWidgetLineBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the error.
    int id;
    // For instance, with only quick_note_widget_photo missing, card and field are found, the photo
    // lookup fails, voice is never searched, and the message names the photo ID.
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

      // All four lookups succeeded; the root cast is the only remaining failure point.
      return new QuickNoteWidgetLineBinding(
          (FrameLayout) rootView,
          quickNoteWidgetCard,
          quickNoteWidgetField,
          quickNoteWidgetPhoto,
          quickNoteWidgetVoice);
    }
    // getResourceName turns the saved id into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
