/*
 * Holds typed references to the three text views of the single-note widget layout. inflate builds
 * the view tree and hands it to bind, which checks the content, title and note-text ids in that
 * order and either returns a holder or reports the first id it could not find. The root must be a
 * LinearLayout for the final cast to succeed.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class WidgetSingleNoteBinding {
  private final LinearLayout rootView;

  public final TextView singleWidgetNoteContent;

  public final TextView singleWidgetNoteTitle;

  public final TextView widgetNoteText;

  private WidgetSingleNoteBinding(LinearLayout rootView,
      TextView singleWidgetNoteContent, TextView singleWidgetNoteTitle,
      TextView widgetNoteText) {
    this.rootView = rootView;
    this.singleWidgetNoteContent = singleWidgetNoteContent;
    this.singleWidgetNoteTitle = singleWidgetNoteTitle;
    this.widgetNoteText = widgetNoteText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static WidgetSingleNoteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetSingleNoteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Giving the parent only for layout params and attaching by hand keeps bind working on the
    // inflated layout root itself.
    View root = inflater.inflate(R.layout.widget_single_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetSingleNoteBinding bind(View rootView) {
    // Leaves the block at the first missing child view; id then holds the one to report.
    int id;
    missingId: {
      id = R.id.single_widget_note_content;
      TextView singleWidgetNoteContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (singleWidgetNoteContent == null) {
        break missingId;
      }

      id = R.id.single_widget_note_title;
      TextView singleWidgetNoteTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (singleWidgetNoteTitle == null) {
        break missingId;
      }

      id = R.id.widget_note_text;
      TextView widgetNoteText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetNoteText == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null, so every public field of the holder
      // is set.
      return new WidgetSingleNoteBinding((LinearLayout) rootView, singleWidgetNoteContent,
          singleWidgetNoteTitle, widgetNoteText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only after the failure report; callers of bind get null here if BindingFailure.fail
    // returns normally.
    return null;
  }
}
