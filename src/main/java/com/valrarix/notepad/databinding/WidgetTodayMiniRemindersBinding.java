/*
 * Binds the compact today-reminders widget layout: a list view plus three text views for month,
 * day number and weekday. Control runs from either inflate overload into bind, which resolves the
 * four children in a fixed order. The first absent id stops the search and is turned into a
 * resource name for the failure message, so with two missing views only the earlier one in that
 * order is reported. A successful call yields a holder whose fields never change.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class WidgetTodayMiniRemindersBinding {
  private final LinearLayout rootView;

  /**
   * Found by the id widget_list_view, the same id the full today-reminders binding looks up.
   */
  public final ListView widgetListView;

  public final TextView widgetTodayDayMonth;

  public final TextView widgetTodayDayNumber;

  public final TextView widgetTodayDayOfWeek;

  private WidgetTodayMiniRemindersBinding(LinearLayout rootView,
      ListView widgetListView, TextView widgetTodayDayMonth,
      TextView widgetTodayDayNumber, TextView widgetTodayDayOfWeek) {
    this.rootView = rootView;
    this.widgetListView = widgetListView;
    this.widgetTodayDayMonth = widgetTodayDayMonth;
    this.widgetTodayDayNumber = widgetTodayDayNumber;
    this.widgetTodayDayOfWeek = widgetTodayDayOfWeek;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static WidgetTodayMiniRemindersBinding inflate(LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  public static WidgetTodayMiniRemindersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_today_mini_reminders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetTodayMiniRemindersBinding bind(View rootView) {
    // Leaves the block at the first missing child view; id then holds the one to report.
    int id;
    missingId: {
      id = R.id.widget_list_view;
      ListView widgetListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (widgetListView == null) {
        break missingId;
      }

      id = R.id.widget_today_day_month;
      TextView widgetTodayDayMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetTodayDayMonth == null) {
        break missingId;
      }

      id = R.id.widget_today_day_number;
      TextView widgetTodayDayNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetTodayDayNumber == null) {
        break missingId;
      }

      id = R.id.widget_today_day_of_week;
      TextView widgetTodayDayOfWeek = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetTodayDayOfWeek == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root of any other view type fails here with
      // ClassCastException instead of a missing-id report.
      return new WidgetTodayMiniRemindersBinding((LinearLayout) rootView, widgetListView,
          widgetTodayDayMonth, widgetTodayDayNumber, widgetTodayDayOfWeek);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
