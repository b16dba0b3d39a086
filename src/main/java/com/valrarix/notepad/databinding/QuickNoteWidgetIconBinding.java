/*
 * Binds the quick note widget icon layout, whose single required child is an image under a
 * FrameLayout root. inflate creates the tree and calls bind, which looks the image up by ID and
 * throws a NullPointerException naming that ID if it is absent.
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

public final class QuickNoteWidgetIconBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  /**
   * Typed as ImageView here, while QuickNoteWidgetBinding and QuickNoteWidgetLineBinding bind the
   * same ID to a LinearLayout. A view of another type under this ID in this layout fails with
   * ClassCastException at the lookup's assignment in bind.
   */
  @NonNull public final ImageView quickNoteWidgetCard;

  private QuickNoteWidgetIconBinding(
      @NonNull FrameLayout rootView, @NonNull ImageView quickNoteWidgetCard) {
    this.rootView = rootView;
    this.quickNoteWidgetCard = quickNoteWidgetCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickNoteWidgetIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickNoteWidgetIconBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_note_widget_icon, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickNoteWidgetIconBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.quick_note_widget_card;
      ImageView quickNoteWidgetCard = ViewBindings.findChildViewById(rootView, id);
      if (quickNoteWidgetCard == null) {
        break missingId;
      }

      return new QuickNoteWidgetIconBinding((FrameLayout) rootView, quickNoteWidgetCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
