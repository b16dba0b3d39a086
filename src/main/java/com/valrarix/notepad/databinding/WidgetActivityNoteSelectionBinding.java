/*
 * Binds the widget_activity_note_selection layout, a LinearLayout root containing a ListView, to
 * typed fields. Either inflate overload creates the view tree detached, optionally adds it to a
 * parent, and binds it. bind succeeds only when the ListView is present.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class WidgetActivityNoteSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView noteListView;

  private WidgetActivityNoteSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ListView noteListView) {
    this.rootView = rootView;
    this.noteListView = noteListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetActivityNoteSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetActivityNoteSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_activity_note_selection, parent, false);
    // addView is called on parent directly, so a true attachToParent needs a non-null parent. The
    // root's LayoutParams come from the inflate call above.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetActivityNoteSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.note_list_view;
      ListView noteListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (noteListView == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, or the view under note_list_view is not a ListView, a
      // cast throws ClassCastException instead of going through BindingFailure.
      return new WidgetActivityNoteSelectionBinding((LinearLayout) rootView, noteListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
