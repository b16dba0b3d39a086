/*
 * Gives typed, final references to the views of the layout bottom_sheet_dialog_reminder, so
 * callers need not look them up again. A caller either uses an inflate method, which builds the
 * view tree and passes its root to bind, or calls bind directly on a tree it already has. bind
 * finds each required child by id in a fixed order and calls the private constructor only when
 * every lookup succeeds. The first id that is not found becomes a "Missing required view" message
 * instead. An instance stays tied to one view tree for its whole life.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.valrarix.notepad.R;
import com.google.android.material.chip.ChipGroup;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetDialogReminderBinding {
  /**
   * Kept private and returned by getRoot; bind passes in the same object it casts for content.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Not a child view: bind casts the root itself into this field, so content and getRoot() return
   * the same NestedScrollView.
   */
  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final Button reminderCancel;

  @NonNull
  public final TextView reminderDateText;

  @NonNull
  public final ChipGroup reminderDayChips;

  @NonNull
  public final ChipGroup reminderOffsetChips;

  @NonNull
  public final Button reminderRemove;

  @NonNull
  public final Button reminderSet;

  @NonNull
  public final LinearLayout reminderSetDate;

  @NonNull
  public final LinearLayout reminderSetRepeat;

  @NonNull
  public final LinearLayout reminderSetTime;

  @NonNull
  public final ChipGroup reminderTimeChips;

  @NonNull
  public final TextView reminderTimeText;

  @NonNull
  public final ImageView reminderWrongDate;

  @NonNull
  public final ImageView reminderWrongTime;

  @NonNull
  public final TextView repeatValueText;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null;
   * the values are stored as given.
   */
  private BottomSheetDialogReminderBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView content, @NonNull Button reminderCancel,
      @NonNull TextView reminderDateText, @NonNull ChipGroup reminderDayChips,
      @NonNull ChipGroup reminderOffsetChips, @NonNull Button reminderRemove,
      @NonNull Button reminderSet, @NonNull LinearLayout reminderSetDate,
      @NonNull LinearLayout reminderSetRepeat, @NonNull LinearLayout reminderSetTime,
      @NonNull ChipGroup reminderTimeChips, @NonNull TextView reminderTimeText,
      @NonNull ImageView reminderWrongDate, @NonNull ImageView reminderWrongTime,
      @NonNull TextView repeatValueText) {
    this.rootView = rootView;
    this.content = content;
    this.reminderCancel = reminderCancel;
    this.reminderDateText = reminderDateText;
    this.reminderDayChips = reminderDayChips;
    this.reminderOffsetChips = reminderOffsetChips;
    this.reminderRemove = reminderRemove;
    this.reminderSet = reminderSet;
    this.reminderSetDate = reminderSetDate;
    this.reminderSetRepeat = reminderSetRepeat;
    this.reminderSetTime = reminderSetTime;
    this.reminderTimeChips = reminderTimeChips;
    this.reminderTimeText = reminderTimeText;
    this.reminderWrongDate = reminderWrongDate;
    this.reminderWrongTime = reminderWrongTime;
    this.repeatValueText = repeatValueText;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root gets no layout params from a parent and
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so that LayoutInflater can give the root layout params that fit
    // the parent's type, while attachToRoot stays false so that attaching is done by hand below;
    // when attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogReminderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the error path after it, and id then
    // still holds the id of the lookup that failed.
    missingId: {
      // This is a cast rather than a lookup: a root that is not a NestedScrollView throws a
      // ClassCastException before any child is searched.
      NestedScrollView content = (NestedScrollView) rootView;

      id = R.id.reminder_cancel;
      // findChildViewById returns null when no view under the root has the id; a found view of
      // another type makes the cast throw a ClassCastException rather than break out of the block.
      Button reminderCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (reminderCancel == null) {
        break missingId;
      }

      id = R.id.reminder_date_text;
      TextView reminderDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reminderDateText == null) {
        break missingId;
      }

      id = R.id.reminder_day_chips;
      ChipGroup reminderDayChips = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (reminderDayChips == null) {
        break missingId;
      }

      id = R.id.reminder_offset_chips;
      ChipGroup reminderOffsetChips = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (reminderOffsetChips == null) {
        break missingId;
      }

      id = R.id.reminder_remove;
      Button reminderRemove = (Button) ViewBindings.findChildViewById(rootView, id);
      if (reminderRemove == null) {
        break missingId;
      }

      id = R.id.reminder_set;
      Button reminderSet = (Button) ViewBindings.findChildViewById(rootView, id);
      if (reminderSet == null) {
        break missingId;
      }

      id = R.id.reminder_set_date;
      LinearLayout reminderSetDate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reminderSetDate == null) {
        break missingId;
      }

      id = R.id.reminder_set_repeat;
      LinearLayout reminderSetRepeat = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reminderSetRepeat == null) {
        break missingId;
      }

      id = R.id.reminder_set_time;
      LinearLayout reminderSetTime = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reminderSetTime == null) {
        break missingId;
      }

      id = R.id.reminder_time_chips;
      ChipGroup reminderTimeChips = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (reminderTimeChips == null) {
        break missingId;
      }

      id = R.id.reminder_time_text;
      TextView reminderTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reminderTimeText == null) {
        break missingId;
      }

      id = R.id.reminder_wrong_date;
      ImageView reminderWrongDate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reminderWrongDate == null) {
        break missingId;
      }

      id = R.id.reminder_wrong_time;
      ImageView reminderWrongTime = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reminderWrongTime == null) {
        break missingId;
      }

      id = R.id.repeat_value_text;
      TextView repeatValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (repeatValueText == null) {
        break missingId;
      }

      // Reached only when all 14 child lookups found a view, so no field of the new binding is
      // null.
      return new BottomSheetDialogReminderBinding((NestedScrollView) rootView, content,
          reminderCancel, reminderDateText, reminderDayChips, reminderOffsetChips, reminderRemove,
          reminderSet, reminderSetDate, reminderSetRepeat, reminderSetTime, reminderTimeChips,
          reminderTimeText, reminderWrongDate, reminderWrongTime, repeatValueText);
    }
    // getResourceName gives the "package:type/entry" form, so a missing reminder_cancel produces a
    // message that ends in "id/reminder_cancel".
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // The method needs a return on this path; a caller sees null only if BindingFailure.fail
    // returns normally.
    return null;
  }
}
