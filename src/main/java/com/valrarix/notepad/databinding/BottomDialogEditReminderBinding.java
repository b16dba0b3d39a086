/*
 * Binds the views of the reminder-editing bottom dialog layout to typed fields, so callers reach
 * them without doing their own lookups. Either inflate overload builds the view tree from the
 * layout resource and passes its root to bind. bind looks up each required child by ID in a fixed
 * order and builds the holder through the private constructor. If any child is missing, bind stops
 * at the first gap and throws with that view's resource name, so a holder exists only when every
 * field is non-null. The fields are final and set once, and getRoot returns the outermost
 * ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrarix.notepad.R;

public final class BottomDialogEditReminderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * content is the very same ConstraintLayout object as rootView, because bind casts the root
   * itself instead of looking up a child for it.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout reminderActions;

  @NonNull
  public final Button reminderCancel;

  @NonNull
  public final TextView reminderDateText;

  @NonNull
  public final Button reminderRemove;

  @NonNull
  public final Button reminderSet;

  @NonNull
  public final LinearLayout reminderSetDate;

  @NonNull
  public final LinearLayout reminderSetTime;

  @NonNull
  public final TextView reminderTimeText;

  @NonNull
  public final ImageView reminderWrongDate;

  @NonNull
  public final ImageView reminderWrongTime;

  @NonNull
  public final TextView textView;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * looked-up argument for null.
   */
  private BottomDialogEditReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull View divider,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout reminderActions,
      @NonNull Button reminderCancel, @NonNull TextView reminderDateText,
      @NonNull Button reminderRemove, @NonNull Button reminderSet,
      @NonNull LinearLayout reminderSetDate, @NonNull LinearLayout reminderSetTime,
      @NonNull TextView reminderTimeText, @NonNull ImageView reminderWrongDate,
      @NonNull ImageView reminderWrongTime, @NonNull TextView textView) {
    this.rootView = rootView;
    this.content = content;
    this.divider = divider;
    this.linearLayout2 = linearLayout2;
    this.reminderActions = reminderActions;
    this.reminderCancel = reminderCancel;
    this.reminderDateText = reminderDateText;
    this.reminderRemove = reminderRemove;
    this.reminderSet = reminderSet;
    this.reminderSetDate = reminderSetDate;
    this.reminderSetTime = reminderSetTime;
    this.reminderTimeText = reminderTimeText;
    this.reminderWrongDate = reminderWrongDate;
    this.reminderWrongTime = reminderWrongTime;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object as the public content field.
    return rootView;
  }

  @NonNull
  public static BottomDialogEditReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes from XML are not resolved against
    // any container and nothing is attached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDialogEditReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the parent only supplies layout params
    // for the root and the attach happens in the separate addView below; attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_dialog_edit_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDialogEditReminderBinding bind(@NonNull View rootView) {
    // Holds the ID tried last, so after a break it names the missing view for the error message.
    int id;
    // Labelled block: each failed lookup breaks out of it straight to the throw below, skipping
    // the constructor call.
    missingId: {
      // Throws ClassCastException if the layout's root is not a ConstraintLayout; no ID lookup is
      // done here because this view is the root itself.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.divider;
      // findChildViewById searches only below the root, so the root's own ID is never matched; a
      // null result means the layout lacks this view.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.reminder_actions;
      LinearLayout reminderActions = ViewBindings.findChildViewById(rootView, id);
      if (reminderActions == null) {
        break missingId;
      }

      id = R.id.reminder_cancel;
      Button reminderCancel = ViewBindings.findChildViewById(rootView, id);
      if (reminderCancel == null) {
        break missingId;
      }

      id = R.id.reminder_date_text;
      TextView reminderDateText = ViewBindings.findChildViewById(rootView, id);
      if (reminderDateText == null) {
        break missingId;
      }

      id = R.id.reminder_remove;
      Button reminderRemove = ViewBindings.findChildViewById(rootView, id);
      if (reminderRemove == null) {
        break missingId;
      }

      id = R.id.reminder_set;
      Button reminderSet = ViewBindings.findChildViewById(rootView, id);
      if (reminderSet == null) {
        break missingId;
      }

      id = R.id.reminder_set_date;
      LinearLayout reminderSetDate = ViewBindings.findChildViewById(rootView, id);
      if (reminderSetDate == null) {
        break missingId;
      }

      id = R.id.reminder_set_time;
      LinearLayout reminderSetTime = ViewBindings.findChildViewById(rootView, id);
      if (reminderSetTime == null) {
        break missingId;
      }

      id = R.id.reminder_time_text;
      TextView reminderTimeText = ViewBindings.findChildViewById(rootView, id);
      if (reminderTimeText == null) {
        break missingId;
      }

      id = R.id.reminder_wrong_date;
      ImageView reminderWrongDate = ViewBindings.findChildViewById(rootView, id);
      if (reminderWrongDate == null) {
        break missingId;
      }

      id = R.id.reminder_wrong_time;
      ImageView reminderWrongTime = ViewBindings.findChildViewById(rootView, id);
      if (reminderWrongTime == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have found a view.
      return new BottomDialogEditReminderBinding((ConstraintLayout) rootView, content, divider,
          linearLayout2, reminderActions, reminderCancel, reminderDateText, reminderRemove,
          reminderSet, reminderSetDate, reminderSetTime, reminderTimeText, reminderWrongDate,
          reminderWrongTime, textView);
    }
    // Example: if reminder_set is absent, id still equals R.id.reminder_set when the break
    // happens, and getResourceName turns it into the full package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
