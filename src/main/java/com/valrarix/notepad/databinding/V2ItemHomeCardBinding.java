/*
 * Gives typed references to the views of the v2_item_home_card layout, a LinearLayout root that
 * holds four rows, each an included check layout. inflate inflates the layout and calls bind. bind
 * looks up each id in order, turns each row view into a V2ItemHomeCardCheckBinding as soon as it
 * is found, and passes views and nested bindings to the private constructor. Callers reach a row's
 * box, text and tick through that nested binding's fields, and the row view through its getRoot. A
 * missing id in this layout or in any row stops construction.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/** View binding for layout {@code v2_item_home_card.xml}. */
public final class V2ItemHomeCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout v2CardHeader;

  @NonNull
  public final TextView v2RowAllDone;

  @NonNull
  public final TextView v2RowCheckFooter;

  @NonNull
  public final ImageView v2RowIcon;

  /**
   * This is a binding, not a view. The row view is v2RowItem0.getRoot(), and its box, text and
   * tick are fields of the nested object.
   */
  @NonNull
  public final V2ItemHomeCardCheckBinding v2RowItem0;

  @NonNull
  public final V2ItemHomeCardCheckBinding v2RowItem1;

  @NonNull
  public final V2ItemHomeCardCheckBinding v2RowItem2;

  @NonNull
  public final V2ItemHomeCardCheckBinding v2RowItem3;

  @NonNull
  public final LinearLayout v2RowItems;

  @NonNull
  public final TextView v2RowLocked;

  @NonNull
  public final TextView v2RowPreview;

  @NonNull
  public final TextView v2RowReminder;

  @NonNull
  public final TextView v2RowTag;

  @NonNull
  public final TextView v2RowTitle;

  private V2ItemHomeCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout v2CardHeader, @NonNull TextView v2RowAllDone,
      @NonNull TextView v2RowCheckFooter, @NonNull ImageView v2RowIcon,
      @NonNull V2ItemHomeCardCheckBinding v2RowItem0,
      @NonNull V2ItemHomeCardCheckBinding v2RowItem1,
      @NonNull V2ItemHomeCardCheckBinding v2RowItem2,
      @NonNull V2ItemHomeCardCheckBinding v2RowItem3, @NonNull LinearLayout v2RowItems,
      @NonNull TextView v2RowLocked, @NonNull TextView v2RowPreview,
      @NonNull TextView v2RowReminder, @NonNull TextView v2RowTag, @NonNull TextView v2RowTitle) {
    this.rootView = rootView;
    this.v2CardHeader = v2CardHeader;
    this.v2RowAllDone = v2RowAllDone;
    this.v2RowCheckFooter = v2RowCheckFooter;
    this.v2RowIcon = v2RowIcon;
    this.v2RowItem0 = v2RowItem0;
    this.v2RowItem1 = v2RowItem1;
    this.v2RowItem2 = v2RowItem2;
    this.v2RowItem3 = v2RowItem3;
    this.v2RowItems = v2RowItems;
    this.v2RowLocked = v2RowLocked;
    this.v2RowPreview = v2RowPreview;
    this.v2RowReminder = v2RowReminder;
    this.v2RowTag = v2RowTag;
    this.v2RowTitle = v2RowTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2ItemHomeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2ItemHomeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the card root that bind casts to LinearLayout.
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.v2_item_home_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order and stops at the first missing id. It logs that id's
   * resource name and throws. The four included rows are bound as nested bindings as soon as
   * each is found.
   */
  @NonNull
  public static V2ItemHomeCardBinding bind(@NonNull View rootView) {
    // This holds the last id tried, so after a break it names the view that was absent.
    int id;
    missingId: {
      id = R.id.v2_card_header;
      LinearLayout v2CardHeader = ViewBindings.findChildViewById(rootView, id);
      if (v2CardHeader == null) {
          break missingId;
      }

      id = R.id.v2_row_all_done;
      TextView v2RowAllDone = ViewBindings.findChildViewById(rootView, id);
      if (v2RowAllDone == null) {
          break missingId;
      }

      id = R.id.v2_row_check_footer;
      TextView v2RowCheckFooter = ViewBindings.findChildViewById(rootView, id);
      if (v2RowCheckFooter == null) {
          break missingId;
      }

      id = R.id.v2_row_icon;
      ImageView v2RowIcon = ViewBindings.findChildViewById(rootView, id);
      if (v2RowIcon == null) {
          break missingId;
      }

      id = R.id.v2_row_item_0;
      // The row is found as a plain View because only the nested bind needs its type, and that
      // bind casts it to LinearLayout.
      View v2RowItem0 = ViewBindings.findChildViewById(rootView, id);
      if (v2RowItem0 == null) {
          break missingId;
      }
      // If the included layout lacks one of its own children, the nested bind logs that child and
      // throws, which ends this bind too.
      V2ItemHomeCardCheckBinding v2RowItem0Binding = V2ItemHomeCardCheckBinding.bind(v2RowItem0);

      id = R.id.v2_row_item_1;
      View v2RowItem1 = ViewBindings.findChildViewById(rootView, id);
      if (v2RowItem1 == null) {
          break missingId;
      }
      // Each row is bound within its own root, so the identical child ids inside the four rows
      // resolve to four different sets of views.
      V2ItemHomeCardCheckBinding v2RowItem1Binding = V2ItemHomeCardCheckBinding.bind(v2RowItem1);

      id = R.id.v2_row_item_2;
      View v2RowItem2 = ViewBindings.findChildViewById(rootView, id);
      if (v2RowItem2 == null) {
          break missingId;
      }
      V2ItemHomeCardCheckBinding v2RowItem2Binding = V2ItemHomeCardCheckBinding.bind(v2RowItem2);

      id = R.id.v2_row_item_3;
      View v2RowItem3 = ViewBindings.findChildViewById(rootView, id);
      if (v2RowItem3 == null) {
          break missingId;
      }
      V2ItemHomeCardCheckBinding v2RowItem3Binding = V2ItemHomeCardCheckBinding.bind(v2RowItem3);

      // This check runs after all four rows are bound, so a card lacking v2_row_items fails only
      // after every nested bind has already succeeded.
      id = R.id.v2_row_items;
      LinearLayout v2RowItems = ViewBindings.findChildViewById(rootView, id);
      if (v2RowItems == null) {
          break missingId;
      }

      id = R.id.v2_row_locked;
      TextView v2RowLocked = ViewBindings.findChildViewById(rootView, id);
      if (v2RowLocked == null) {
          break missingId;
      }

      id = R.id.v2_row_preview;
      TextView v2RowPreview = ViewBindings.findChildViewById(rootView, id);
      if (v2RowPreview == null) {
          break missingId;
      }

      id = R.id.v2_row_reminder;
      TextView v2RowReminder = ViewBindings.findChildViewById(rootView, id);
      if (v2RowReminder == null) {
          break missingId;
      }

      id = R.id.v2_row_tag;
      TextView v2RowTag = ViewBindings.findChildViewById(rootView, id);
      if (v2RowTag == null) {
          break missingId;
      }

      id = R.id.v2_row_title;
      TextView v2RowTitle = ViewBindings.findChildViewById(rootView, id);
      if (v2RowTitle == null) {
          break missingId;
      }

      // The cast throws a ClassCastException if the root is not a LinearLayout.
      return new V2ItemHomeCardBinding((LinearLayout) rootView, v2CardHeader, v2RowAllDone,
          v2RowCheckFooter, v2RowIcon, v2RowItem0Binding, v2RowItem1Binding, v2RowItem2Binding,
          v2RowItem3Binding, v2RowItems, v2RowLocked, v2RowPreview, v2RowReminder, v2RowTag,
          v2RowTitle);
    }
    // Example: if v2_row_tag is missing, id equals R.id.v2_row_tag and getResourceName gives its
    // package:id/v2_row_tag name for the report.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // The name is resolved again from the same id, so the exception text matches the reported
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
