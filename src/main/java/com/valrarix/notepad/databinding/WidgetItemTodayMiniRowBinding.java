/*
 * Binds the widget_item_today_mini_row layout's child views to typed public fields, so callers can
 * read them without looking each one up again. A caller either uses inflate, which builds the view
 * tree and passes it to bind, or hands an already inflated view straight to bind. bind checks each
 * required child in a fixed order and either returns one instance holding all of them or stops at
 * the first id it cannot find. The root must be a RelativeLayout, and it is exposed through both
 * getRoot and the rootItemRow field.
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

public final class WidgetItemTodayMiniRowBinding {
  private final RelativeLayout rootView;

  public final ImageView isList;

  public final RelativeLayout itemNoteDataContent;

  public final RelativeLayout rootItemRow;

  public final LinearLayout timeReminderLayout;

  public final TextView widgetItemBody;

  public final TextView widgetItemTime;

  public final TextView widgetItemTitle;

  public final LinearLayout widgetRowItem;

  private WidgetItemTodayMiniRowBinding(RelativeLayout rootView,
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
   * Passes no parent, so the inflated root gets no layout params from a container and is not
   * attached to anything.
   */
  public static WidgetItemTodayMiniRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetItemTodayMiniRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false, so a parent only supplies layout params and attaching is done by
    // hand below; parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.widget_item_today_mini_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, as long as it has these ids;
   * ViewBindings.findChildViewById searches below the root and never matches the root itself.
   */
  public static WidgetItemTodayMiniRowBinding bind(View rootView) {
    // Holds the id tried last, so after any break it names the first view that was not found.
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

      // The row is the root itself, so it is cast rather than searched for; a root of any other
      // type throws ClassCastException here, before the remaining ids are checked.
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

      // rootItemRow fills two parameters, so the private root and the public rootItemRow field
      // refer to the same view.
      return new WidgetItemTodayMiniRowBinding(rootItemRow, isList,
          itemNoteDataContent, rootItemRow, timeReminderLayout, widgetItemBody, widgetItemTime,
          widgetItemTitle, widgetRowItem);
    }
    // For example, if widget_item_time is absent, id still holds R.id.widget_item_time and the
    // message ends with its full resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if BindingFailure.fail returns normally; the caller then receives null.
    return null;
  }
}
