/*
 * Wraps one inflated item_note_new_design_2 row, whose root is a SwipeLayout, in an object whose
 * public final fields hold its child views, so callers reach each child without repeating ID
 * lookups. Both inflate overloads end in bind, which resolves every required child by ID in a
 * fixed order and calls the private constructor once all of them are present. When an ID has no
 * matching view, bind reports it through BindingFailure.fail and returns null, so a null result
 * means the layout and this class disagree. The fields are set once in the constructor, so a
 * binding stays tied to the view tree it was built from.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.valrarix.notepad.search.HighlightTextView;
import com.daimajia.swipe.SwipeLayout;

import androidx.viewbinding.ViewBindings;

public final class ItemNoteNewDesign2Binding {
  /**
   * Root of the bound tree, returned by getRoot; bind fills it with the same SwipeLayout object
   * that it stores in swipeLayout.
   */
  private final SwipeLayout rootView;

  /**
   * Declared as HighlightTextView, like title, so the layout must use that class for R.id.body or
   * the cast in bind fails.
   */
  public final HighlightTextView body;

  public final LinearLayout dateReminderLayout;

  public final ImageButton deleteButton;

  public final View divider;

  public final ImageView hasAttachment;

  public final ImageView imagePreviewItem;

  public final ImageView imageView9;

  public final ImageView imageView92;

  public final RelativeLayout itemNoteDataContent;

  public final LinearLayout mainBackground;

  public final ImageButton pinButton;

  /**
   * Typed as plain View, so bind applies no cast and accepts any view class under R.id.pinned_iw;
   * divider and selectedBackground are handled the same way.
   */
  public final View pinnedIw;

  public final RelativeLayout relativeLayout;

  public final TextView reminderDate;

  public final LinearLayout reminderListLayout;

  public final TextView reminderTime;

  public final ConstraintLayout rl;

  /**
   * Here a ConstraintLayout found beneath the root by ID, whereas the other two item bindings put
   * the root itself in rootItemRow.
   */
  public final ConstraintLayout rootItemRow;

  public final View selectedBackground;

  public final ImageView selectedIcon;

  /**
   * Same object as rootView, because bind casts the root into this field instead of looking it up,
   * so getRoot() and swipeLayout give the same swipe container.
   */
  public final SwipeLayout swipeLayout;

  public final TextView symbol;

  public final HorizontalScrollView tagScroll;

  public final LinearLayout tagsPlaceHolder;

  public final TextView time;

  public final LinearLayout timeReminderLayout;

  public final HighlightTextView title;

  public final ImageView uploadIndicator;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so every argument it
   * receives is non-null.
   */
  private ItemNoteNewDesign2Binding(SwipeLayout rootView, HighlightTextView body,
      LinearLayout dateReminderLayout, ImageButton deleteButton,
      View divider, ImageView hasAttachment, ImageView imagePreviewItem,
      ImageView imageView9, ImageView imageView92,
      RelativeLayout itemNoteDataContent, LinearLayout mainBackground,
      ImageButton pinButton, View pinnedIw, RelativeLayout relativeLayout,
      TextView reminderDate, LinearLayout reminderListLayout,
      TextView reminderTime, ConstraintLayout rl,
      ConstraintLayout rootItemRow, View selectedBackground,
      ImageView selectedIcon, SwipeLayout swipeLayout, TextView symbol,
      HorizontalScrollView tagScroll, LinearLayout tagsPlaceHolder,
      TextView time, LinearLayout timeReminderLayout,
      HighlightTextView title, ImageView uploadIndicator) {
    this.rootView = rootView;
    this.body = body;
    this.dateReminderLayout = dateReminderLayout;
    this.deleteButton = deleteButton;
    this.divider = divider;
    this.hasAttachment = hasAttachment;
    this.imagePreviewItem = imagePreviewItem;
    this.imageView9 = imageView9;
    this.imageView92 = imageView92;
    this.itemNoteDataContent = itemNoteDataContent;
    this.mainBackground = mainBackground;
    this.pinButton = pinButton;
    this.pinnedIw = pinnedIw;
    this.relativeLayout = relativeLayout;
    this.reminderDate = reminderDate;
    this.reminderListLayout = reminderListLayout;
    this.reminderTime = reminderTime;
    this.rl = rl;
    this.rootItemRow = rootItemRow;
    this.selectedBackground = selectedBackground;
    this.selectedIcon = selectedIcon;
    this.swipeLayout = swipeLayout;
    this.symbol = symbol;
    this.tagScroll = tagScroll;
    this.tagsPlaceHolder = tagsPlaceHolder;
    this.time = time;
    this.timeReminderLayout = timeReminderLayout;
    this.title = title;
    this.uploadIndicator = uploadIndicator;
  }

  /**
   * Gives callers the outermost view of the row, for example the object an inflate overload added
   * to parent when attachToParent was true.
   */
  public SwipeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() itself.
   */
  public static ItemNoteNewDesign2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemNoteNewDesign2Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the inflated root rather than parent; attaching is done in the next
    // step. When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.item_note_new_design_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a null result from bind still leaves the inflated row
    // attached to parent.
    return bind(root);
  }

  /**
   * Looks up each required child by ID and returns null, after logging through BindingFailure.fail, at
   * the first one that is missing. The casts assume the layout declares each ID with the matching
   * view class; a mismatch throws ClassCastException instead of taking the missing-ID path.
   */
  public static ItemNoteNewDesign2Binding bind(View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed, and the code after the block can name it.
    int id;
    // The block ends in a return, so the statements after it run only when some lookup broke out;
    // each break skips the remaining lookups and the constructor.
    missingId: {
      // Lookups run in field-name order, so when several IDs are missing the first in this order
      // is reported; a layout lacking both body and title reports body.
      id = R.id.body;
      HighlightTextView body = (HighlightTextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.date_reminder_layout;
      LinearLayout dateReminderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dateReminderLayout == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageButton deleteButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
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

      id = R.id.pin_button;
      ImageButton pinButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (pinButton == null) {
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

      id = R.id.rl;
      ConstraintLayout rl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      // Unlike in the other item bindings, rootItemRow is a descendant looked up by ID here, so it
      // fails through the missing-ID path if absent.
      id = R.id.root_item_row;
      ConstraintLayout rootItemRow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootItemRow == null) {
        break missingId;
      }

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

      // No lookup here, because ViewBindings.findChildViewById searches only beneath rootView; the
      // root is taken by casting, and a root that is not a SwipeLayout throws ClassCastException
      // instead of reaching the missing-ID report.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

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

      // swipeLayout is passed twice, once as the root and once for the swipeLayout field, which is
      // why both refer to one view.
      return new ItemNoteNewDesign2Binding(swipeLayout, body, dateReminderLayout,
          deleteButton, divider, hasAttachment, imagePreviewItem, imageView9, imageView92,
          itemNoteDataContent, mainBackground, pinButton, pinnedIw, relativeLayout, reminderDate,
          reminderListLayout, reminderTime, rl, rootItemRow, selectedBackground, selectedIcon,
          swipeLayout, symbol, tagScroll, tagsPlaceHolder, time, timeReminderLayout, title,
          uploadIndicator);
    }
    // getResourceName turns the numeric ID into a package:type/entry name, so a missing body gives
    // a message ending in ":id/body" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Callers have to handle null, unless BindingFailure.fail throws before this line is reached.
    return null;
  }
}
