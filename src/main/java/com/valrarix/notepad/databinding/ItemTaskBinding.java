/*
 * Binds the views of the item_task layout to typed fields, so callers reach each child without
 * doing their own lookups. inflate builds the view tree from the layout, can add it to a parent,
 * and hands the root to bind. bind looks up each required child by ID, casts it to its expected
 * widget type and passes them all to the private constructor. If any lookup comes back null, bind
 * stops at that view and reports its resource name through BindingFailure instead of building a
 * binding.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemTaskBinding {
  /**
   * Root of the inflated row and the value getRoot returns; bind passes the same object as
   * rootItemRow.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView calendarDay;

  @NonNull
  public final TextView calendarMonth;

  @NonNull
  public final TextView dayOfWeek;

  @NonNull
  public final View divider3;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageView iconDone;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView52;

  @NonNull
  public final LinearLayout markerLine;

  @NonNull
  public final LinearLayout reminderHolder;

  @NonNull
  public final LinearLayout reminderRepeatHolder;

  @NonNull
  public final TextView reminderRepeatText;

  @NonNull
  public final TextView reminderTextView;

  /**
   * bind does not look this up by ID: it casts the root view itself, so this is always the same
   * instance as rootView.
   */
  @NonNull
  public final ConstraintLayout rootItemRow;

  @NonNull
  public final LinearLayout tagsPlaceHolder;

  @NonNull
  public final LinearLayout taskContextMenu;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so each final field
   * holds a view from the same inflated tree.
   */
  private ItemTaskBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull TextView calendarDay, @NonNull TextView calendarMonth, @NonNull TextView dayOfWeek,
      @NonNull View divider3, @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull ImageView iconDone, @NonNull ImageView imageView5, @NonNull ImageView imageView52,
      @NonNull LinearLayout markerLine, @NonNull LinearLayout reminderHolder,
      @NonNull LinearLayout reminderRepeatHolder, @NonNull TextView reminderRepeatText,
      @NonNull TextView reminderTextView, @NonNull ConstraintLayout rootItemRow,
      @NonNull LinearLayout tagsPlaceHolder, @NonNull LinearLayout taskContextMenu,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.calendarDay = calendarDay;
    this.calendarMonth = calendarMonth;
    this.dayOfWeek = dayOfWeek;
    this.divider3 = divider3;
    this.horizontalScrollView = horizontalScrollView;
    this.iconDone = iconDone;
    this.imageView5 = imageView5;
    this.imageView52 = imageView52;
    this.markerLine = markerLine;
    this.reminderHolder = reminderHolder;
    this.reminderRepeatHolder = reminderRepeatHolder;
    this.reminderRepeatText = reminderRepeatText;
    this.reminderTextView = reminderTextView;
    this.rootItemRow = rootItemRow;
    this.tagsPlaceHolder = tagsPlaceHolder;
    this.taskContextMenu = taskContextMenu;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the layout_ attributes on the root element
    // are not turned into layout params and the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that match the
    // parent's type, while the next step decides about attaching.
    View root = inflater.inflate(R.layout.item_task, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskBinding bind(@NonNull View rootView) {
    // Every lookup breaks out to the error path below when a required view is missing.
    int id;
    // id is set before each lookup, so after a break it names the view that was missing; because
    // lookups run in a fixed order, only the first missing ID is reported. For example, if body
    // and calendar_day exist but calendar_month does not, the third check breaks with id equal to
    // R.id.calendar_month.
    missingId: {
      id = R.id.body;
      // findChildViewById searches below rootView, and the cast assumes this ID belongs to a
      // TextView; a view of another type throws ClassCastException instead of taking the
      // missing-view path.
      TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.calendar_day;
      TextView calendarDay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (calendarDay == null) {
        break missingId;
      }

      id = R.id.calendar_month;
      TextView calendarMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (calendarMonth == null) {
        break missingId;
      }

      id = R.id.day_of_week;
      TextView dayOfWeek = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek == null) {
        break missingId;
      }

      id = R.id.divider3;
      // Kept as a plain View, so a widget of any type with this ID satisfies the lookup.
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView =
          (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.icon_done;
      ImageView iconDone = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconDone == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView52;
      ImageView imageView52 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView52 == null) {
        break missingId;
      }

      id = R.id.marker_line;
      LinearLayout markerLine = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (markerLine == null) {
        break missingId;
      }

      id = R.id.reminder_holder;
      LinearLayout reminderHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reminderHolder == null) {
        break missingId;
      }

      id = R.id.reminder_repeat_holder;
      LinearLayout reminderRepeatHolder =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reminderRepeatHolder == null) {
        break missingId;
      }

      id = R.id.reminder_repeat_text;
      TextView reminderRepeatText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reminderRepeatText == null) {
        break missingId;
      }

      id = R.id.reminder_text_view;
      TextView reminderTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reminderTextView == null) {
        break missingId;
      }

      // The root serves as rootItemRow, so no lookup or null check is needed; the cast requires
      // the layout's root element to be a ConstraintLayout.
      ConstraintLayout rootItemRow = (ConstraintLayout) rootView;

      id = R.id.tags_place_holder;
      LinearLayout tagsPlaceHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagsPlaceHolder == null) {
        break missingId;
      }

      id = R.id.task_context_menu;
      LinearLayout taskContextMenu = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (taskContextMenu == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and rootItemRow end up as the
      // same instance.
      return new ItemTaskBinding((ConstraintLayout) rootView, body, calendarDay, calendarMonth,
          dayOfWeek, divider3, horizontalScrollView, iconDone, imageView5, imageView52, markerLine,
          reminderHolder, reminderRepeatHolder, reminderRepeatText, reminderTextView, rootItemRow,
          tagsPlaceHolder, taskContextMenu, title);
    }
    // Reached only through a break, so id still holds the ID of the missing view; getResourceName
    // turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
