/*
 * Binds the calendar_header layout, whose FrameLayout root contains a child with the id
 * legendLayout. That child is exposed as a CalendarDayLegendBinding rather than as a raw view.
 * inflate inflates the layout and calls bind, which finds the child by id and hands it to
 * CalendarDayLegendBinding.bind.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class CalendarHeaderBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding built from the legendLayout child. Its views are reached through this
   * object's fields.
   */
  @NonNull
  public final CalendarDayLegendBinding legendLayout;

  private CalendarHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull CalendarDayLegendBinding legendLayout) {
    this.rootView = rootView;
    this.legendLayout = legendLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.legendLayout;
      // Only the presence of the legendLayout id is checked here. The child is looked up as a
      // plain View, with no cast.
      View legendLayout = ViewBindings.findChildViewById(rootView, id);
      if (legendLayout == null) {
        break missingId;
      }

      // The found child becomes the root passed to CalendarDayLegendBinding.bind. How that child's
      // own contents are checked is left to that class.
      CalendarDayLegendBinding binding_legendLayout = CalendarDayLegendBinding.bind(legendLayout);

      // The FrameLayout cast happens only after the nested binding is built.
      return new CalendarHeaderBinding((FrameLayout) rootView, binding_legendLayout);
    }
    // Reached only when a required child view is missing; id holds its resource id.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // Runs only if BindingFailure.fail returns normally.
    return null;
  }
}
