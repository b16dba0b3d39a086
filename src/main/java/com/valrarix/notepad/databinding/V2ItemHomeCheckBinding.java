/*
 * Gives typed references to the views of the v2_item_home_check layout, a LinearLayout root with a
 * box, a text and a tick image. The three child ids are the same ones V2ItemHomeCardCheckBinding
 * looks up. inflate inflates the layout and calls bind, which resolves the ids in order and passes
 * the views to the private constructor.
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

/** View binding for layout {@code v2_item_home_check.xml}. */
public final class V2ItemHomeCheckBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout v2CheckBox;

  @NonNull
  public final TextView v2CheckText;

  @NonNull
  public final ImageView v2CheckTick;

  private V2ItemHomeCheckBinding(@NonNull LinearLayout rootView,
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
  public static V2ItemHomeCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2ItemHomeCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives this layout's root rather than the parent.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.v2_item_home_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2ItemHomeCheckBinding bind(@NonNull View rootView) {
    // This holds the last id tried, so after a break it names the missing view.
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
      return new V2ItemHomeCheckBinding((LinearLayout) rootView, v2CheckBox, v2CheckText,
          v2CheckTick);
    }
    // Example: if v2_check_text is absent, id is R.id.v2_check_text when the block is left, and
    // the message carries its package:id/v2_check_text name. Null is returned only if
    // BindingFailure.fail returns.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
