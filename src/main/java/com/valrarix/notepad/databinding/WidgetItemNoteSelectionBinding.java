/*
 * Binds the widget_item_note_selection layout to typed fields. The layout is a note row with
 * title, preview, time and reminder text, plus attachment, upload, pin and selection indicators.
 * inflate creates the row detached, attaches it to a parent on request, and calls bind. bind looks
 * up twenty child views by id in a fixed order and reuses the ConstraintLayout root as
 * rootItemRow. It constructs the binding only after every lookup succeeds; otherwise the first id
 * not found is passed by name to BindingFailure.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class WidgetItemNoteSelectionBinding implements ViewBinding {
  /**
   * Same ConstraintLayout as rootItemRow; the constructor receives it twice.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, as are pinnedIw and selectedBackground. No cast constrains which widget
   * the layout uses for them.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView hasAttachment;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final ImageView imageView92;

  @NonNull
  public final RelativeLayout itemNoteDataContent;

  @NonNull
  public final LinearLayout mainBackground;

  @NonNull
  public final TextView notePreview;

  @NonNull
  public final TextView noteTitle;

  @NonNull
  public final View pinnedIw;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView reminderDate;

  @NonNull
  public final LinearLayout reminderListLayout;

  @NonNull
  public final TextView reminderTime;

  @NonNull
  public final ConstraintLayout rl;

  @NonNull
  public final ConstraintLayout rootItemRow;

  @NonNull
  public final View selectedBackground;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timeReminderLayout;

  @NonNull
  public final ImageView uploadIndicator;

  /**
   * Only bind calls this private constructor, and only after every argument has been found
   * non-null. As a result, all twenty-one public fields and rootView are non-null for the
   * binding's lifetime.
   */
  private WidgetItemNoteSelectionBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView hasAttachment, @NonNull ImageView imageView9,
      @NonNull ImageView imageView92, @NonNull RelativeLayout itemNoteDataContent,
      @NonNull LinearLayout mainBackground, @NonNull TextView notePreview,
      @NonNull TextView noteTitle, @NonNull View pinnedIw, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView reminderDate, @NonNull LinearLayout reminderListLayout,
      @NonNull TextView reminderTime, @NonNull ConstraintLayout rl,
      @NonNull ConstraintLayout rootItemRow, @NonNull View selectedBackground,
      @NonNull ImageView selectedIcon, @NonNull TextView symbol, @NonNull TextView time,
      @NonNull LinearLayout timeReminderLayout, @NonNull ImageView uploadIndicator) {
    this.rootView = rootView;
    this.divider = divider;
    this.hasAttachment = hasAttachment;
    this.imageView9 = imageView9;
    this.imageView92 = imageView92;
    this.itemNoteDataContent = itemNoteDataContent;
    this.mainBackground = mainBackground;
    this.notePreview = notePreview;
    this.noteTitle = noteTitle;
    this.pinnedIw = pinnedIw;
    this.relativeLayout = relativeLayout;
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
    this.uploadIndicator = uploadIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetItemNoteSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attachment; the caller adds the
    // root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetItemNoteSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams for parent's type.
    // Attachment, if requested, is the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_item_note_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetItemNoteSelectionBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. The failure path after the block reads it to name
    // what was missing.
    int id;
    // Breaking out of this labeled block skips every later lookup and the constructor, and jumps
    // straight to the failure report. The block cannot complete normally because it ends in a
    // return.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.item_note_data_content;
      RelativeLayout itemNoteDataContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemNoteDataContent == null) {
        break missingId;
      }

      id = R.id.main_background;
      LinearLayout mainBackground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainBackground == null) {
        break missingId;
      }

      id = R.id.note_preview;
      TextView notePreview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notePreview == null) {
        break missingId;
      }

      id = R.id.note_title;
      TextView noteTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noteTitle == null) {
        break missingId;
      }

      id = R.id.pinned_iw;
      View pinnedIw = ViewBindings.findChildViewById(rootView, id);
      if (pinnedIw == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.reminder_date;
      TextView reminderDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reminderDate == null) {
        break missingId;
      }

      id = R.id.reminder_list_layout;
      LinearLayout reminderListLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reminderListLayout == null) {
        break missingId;
      }

      id = R.id.reminder_time;
      TextView reminderTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reminderTime == null) {
        break missingId;
      }

      // A view found here is a descendant of the root. It is distinct from the root, which is also
      // a ConstraintLayout and is bound separately as rootItemRow.
      id = R.id.rl;
      ConstraintLayout rl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children, so the root is cast rather than
      // looked up. This field can never cause a failure.
      ConstraintLayout rootItemRow = (ConstraintLayout) rootView;

      id = R.id.selected_background;
      View selectedBackground = ViewBindings.findChildViewById(rootView, id);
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

      // Example of the failure path: if every view through symbol is present but time is absent,
      // id is R.id.time at the break. The remaining two lookups are not attempted.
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

      id = R.id.upload_indicator;
      ImageView uploadIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (uploadIndicator == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Several neighbours
      // share a type, such as the two RelativeLayouts or the TextViews, so a swap would still
      // compile and bind the wrong view.
      return new WidgetItemNoteSelectionBinding((ConstraintLayout) rootView, divider, hasAttachment,
          imageView9, imageView92, itemNoteDataContent, mainBackground, notePreview, noteTitle,
          pinnedIw, relativeLayout, reminderDate, reminderListLayout, reminderTime, rl,
          rootItemRow, selectedBackground, selectedIcon, symbol, time, timeReminderLayout,
          uploadIndicator);
    }
    // getResourceName turns the integer id back into package:id/entry form, giving a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if BindingFailure.fail returns normally, in which case the caller receives
    // null.
    return null;
  }
}
