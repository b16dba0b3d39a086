/*
 * Binds the calendar_day_view layout: a ConstraintLayout root holding a day TextView, a reminder
 * ImageView, and two plain Views with the ids contains_notes and is_today. inflate inflates the
 * layout and calls bind, and bind can also wrap an existing root. bind looks up the children in
 * order and stops at the first missing one. The root itself fills both rootView and
 * exFiveDayLayout.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class CalendarDayViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView calendarDayText;

  @NonNull
  public final ImageView calendarDayViewReminder;

  /**
   * Kept as a plain View with no cast, so a view of any type with this id is accepted.
   */
  @NonNull
  public final View containsNotes;

  @NonNull
  public final ConstraintLayout exFiveDayLayout;

  @NonNull
  public final View isToday;

  private CalendarDayViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calendarDayText, @NonNull ImageView calendarDayViewReminder,
      @NonNull View containsNotes, @NonNull ConstraintLayout exFiveDayLayout, @NonNull View isToday) {
    this.rootView = rootView;
    this.calendarDayText = calendarDayText;
    this.calendarDayViewReminder = calendarDayViewReminder;
    this.containsNotes = containsNotes;
    this.exFiveDayLayout = exFiveDayLayout;
    this.isToday = isToday;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarDayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarDayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but does not attach. Attaching is done below
    // by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.calendar_day_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarDayViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.calendarDayText;
      // The day text view is looked up first, so it is the one reported when several children are
      // missing.
      TextView calendarDayText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (calendarDayText == null) {
        break missingId;
      }

      id = R.id.calendar_day_view_reminder;
      ImageView calendarDayViewReminder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (calendarDayViewReminder == null) {
        break missingId;
      }

      id = R.id.contains_notes;
      View containsNotes = ViewBindings.findChildViewById(rootView, id);
      if (containsNotes == null) {
        break missingId;
      }

      // The root cast sits between lookups. With the first three children present but a root that
      // is not a ConstraintLayout, ClassCastException is thrown here before is_today is checked.
      ConstraintLayout exFiveDayLayout = (ConstraintLayout) rootView;

      id = R.id.is_today;
      // Like containsNotes, isToday is bound as a plain View, so any view type with this id
      // passes.
      View isToday = ViewBindings.findChildViewById(rootView, id);
      if (isToday == null) {
        break missingId;
      }

      // The root is passed as both rootView and exFiveDayLayout.
      return new CalendarDayViewBinding((ConstraintLayout) rootView, calendarDayText, calendarDayViewReminder, containsNotes, exFiveDayLayout, isToday);
    }
    // Reached only when a required child view is missing; id holds its resource id.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // Runs only if BindingFailure.fail returns normally.
    return null;
  }
}
