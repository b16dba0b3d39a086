/*
 * Holds typed references to the views of the item_note_grid_view layout: twenty-four children
 * found by id, plus the root, which is exposed both through getRoot and as rootItemRow. The
 * inflate overloads create the tree and hand its root to bind. bind looks up the children in a
 * fixed order, casts each to its declared type, and builds the binding only when every one is
 * present. The first absent id ends the search and is reported by resource name, so a layout edit
 * that drops or renames one of these ids shows up at bind time rather than as a null field later.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.valrarix.notepad.search.HighlightTextView;

import androidx.viewbinding.ViewBindings;

/**
 * This class is the binding class for the item_note_grid_view layout file
 */
public final class ItemNoteGridViewBinding {
  /**
   * Root of the item; rootItemRow below is the same object, assigned from the cast root in bind.
   */
  private final ConstraintLayout rootView;

  public final HighlightTextView body;

  public final LinearLayout dateReminderLayout;

  /**
   * Declared as plain View, so bind stores whatever view carries this id without a cast;
   * selectedBackground is handled the same way.
   */
  public final View divider;

  public final ImageView hasAttachment;

  public final ImageView imagePreviewItem;

  public final ImageView imageView9;

  public final ImageView imageView92;

  public final RelativeLayout itemNoteDataContent;

  public final LinearLayout mainBackground;

  public final ImageView pinnedIw;

  public final RelativeLayout relativeLayout;

  public final TextView reminderDate;

  public final LinearLayout reminderListLayout;

  public final TextView reminderTime;

  /**
   * A nested ConstraintLayout found by id, distinct from the root even though it has the same
   * type.
   */
  public final ConstraintLayout rl;

  public final ConstraintLayout rootItemRow;

  public final View selectedBackground;

  public final ImageView selectedIcon;

  public final TextView symbol;

  public final HorizontalScrollView tagScroll;

  public final LinearLayout tagsPlaceHolder;

  public final TextView time;

  public final LinearLayout timeReminderLayout;

  /**
   * Like body, this must be a HighlightTextView in the layout, because bind casts to that class.
   */
  public final HighlightTextView title;

  public final ImageView uploadIndicator;

  /**
   * Arguments follow the field order, which matches the lookup order in bind. The constructor only
   * stores them, so every field is non-null once bind returns a binding.
   */
  private ItemNoteGridViewBinding(ConstraintLayout rootView,
      HighlightTextView body, LinearLayout dateReminderLayout,
      View divider, ImageView hasAttachment,
      ImageView imagePreviewItem, ImageView imageView9,
      ImageView imageView92, RelativeLayout itemNoteDataContent,
      LinearLayout mainBackground, ImageView pinnedIw,
      RelativeLayout relativeLayout, TextView reminderDate,
      LinearLayout reminderListLayout, TextView reminderTime,
      ConstraintLayout rl, ConstraintLayout rootItemRow,
      View selectedBackground, ImageView selectedIcon, TextView symbol,
      HorizontalScrollView tagScroll, LinearLayout tagsPlaceHolder,
      TextView time, LinearLayout timeReminderLayout,
      HighlightTextView title, ImageView uploadIndicator) {
    this.rootView = rootView;
    this.body = body;
    this.dateReminderLayout = dateReminderLayout;
    this.divider = divider;
    this.hasAttachment = hasAttachment;
    this.imagePreviewItem = imagePreviewItem;
    this.imageView9 = imageView9;
    this.imageView92 = imageView92;
    this.itemNoteDataContent = itemNoteDataContent;
    this.mainBackground = mainBackground;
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
    this.tagScroll = tagScroll;
    this.tagsPlaceHolder = tagsPlaceHolder;
    this.time = time;
    this.timeReminderLayout = timeReminderLayout;
    this.title = title;
    this.uploadIndicator = uploadIndicator;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root gets no parent-derived layout parameters and is not attached
   * anywhere.
   */
  public static ItemNoteGridViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached even when attachToParent is true, then adds the root with addView. Layout
   * parameters therefore come from parent, and the binding is made the same way in both cases. A
   * null parent with attachToParent true ends in a NullPointerException.
   */
  public static ItemNoteGridViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_note_grid_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemNoteGridViewBinding bind(View rootView) {
    int id;
    // Each lookup writes its id to id before searching, so a break from any point carries exactly
    // the id that failed. For example, if body and date_reminder_layout are found but divider is
    // not, the error names divider.
    missingId: {
      id = R.id.body;
      // Lookups cast immediately, so a view with the right id but the wrong class fails with
      // ClassCastException rather than reaching the missing-id path.
      HighlightTextView body = (HighlightTextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.date_reminder_layout;
      LinearLayout dateReminderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dateReminderLayout == null) {
        break missingId;
      }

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

      id = R.id.imagePreviewItem;
      ImageView imagePreviewItem = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewItem == null) {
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

      id = R.id.pinned_iw;
      ImageView pinnedIw = (ImageView) ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.rl;
      ConstraintLayout rl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      // The root fills this field without a lookup. The cast throws ClassCastException if the
      // layout's root is any other type, before the remaining children are searched.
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

      id = R.id.tag_scroll;
      HorizontalScrollView tagScroll = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (tagScroll == null) {
        break missingId;
      }

      id = R.id.tags_place_holder;
      LinearLayout tagsPlaceHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagsPlaceHolder == null) {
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
      HighlightTextView title = (HighlightTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upload_indicator;
      ImageView uploadIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (uploadIndicator == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeed; the root is cast again for rootView,
      // giving the same reference as rootItemRow.
      return new ItemNoteGridViewBinding((ConstraintLayout) rootView, body, dateReminderLayout,
          divider, hasAttachment, imagePreviewItem, imageView9, imageView92, itemNoteDataContent,
          mainBackground, pinnedIw, relativeLayout, reminderDate, reminderListLayout, reminderTime,
          rl, rootItemRow, selectedBackground, selectedIcon, symbol, tagScroll, tagsPlaceHolder,
          time, timeReminderLayout, title, uploadIndicator);
    }
    // Resolves the integer id to its full resource name for the message; the null return is
    // reached only if BindingFailure.fail returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
