/*
 * Turns an inflated widget_item_today_reminders view into one object whose public fields point at
 * its title, body, time, list icon and container children. inflate creates the tree and passes it
 * to bind. bind searches for the required ids one by one and constructs the binding only when
 * every lookup succeeds. The RelativeLayout root serves as both the value returned by getRoot and
 * the rootItemRow field. Instances are immutable after construction, so a later change to the view
 * tree is not reflected in the fields.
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

public final class WidgetItemTodayRemindersBinding {
  private final RelativeLayout rootView;

  public final ImageView isList;

  public final RelativeLayout itemNoteDataContent;

  public final RelativeLayout rootItemRow;

  public final LinearLayout timeReminderLayout;

  public final TextView widgetItemBody;

  public final TextView widgetItemTime;

  public final TextView widgetItemTitle;

  public final LinearLayout widgetRowItem;

  private WidgetItemTodayRemindersBinding(RelativeLayout rootView,
      ImageView isList, RelativeLayout itemNoteDataContent,
      RelativeLayout rootItemRow, LinearLayout timeReminderLayout,
      TextView widgetItemBody, TextView widgetItemTime,
      TextView widgetItemTitle, LinearLayout widgetRowItem) {
    this.rootView = rootView;
    this.isList = isList;
    this.itemNoteDataContent = itemNoteDataContent;
    this.rootItemRow = rootItemRow;
    this.timeReminderLayout = timeReminderLayout;
    this.widgetItemBody = widgetItemBody;
    this.widgetItemTime = widgetItemTime;
    this.widgetItemTitle = widgetItemTitle;
    this.widgetRowItem = widgetRowItem;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no container; the result is detached and has no parent-supplied
   * layout params.
   */
  public static WidgetItemTodayRemindersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetItemTodayRemindersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the view, so attachToParent alone
    // decides whether it is added; a null parent combined with attachToParent true fails in
    // addView.
    View root = inflater.inflate(R.layout.widget_item_today_reminders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go through ViewBindings.findChildViewById, which looks only below the given root. A
   * view that has the right id but the wrong class throws ClassCastException rather than taking
   * the missing-id path.
   */
  public static WidgetItemTodayRemindersBinding bind(View rootView) {
    // Updated before each lookup, so the failure path reports exactly the id whose lookup returned
    // null.
    int id;
    missingId: {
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

      // No lookup happens for the row, because it is the root; a root that is not a RelativeLayout
      // throws ClassCastException.
      RelativeLayout rootItemRow = (RelativeLayout) rootView;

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

      // The same root object is passed as rootView and as rootItemRow.
      return new WidgetItemTodayRemindersBinding(rootItemRow, isList,
          itemNoteDataContent, rootItemRow, timeReminderLayout, widgetItemBody, widgetItemTime,
          widgetItemTitle, widgetRowItem);
    }
    // Example: if widget_row_item is the only missing child, all earlier lookups succeed, id is
    // left at R.id.widget_row_item, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Only reached if BindingFailure.fail does not throw, in which case bind returns null.
    return null;
  }
}
