/*
 * Gives typed references to the views of the v2_home_sticker layout, whose root is an
 * EmptyStickerLayout. Either inflate overload inflates the layout and passes the root to bind.
 * bind looks up eight child ids in a fixed order and hands the views to the private constructor,
 * and it can also be called on a root inflated elsewhere. The fields are final, so a binding
 * always refers to the views it was built with.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;
import com.valrarix.notepad.v2home.EmptyStickerLayout;
import com.valrarix.notepad.v2home.StickerArrowView;

import androidx.viewbinding.ViewBindings;

/** View binding for layout {@code v2_home_sticker.xml}. */
public final class V2HomeStickerBinding {
  /**
   * This is the view that bind was given, not one found by id. It is reached only through getRoot.
   */
  @NonNull
  private final EmptyStickerLayout rootView;

  @NonNull
  public final StickerArrowView v2StickerArrow;

  @NonNull
  public final FrameLayout v2StickerGroup;

  @NonNull
  public final TextView v2StickerLineHold;

  @NonNull
  public final TextView v2StickerLineTap;

  @NonNull
  public final TextView v2StickerLineTry;

  @NonNull
  public final LinearLayout v2StickerNote;

  @NonNull
  public final View v2StickerTape;

  @NonNull
  public final LinearLayout v2StickerText;

  private V2HomeStickerBinding(@NonNull EmptyStickerLayout rootView,
      @NonNull StickerArrowView v2StickerArrow, @NonNull FrameLayout v2StickerGroup,
      @NonNull TextView v2StickerLineHold, @NonNull TextView v2StickerLineTap,
      @NonNull TextView v2StickerLineTry, @NonNull LinearLayout v2StickerNote,
      @NonNull View v2StickerTape, @NonNull LinearLayout v2StickerText) {
    this.rootView = rootView;
    this.v2StickerArrow = v2StickerArrow;
    this.v2StickerGroup = v2StickerGroup;
    this.v2StickerLineHold = v2StickerLineHold;
    this.v2StickerLineTap = v2StickerLineTap;
    this.v2StickerLineTry = v2StickerLineTry;
    this.v2StickerNote = v2StickerNote;
    this.v2StickerTape = v2StickerTape;
    this.v2StickerText = v2StickerText;
  }

  @NonNull
  public EmptyStickerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2HomeStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's own layout_ attributes produce no layout params on the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2HomeStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent still supplies layout params while the call
    // returns the layout's own root, which bind casts. If attachToParent is true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.v2_home_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2HomeStickerBinding bind(@NonNull View rootView) {
    // This always holds the last id tried, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.v2_sticker_arrow;
      // findChildViewById searches only the root's descendants, never the root's own id.
      StickerArrowView v2StickerArrow = ViewBindings.findChildViewById(rootView, id);
      if (v2StickerArrow == null) {
          break missingId;
      }

      id = R.id.v2_sticker_group;
      FrameLayout v2StickerGroup = ViewBindings.findChildViewById(rootView, id);
      if (v2StickerGroup == null) {
          break missingId;
      }

      id = R.id.v2_sticker_line_hold;
      TextView v2StickerLineHold = ViewBindings.findChildViewById(rootView, id);
      if (v2StickerLineHold == null) {
          break missingId;
      }

      id = R.id.v2_sticker_line_tap;
      TextView v2StickerLineTap = ViewBindings.findChildViewById(rootView, id);
      if (v2StickerLineTap == null) {
          break missingId;
      }

      id = R.id.v2_sticker_line_try;
      TextView v2StickerLineTry = ViewBindings.findChildViewById(rootView, id);
      if (v2StickerLineTry == null) {
          break missingId;
      }

      id = R.id.v2_sticker_note;
      LinearLayout v2StickerNote = ViewBindings.findChildViewById(rootView, id);
      if (v2StickerNote == null) {
          break missingId;
      }

      id = R.id.v2_sticker_tape;
      View v2StickerTape = ViewBindings.findChildViewById(rootView, id);
      if (v2StickerTape == null) {
          break missingId;
      }

      id = R.id.v2_sticker_text;
      LinearLayout v2StickerText = ViewBindings.findChildViewById(rootView, id);
      if (v2StickerText == null) {
          break missingId;
      }

      // The cast throws a ClassCastException if the root is not an EmptyStickerLayout.
      return new V2HomeStickerBinding((EmptyStickerLayout) rootView, v2StickerArrow, v2StickerGroup,
          v2StickerLineHold, v2StickerLineTap, v2StickerLineTry, v2StickerNote, v2StickerTape,
          v2StickerText);
    }
    // Example: if v2_sticker_group is absent, id still equals R.id.v2_sticker_group, and
    // getResourceName gives its package:id/v2_sticker_group form for the message. Null is returned
    // only if BindingFailure.fail returns.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
