/*
 * Holds typed references to the views of the note_widget_table_row layout: a FrameLayout root,
 * four TextView cells and a LinearLayout row. Callers either call inflate, which creates the view
 * and hands it to bind, or call bind directly on a view that is already inflated. bind looks up
 * each child by resource ID in a fixed order and builds the instance only when all five are found.
 * The fields are final and set once, and getRoot returns the same root view that was given to
 * bind.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class NoteWidgetTableRowBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noteWidgetCell1;

  @NonNull
  public final TextView noteWidgetCell2;

  @NonNull
  public final TextView noteWidgetCell3;

  @NonNull
  public final TextView noteWidgetCell4;

  @NonNull
  public final LinearLayout noteWidgetRow;

  /**
   * The constructor is private, so every instance comes from bind, which creates one only after
   * each of the five children has been found.
   */
  private NoteWidgetTableRowBinding(@NonNull final FrameLayout rootView,
      @NonNull final TextView noteWidgetCell1, @NonNull final TextView noteWidgetCell2,
      @NonNull final TextView noteWidgetCell3, @NonNull final TextView noteWidgetCell4,
      @NonNull final LinearLayout noteWidgetRow) {
    this.rootView = rootView;
    this.noteWidgetCell1 = noteWidgetCell1;
    this.noteWidgetCell2 = noteWidgetCell2;
    this.noteWidgetCell3 = noteWidgetCell3;
    this.noteWidgetCell4 = noteWidgetCell4;
    this.noteWidgetRow = noteWidgetRow;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Searches the descendants of rootView with ViewBindings.findChildViewById in the order cell 1,
   * cell 2, cell 3, cell 4, then row. That search looks at the children and not at rootView
   * itself. The first ID that is not found stops the chain, so if cells 2 and 4 were both absent,
   * only cell 2 is reported and cells 3 and 4 are never searched.
   */
  @NonNull
  public static NoteWidgetTableRowBinding bind(@NonNull final View rootView) {
    final TextView noteWidgetCell1;
    final TextView noteWidgetCell2;
    final TextView noteWidgetCell3;
    final TextView noteWidgetCell4;
    final LinearLayout noteWidgetRow;
          // id is overwritten before each lookup, so at any failure it holds the ID that was just
          // searched. getResourceName turns it into the full package:id/entry form, for example
          // ending in id/note_widget_cell_1 when the first cell is missing.
          int id = R.id.note_widget_cell_1;
          noteWidgetCell1 = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (noteWidgetCell1 != null) {
                id = R.id.note_widget_cell_2;
                noteWidgetCell2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (noteWidgetCell2 != null) {
                      id = R.id.note_widget_cell_3;
                      noteWidgetCell3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                      if (noteWidgetCell3 != null) {
                            id = R.id.note_widget_cell_4;
                            noteWidgetCell4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (noteWidgetCell4 != null) {
                                  id = R.id.note_widget_row;
                                  noteWidgetRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                  if (noteWidgetRow == null) {
                                      BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                                  } else {
                                      // The root is cast to FrameLayout only after all children
                                      // are found, so a root of any other type throws
                                      // ClassCastException at this point.
                                      return new NoteWidgetTableRowBinding((FrameLayout) rootView, noteWidgetCell1, noteWidgetCell2, noteWidgetCell3, noteWidgetCell4, noteWidgetRow);
                                  }
                            } else {
                                  BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                            }
                      } else {
                            BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                      }
                } else {
                      BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                }
          } else {
                BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
          }
    return null;
  }

  /**
   * Inflates with attachToParent false even when attaching. This lets the inflater use parent to
   * build the root's layout params without adding the view, and addView then attaches it.
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static NoteWidgetTableRowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View view;
    view = inflater.inflate(R.layout.note_widget_table_row, parent, false);
    if (attachToParent) {
          parent.addView(view);
    }
    // bind runs after addView, so the view is already in parent when its children are checked.
    return bind(view);
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params, and the view
   * stays detached.
   */
  @NonNull
  public static NoteWidgetTableRowBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

}
