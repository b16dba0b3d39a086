/*
 * Binds the bottom_sheet_new_task_dialog layout, a ConstraintLayout root with two buttons, two
 * chip groups, date and time rows with their text views, and title and description edit texts. The
 * two inflate overloads inflate the layout and pass the root to bind, and bind can also wrap a
 * root the caller already has. bind checks the ten children one at a time and leaves through the
 * labeled block at the first one not found. The binding is constructed only when every child is
 * present, so each public field is non-null once the object exists.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.google.android.material.chip.ChipGroup;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetNewTaskDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final ChipGroup quickReminderDayChipGroup;

  @NonNull
  public final ChipGroup quickReminderHourChipGroup;

  @NonNull
  public final TextView reminderDateText;

  @NonNull
  public final LinearLayout reminderSetDate;

  @NonNull
  public final LinearLayout reminderSetTime;

  @NonNull
  public final TextView reminderTimeText;

  @NonNull
  public final EditText taskDescriptionEditText;

  @NonNull
  public final EditText taskTitleEditText;

  private BottomSheetNewTaskDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull ChipGroup quickReminderDayChipGroup, @NonNull ChipGroup quickReminderHourChipGroup,
      @NonNull TextView reminderDateText, @NonNull LinearLayout reminderSetDate,
      @NonNull LinearLayout reminderSetTime, @NonNull TextView reminderTimeText,
      @NonNull EditText taskDescriptionEditText, @NonNull EditText taskTitleEditText) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.quickReminderDayChipGroup = quickReminderDayChipGroup;
    this.quickReminderHourChipGroup = quickReminderHourChipGroup;
    this.reminderDateText = reminderDateText;
    this.reminderSetDate = reminderSetDate;
    this.reminderSetTime = reminderSetTime;
    this.reminderTimeText = reminderTimeText;
    this.taskDescriptionEditText = taskDescriptionEditText;
    this.taskTitleEditText = taskTitleEditText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetNewTaskDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to be resolved against. The
    // caller sets layout params when it adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetNewTaskDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and then calling addView keeps inflation and attaching as separate steps.
    // This gives the same result as letting the inflater attach, but it requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_new_task_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNewTaskDialogBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return below and jumps to the failure path, which gives all ten lookups
    // one exit. Lookups run in the order written, so with both buttons missing the message names
    // button_cancel, not button_ok.
    missingId: {
      id = R.id.button_cancel;
      // findChildViewById searches the views beneath rootView, so these children may sit at any
      // depth under the root.
      Button buttonCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_ok;
      Button buttonOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.quick_reminder_day_chip_group;
      // The day and hour chip groups are separate ids, and each is required on its own.
      ChipGroup quickReminderDayChipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (quickReminderDayChipGroup == null) {
        break missingId;
      }

      id = R.id.quick_reminder_hour_chip_group;
      ChipGroup quickReminderHourChipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (quickReminderHourChipGroup == null) {
        break missingId;
      }

      id = R.id.reminder_date_text;
      TextView reminderDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reminderDateText == null) {
        break missingId;
      }

      id = R.id.reminder_set_date;
      // The date and time rows are bound as LinearLayout, so a view with either id but a different
      // type throws ClassCastException instead of taking the missing-view path.
      LinearLayout reminderSetDate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reminderSetDate == null) {
        break missingId;
      }

      id = R.id.reminder_set_time;
      LinearLayout reminderSetTime = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reminderSetTime == null) {
        break missingId;
      }

      id = R.id.reminder_time_text;
      TextView reminderTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reminderTimeText == null) {
        break missingId;
      }

      id = R.id.task_description_edit_text;
      EditText taskDescriptionEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (taskDescriptionEditText == null) {
        break missingId;
      }

      id = R.id.task_title_edit_text;
      // Last required child. Reaching the next statement means all ten lookups succeeded.
      EditText taskTitleEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (taskTitleEditText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found. A missing child is
      // therefore reported before a wrong root type could raise ClassCastException.
      return new BottomSheetNewTaskDialogBinding((ConstraintLayout) rootView, buttonCancel, buttonOk, quickReminderDayChipGroup, quickReminderHourChipGroup, reminderDateText, reminderSetDate, reminderSetTime, reminderTimeText, taskDescriptionEditText, taskTitleEditText);
    }
    // Reached only when a required child view is missing; id holds its resource id.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // Runs only if BindingFailure.fail returns normally.
    return null;
  }
}
