/*
 * Wraps the note_widget_text_row layout, whose FrameLayout root contains one required TextView
 * that bind finds by ID. inflate builds the view and passes it to bind. bind reports the view's
 * full resource name through BindingFailure when the TextView is absent, and otherwise returns an
 * instance that keeps the root for getRoot.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class NoteWidgetTextRowBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noteWidgetRowText;

  private NoteWidgetTextRowBinding(@NonNull final FrameLayout rootView,
      @NonNull final TextView noteWidgetRowText) {
    this.rootView = rootView;
    this.noteWidgetRowText = noteWidgetRowText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteWidgetTextRowBinding bind(@NonNull final View rootView) {
    final TextView noteWidgetRowText;
          // The lookup searches rootView's children and skips rootView itself, so the TextView
          // must be a descendant and not the root.
          int id = R.id.note_widget_row_text;
          noteWidgetRowText = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (noteWidgetRowText == null) {
                BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
          } else {
                return new NoteWidgetTextRowBinding((FrameLayout) rootView, noteWidgetRowText);
          }
    return null;
  }

  /**
   * parent is passed to the inflater only so it can build the root's layout params. The view
   * itself is added by addView when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static NoteWidgetTextRowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View view;
    view = inflater.inflate(R.layout.note_widget_text_row, parent, false);
    if (attachToParent) {
          parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static NoteWidgetTextRowBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

}
