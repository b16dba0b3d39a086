/*
 * Binds an inflated item_note_new_design row, whose root is a RelativeLayout, to public final
 * fields holding its child views. inflate builds the row from R.layout.item_note_new_design and
 * hands it to bind, which resolves each required child by ID in sequence and constructs the
 * binding only when every one is found. A missing ID is reported through BindingFailure.fail with
 * its resource name, after which bind returns null. The root fills both rootView and rootItemRow,
 * so the two refer to one object.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemNoteNewDesignBinding {
  /**
   * Same object as rootItemRow, because bind passes the cast root into both constructor slots.
   */
  private final RelativeLayout rootView;

  public final TextView body;

  /**
   * A LinearLayout in this layout, while ItemNoteNewDesign2Binding types divider as View and
   * ItemNoteOptimizedDesignBinding as FrameLayout, so the same ID resolves to different classes in
   * each layout.
   */
  public final LinearLayout divider;

  public final ImageView hasAttachment;

  public final ImageView imageView9;

  public final ImageView imageView92;

  public final RelativeLayout itemNoteDataContent;

  public final LinearLayout mainBackground;

  public final RelativeLayout relativeLayout;

  public final TextView reminderDate;

  /**
   * A ConstraintLayout here, whereas the swipeable design holds a LinearLayout under the same ID,
   * so each binding fits only its own layout.
   */
  public final ConstraintLayout reminderListLayout;

  public final TextView reminderTime;

  public final RelativeLayout rl;

  public final RelativeLayout rootItemRow;

  public final LinearLayout selectedBackground;

  public final ImageView selectedIcon;

  public final TextView symbol;

  public final TextView time;

  public final LinearLayout timeReminderLayout;

  public final TextView title;

  public final ImageView uploadIndicator;

  private ItemNoteNewDesignBinding(RelativeLayout rootView, TextView body,
      LinearLayout divider, ImageView hasAttachment,
      ImageView imageView9, ImageView imageView92,
      RelativeLayout itemNoteDataContent, LinearLayout mainBackground,
      RelativeLayout relativeLayout, TextView reminderDate,
      ConstraintLayout reminderListLayout, TextView reminderTime,
      RelativeLayout rl, RelativeLayout rootItemRow,
      LinearLayout selectedBackground, ImageView selectedIcon,
      TextView symbol, TextView time, LinearLayout timeReminderLayout,
      TextView title, ImageView uploadIndicator) {
    this.rootView = rootView;
    this.body = body;
    this.divider = divider;
    this.hasAttachment = hasAttachment;
    this.imageView9 = imageView9;
    this.imageView92 = imageView92;
    this.itemNoteDataContent = itemNoteDataContent;
    this.mainBackground = mainBackground;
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
    this.title = title;
    this.uploadIndicator = uploadIndicator;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, leaving the caller to place getRoot() in a
   * container.
   */
  public static ItemNoteNewDesignBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemNoteNewDesignBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the row root while parent still supplies
    // layout params; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_note_new_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binding a row from another layout fails by cast instead: for an item_note_optimized_design
   * row, body passes as a TextView, but divider there is a FrameLayout, and the LinearLayout cast
   * below throws ClassCastException.
   */
  public static ItemNoteNewDesignBinding bind(View rootView) {
    int id;
    // The block ends by returning the binding, so the statements after it run only when a lookup
    // broke out with id holding the missing ID.
    missingId: {
      id = R.id.body;
      TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      // Each lookup sets id before searching, so a failed check always leaves id naming the view
      // that was not found.
      id = R.id.divider;
      LinearLayout divider = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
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
      RelativeLayout rl = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      // Not looked up by ID, since ViewBindings.findChildViewById searches beneath rootView; the
      // row container is obtained by casting the root, and a root of another class throws
      // ClassCastException.
      RelativeLayout rootItemRow = (RelativeLayout) rootView;

      id = R.id.selected_background;
      LinearLayout selectedBackground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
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

      // rootItemRow fills both the rootView slot and the rootItemRow slot.
      return new ItemNoteNewDesignBinding(rootItemRow, body, divider, hasAttachment,
          imageView9, imageView92, itemNoteDataContent, mainBackground, relativeLayout, reminderDate,
          reminderListLayout, reminderTime, rl, rootItemRow, selectedBackground, selectedIcon,
          symbol, time, timeReminderLayout, title, uploadIndicator);
    }
    // Converts the failed numeric ID to its resource name, so a missing rl gives a message ending
    // in ":id/rl" and naming the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
