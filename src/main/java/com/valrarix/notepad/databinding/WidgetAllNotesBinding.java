/*
 * Binds the widget_all_notes layout: a LinearLayout root and the ListView widget_list_view inside
 * it. Both inflate overloads end in bind, which looks up the ListView by id. It returns a binding
 * holding the root and the list, or reports the missing id and yields null if BindingFailure.fail
 * returns.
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

public final class WidgetAllNotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView widgetListView;

  private WidgetAllNotesBinding(@NonNull LinearLayout rootView, @NonNull ListView widgetListView) {
    this.rootView = rootView;
    this.widgetListView = widgetListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAllNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAllNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams suited to parent.
    // With parent null, as from the one-argument overload, the root gets no parent-derived params.
    View root = inflater.inflate(R.layout.widget_all_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAllNotesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.widget_list_view;
      ListView widgetListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (widgetListView == null) {
        break missingId;
      }

      return new WidgetAllNotesBinding((LinearLayout) rootView, widgetListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
