/*
 * Gives typed references to the views of the v2_item_home_card_check layout, a LinearLayout root
 * with a box, a text and a tick image. bind resolves three child ids in order and builds the
 * binding. V2ItemHomeCardBinding calls bind on each included row, and the inflate overloads call
 * it on a fresh inflation.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/** View binding for layout {@code v2_item_home_card_check.xml}. */
public final class V2ItemHomeCardCheckBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout v2CheckBox;

  @NonNull
  public final TextView v2CheckText;

  @NonNull
  public final ImageView v2CheckTick;

  private V2ItemHomeCardCheckBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout v2CheckBox, @NonNull TextView v2CheckText,
      @NonNull ImageView v2CheckTick) {
    this.rootView = rootView;
    this.v2CheckBox = v2CheckBox;
    this.v2CheckText = v2CheckText;
    this.v2CheckTick = v2CheckTick;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2ItemHomeCardCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2ItemHomeCardCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is this layout's root, which bind casts.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.v2_item_home_card_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups are scoped to the given root, so the same child ids can repeat in sibling rows without
   * clashing. A missing id is logged and a NullPointerException is thrown.
   */
  @NonNull
  public static V2ItemHomeCardCheckBinding bind(@NonNull View rootView) {
    // This holds the last id tried, so after a break it identifies the missing child.
    int id;
    missingId: {
      id = R.id.v2_check_box;
      FrameLayout v2CheckBox = ViewBindings.findChildViewById(rootView, id);
      if (v2CheckBox == null) {
          break missingId;
      }

      id = R.id.v2_check_text;
      TextView v2CheckText = ViewBindings.findChildViewById(rootView, id);
      if (v2CheckText == null) {
          break missingId;
      }

      id = R.id.v2_check_tick;
      ImageView v2CheckTick = ViewBindings.findChildViewById(rootView, id);
      if (v2CheckTick == null) {
          break missingId;
      }

      // The cast throws a ClassCastException if the root is not a LinearLayout.
      return new V2ItemHomeCardCheckBinding((LinearLayout) rootView, v2CheckBox, v2CheckText,
          v2CheckTick);
    }
    // The name is resolved once, while id still holds the failing id, and is reused for both the
    // report and the exception.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
