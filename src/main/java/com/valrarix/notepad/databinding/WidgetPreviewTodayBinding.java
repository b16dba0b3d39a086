/*
 * Binds the widget_preview_today layout, which pairs a date header of day-of-week, day-number and
 * month text views with a single note row, to typed public fields. inflate builds the tree and
 * passes it to bind, which looks up twelve required child ids in a fixed order and constructs the
 * binding only if all are found. Unlike a root-is-row layout, the root here is a LinearLayout and
 * the row is a separate RelativeLayout found beneath it. Fields are final, so one instance always
 * points at the same views it was built with.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class WidgetPreviewTodayBinding {
  private final LinearLayout rootView;

  public final RelativeLayout divider2;

  public final ImageView isList;

  public final RelativeLayout itemNoteDataContent;

  /**
   * A separate descendant of the root, not the root itself, because bind looks it up by id.
   */
  public final RelativeLayout rootItemRow;

  public final LinearLayout timeReminderLayout;

  public final TextView widgetItemBody;

  public final TextView widgetItemTime;

  public final TextView widgetItemTitle;

  public final LinearLayout widgetRowItem;

  public final TextView widgetTodayDayMonth;

  public final TextView widgetTodayDayNumber;

  public final TextView widgetTodayDayOfWeek;

  private WidgetPreviewTodayBinding(LinearLayout rootView,
      RelativeLayout divider2, ImageView isList,
      RelativeLayout itemNoteDataContent, RelativeLayout rootItemRow,
      LinearLayout timeReminderLayout, TextView widgetItemBody,
      TextView widgetItemTime, TextView widgetItemTitle,
      LinearLayout widgetRowItem, TextView widgetTodayDayMonth,
      TextView widgetTodayDayNumber, TextView widgetTodayDayOfWeek) {
    this.rootView = rootView;
    this.divider2 = divider2;
    this.isList = isList;
    this.itemNoteDataContent = itemNoteDataContent;
    this.rootItemRow = rootItemRow;
    this.timeReminderLayout = timeReminderLayout;
    this.widgetItemBody = widgetItemBody;
    this.widgetItemTime = widgetItemTime;
    this.widgetItemTitle = widgetItemTitle;
    this.widgetRowItem = widgetRowItem;
    this.widgetTodayDayMonth = widgetTodayDayMonth;
    this.widgetTodayDayNumber = widgetTodayDayNumber;
    this.widgetTodayDayOfWeek = widgetTodayDayOfWeek;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, so the result is detached and lacks parent-supplied layout
   * params.
   */
  public static WidgetPreviewTodayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetPreviewTodayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; adding happens below and
    // fails if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.widget_preview_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in declaration order starting with divider2, and each uses
   * ViewBindings.findChildViewById, which searches only beneath the root. A view carrying one of
   * these ids but of another class throws ClassCastException instead of failing as missing.
   */
  public static WidgetPreviewTodayBinding bind(View rootView) {
    // Reassigned before every lookup, so after a break it holds the first id that came back null.
    int id;
    missingId: {
      id = R.id.divider2;
      RelativeLayout divider2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.is_list;
      ImageView isList = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (isList == null) {
        break missingId;
      }

      id = R.id.item_note_data_content;
      RelativeLayout itemNoteDataContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemNoteDataContent == null) {
        break missingId;
      }

      // Looked up by id, unlike the root: the row must be a RelativeLayout nested somewhere under
      // the root.
      id = R.id.root_item_row;
      RelativeLayout rootItemRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootItemRow == null) {
        break missingId;
      }

      id = R.id.time_reminder_layout;
      LinearLayout timeReminderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeReminderLayout == null) {
        break missingId;
      }

      id = R.id.widget_item_body;
      TextView widgetItemBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetItemBody == null) {
        break missingId;
      }

      id = R.id.widget_item_time;
      TextView widgetItemTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetItemTime == null) {
        break missingId;
      }

      id = R.id.widget_item_title;
      TextView widgetItemTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetItemTitle == null) {
        break missingId;
      }

      id = R.id.widget_row_item;
      LinearLayout widgetRowItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetRowItem == null) {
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

      // The root is cast only here, after every child was found; a non-LinearLayout root therefore
      // throws ClassCastException only when all twelve ids are present.
      return new WidgetPreviewTodayBinding((LinearLayout) rootView, divider2, isList,
          itemNoteDataContent, rootItemRow, timeReminderLayout, widgetItemBody, widgetItemTime,
          widgetItemTitle, widgetRowItem, widgetTodayDayMonth, widgetTodayDayNumber,
          widgetTodayDayOfWeek);
    }
    // Example: if only widget_today_day_month is missing, the first nine lookups succeed, id stays
    // at R.id.widget_today_day_month, and the two remaining date lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only when BindingFailure.fail returns instead of throwing; bind then yields null.
    return null;
  }
}
