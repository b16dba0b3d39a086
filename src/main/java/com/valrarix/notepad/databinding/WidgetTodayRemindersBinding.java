/*
 * Binds the full today-reminders widget layout: two image views, a RelativeLayout, a list view and
 * three date text views. The inflate overloads create the views and delegate to bind, which looks
 * up the seven children one by one in declaration order and builds the holder only when all of
 * them exist. When one is missing, the search stops at that id, its resource name goes into the
 * failure message through BindingFailure.fail, and null is returned after that call. Compared with
 * the mini variant, this layout adds the two image views and the RelativeLayout.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class WidgetTodayRemindersBinding {
  /**
   * Private; getRoot exposes it, and bind obtains it by casting the view it was given.
   */
  private final LinearLayout rootView;

  public final ImageView buttonBackDate;

  public final ImageView buttonNextDate;

  /**
   * Typed as RelativeLayout, so the view with this id must be that class or a subclass, or the
   * cast in bind fails.
   */
  public final RelativeLayout divider2;

  public final ListView widgetListView;

  public final TextView widgetTodayDayMonth;

  public final TextView widgetTodayDayNumber;

  public final TextView widgetTodayDayOfWeek;

  private WidgetTodayRemindersBinding(LinearLayout rootView,
      ImageView buttonBackDate, ImageView buttonNextDate,
      RelativeLayout divider2, ListView widgetListView,
      TextView widgetTodayDayMonth, TextView widgetTodayDayNumber,
      TextView widgetTodayDayOfWeek) {
    this.rootView = rootView;
    this.buttonBackDate = buttonBackDate;
    this.buttonNextDate = buttonNextDate;
    this.divider2 = divider2;
    this.widgetListView = widgetListView;
    this.widgetTodayDayMonth = widgetTodayDayMonth;
    this.widgetTodayDayNumber = widgetTodayDayNumber;
    this.widgetTodayDayOfWeek = widgetTodayDayOfWeek;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static WidgetTodayRemindersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetTodayRemindersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Calling with attachToParent true and a null parent reaches parent.addView on null; pass a
    // parent whenever attaching.
    View root = inflater.inflate(R.layout.widget_today_reminders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetTodayRemindersBinding bind(View rootView) {
    // Leaves the block at the first missing child view; id then holds the one to report.
    int id;
    missingId: {
      id = R.id.button_back_date;
      ImageView buttonBackDate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonBackDate == null) {
        break missingId;
      }

      id = R.id.button_next_date;
      ImageView buttonNextDate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonNextDate == null) {
        break missingId;
      }

      id = R.id.divider2;
      RelativeLayout divider2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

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

      return new WidgetTodayRemindersBinding((LinearLayout) rootView, buttonBackDate, buttonNextDate,
          divider2, widgetListView, widgetTodayDayMonth, widgetTodayDayNumber, widgetTodayDayOfWeek);
    }
    // Example: if button_next_date is absent, id still holds that value after the break, so the
    // message ends with its resource name even though the later ids were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
