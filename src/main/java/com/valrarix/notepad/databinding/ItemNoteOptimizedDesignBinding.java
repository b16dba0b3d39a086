/*
 * Binds an inflated item_note_optimized_design row, rooted in a ConstraintLayout, to public final
 * fields for its children. The inflate overloads create the row and pass it to bind, which looks
 * up each required child by ID, stops at the first one missing, reports its resource name through
 * BindingFailure.fail and returns null, and otherwise builds the binding. The root doubles as
 * rootItemRow. Several IDs shared with the other item layouts, such as divider, rl and
 * selected_background, are FrameLayouts here, so a row from another layout would fail a cast in
 * this class.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemNoteOptimizedDesignBinding {
  private final ConstraintLayout rootView;

  public final TextView body;

  public final FrameLayout divider;

  /**
   * Typed as plain View, so bind needs no cast for it and accepts any view class under
   * R.id.divider4.
   */
  public final View divider4;

  public final ImageView hasAttachment;

  public final ImageView imageView9;

  public final ImageView imageView92;

  public final TextView reminderDate;

  public final ConstraintLayout reminderListLayout;

  public final TextView reminderTime;

  public final FrameLayout rl;

  /**
   * Same object as rootView: the root itself, not a child found by ID.
   */
  public final ConstraintLayout rootItemRow;

  public final FrameLayout selectedBackground;

  public final ImageView selectedIcon;

  public final TextView symbol;

  public final TextView time;

  public final LinearLayout timeReminderLayout;

  public final TextView title;

  public final ImageView uploadIndicator;

  /**
   * Reached only from bind once every lookup has succeeded, so all arguments are non-null views
   * from one tree.
   */
  private ItemNoteOptimizedDesignBinding(ConstraintLayout rootView, TextView body,
      FrameLayout divider, View divider4, ImageView hasAttachment,
      ImageView imageView9, ImageView imageView92, TextView reminderDate,
      ConstraintLayout reminderListLayout, TextView reminderTime,
      FrameLayout rl, ConstraintLayout rootItemRow,
      FrameLayout selectedBackground, ImageView selectedIcon,
      TextView symbol, TextView time, LinearLayout timeReminderLayout,
      TextView title, ImageView uploadIndicator) {
    this.rootView = rootView;
    this.body = body;
    this.divider = divider;
    this.divider4 = divider4;
    this.hasAttachment = hasAttachment;
    this.imageView9 = imageView9;
    this.imageView92 = imageView92;
    this.reminderDate = reminderDate;
    this.reminderListLayout = reminderListLayout;
    this.reminderTime = reminderTime;
    this.rl = rl;
    this.rootItemRow = rootItemRow;
    this.selectedBackground = selectedBackground;
    this.selectedIcon = selectedIcon;
    this.symbol = symbol;
    this.time = time;
    this.timeReminderLayout = timeReminderLayout;
    this.title = title;
    this.uploadIndicator = uploadIndicator;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller adds getRoot() wherever the row
   * belongs.
   */
  public static ItemNoteOptimizedDesignBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemNoteOptimizedDesignBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the row root; attachToParent true requires a
    // non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_note_optimized_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemNoteOptimizedDesignBinding bind(View rootView) {
    int id;
    // id outlives this block so the code after it can name the lookup that failed; the block
    // itself ends in a return, so that code runs only after a break.
    missingId: {
      id = R.id.body;
      TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.has_attachment;
      ImageView hasAttachment = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hasAttachment == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.imageView92;
      ImageView imageView92 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView92 == null) {
        break missingId;
      }

      id = R.id.reminder_date;
      TextView reminderDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reminderDate == null) {
        break missingId;
      }

      id = R.id.reminder_list_layout;
      ConstraintLayout reminderListLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (reminderListLayout == null) {
        break missingId;
      }

      id = R.id.reminder_time;
      TextView reminderTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reminderTime == null) {
        break missingId;
      }

      id = R.id.rl;
      FrameLayout rl = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which searches below rootView, so it is
      // cast; a root of another class throws ClassCastException here, after the first ten lookups
      // have already succeeded.
      ConstraintLayout rootItemRow = (ConstraintLayout) rootView;

      id = R.id.selected_background;
      FrameLayout selectedBackground = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (selectedBackground == null) {
        break missingId;
      }

      id = R.id.selectedIcon;
      ImageView selectedIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_reminder_layout;
      LinearLayout timeReminderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeReminderLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upload_indicator;
      ImageView uploadIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (uploadIndicator == null) {
        break missingId;
      }

      // rootItemRow is passed for both the rootView slot and the rootItemRow slot.
      return new ItemNoteOptimizedDesignBinding(rootItemRow, body, divider,
          divider4, hasAttachment, imageView9, imageView92, reminderDate, reminderListLayout,
          reminderTime, rl, rootItemRow, selectedBackground, selectedIcon, symbol, time,
          timeReminderLayout, title, uploadIndicator);
    }
    // getResourceName gives a package:type/entry name, so a layout without upload_indicator yields
    // a message ending in ":id/upload_indicator".
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
