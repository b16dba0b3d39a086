/*
 * Binds the widget_item_all_notes layout to typed fields. The layout is one note row with a colour
 * bar, a list-type icon, title, body and time text views, and their containers. inflate creates
 * the row detached, adds it to a parent when asked, and calls bind. bind looks up each child by id
 * in a fixed order and exposes the LinearLayout root twice, as rootView and as rootItemRow. It
 * builds the binding only when all seven looked-up views exist; otherwise the first absent id is
 * reported through BindingFailure.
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
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class WidgetItemAllNotesBinding implements ViewBinding {
  /**
   * Same object as rootItemRow; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout colorBar;

  @NonNull
  public final ImageView isList;

  @NonNull
  public final RelativeLayout itemNoteDataContent;

  @NonNull
  public final LinearLayout rootItemRow;

  @NonNull
  public final TextView widgetItemBody;

  @NonNull
  public final TextView widgetItemTime;

  @NonNull
  public final TextView widgetItemTitle;

  @NonNull
  public final LinearLayout widgetRowItem;

  private WidgetItemAllNotesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout colorBar, @NonNull ImageView isList,
      @NonNull RelativeLayout itemNoteDataContent, @NonNull LinearLayout rootItemRow,
      @NonNull TextView widgetItemBody, @NonNull TextView widgetItemTime,
      @NonNull TextView widgetItemTitle, @NonNull LinearLayout widgetRowItem) {
    this.rootView = rootView;
    this.colorBar = colorBar;
    this.isList = isList;
    this.itemNoteDataContent = itemNoteDataContent;
    this.rootItemRow = rootItemRow;
    this.widgetItemBody = widgetItemBody;
    this.widgetItemTime = widgetItemTime;
    this.widgetItemTitle = widgetItemTitle;
    this.widgetRowItem = widgetRowItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetItemAllNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetItemAllNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutParams are built for parent's type while the row stays detached. The next step
    // attaches the row, which requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_item_all_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetItemAllNotesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after any break it names the first missing view. For
    // example, if color_bar and is_list are present but item_note_data_content is absent, the
    // lookups stop there. The body, time, title and row views are then never searched.
    missingId: {
      id = R.id.color_bar;
      LinearLayout colorBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (colorBar == null) {
        break missingId;
      }

      id = R.id.is_list;
      ImageView isList = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (isList == null) {
        break missingId;
      }

      id = R.id.item_note_data_content;
      RelativeLayout itemNoteDataContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemNoteDataContent == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root cannot be found by lookup. It
      // is cast and reused instead, and this field cannot cause a failure.
      LinearLayout rootItemRow = (LinearLayout) rootView;

      id = R.id.widget_item_body;
      TextView widgetItemBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetItemBody == null) {
        break missingId;
      }

      id = R.id.widget_item_time;
      TextView widgetItemTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetItemTime == null) {
        break missingId;
      }

      id = R.id.widget_item_title;
      TextView widgetItemTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetItemTitle == null) {
        break missingId;
      }

      id = R.id.widget_row_item;
      LinearLayout widgetRowItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetRowItem == null) {
        break missingId;
      }

      return new WidgetItemAllNotesBinding((LinearLayout) rootView, colorBar, isList,
          itemNoteDataContent, rootItemRow, widgetItemBody, widgetItemTime, widgetItemTitle,
          widgetRowItem);
    }
    // getResourceName gives the qualified package:type/entry form. The message therefore names the
    // entry, for example one ending in id/widget_item_time.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
