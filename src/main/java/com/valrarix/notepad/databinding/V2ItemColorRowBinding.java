/*
 * Gives typed references to the views of the v2_item_color_row layout, whose root is a
 * ConstraintLayout. The inflate overloads inflate the layout and call bind. bind resolves each
 * child by id, takes the row itself from the root, and builds the binding through the private
 * constructor. The root ConstraintLayout is held twice, as the private rootView and as the public
 * v2ColorRow field.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/** View binding for layout {@code v2_item_color_row.xml}. */
public final class V2ItemColorRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView v2ColorCheck;

  @NonNull
  public final TextView v2ColorCount;

  @NonNull
  public final View v2ColorDot;

  @NonNull
  public final ImageView v2ColorDrag;

  @NonNull
  public final TextView v2ColorName;

  @NonNull
  public final ImageButton v2ColorRename;

  /**
   * This is the same object as rootView, exposed as a field as well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout v2ColorRow;

  @NonNull
  public final FrameLayout v2ColorTile;

  @NonNull
  public final ImageView v2ColorTileIcon;

  private V2ItemColorRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView v2ColorCheck, @NonNull TextView v2ColorCount, @NonNull View v2ColorDot,
      @NonNull ImageView v2ColorDrag, @NonNull TextView v2ColorName,
      @NonNull ImageButton v2ColorRename, @NonNull ConstraintLayout v2ColorRow,
      @NonNull FrameLayout v2ColorTile, @NonNull ImageView v2ColorTileIcon) {
    this.rootView = rootView;
    this.v2ColorCheck = v2ColorCheck;
    this.v2ColorCount = v2ColorCount;
    this.v2ColorDot = v2ColorDot;
    this.v2ColorDrag = v2ColorDrag;
    this.v2ColorName = v2ColorName;
    this.v2ColorRename = v2ColorRename;
    this.v2ColorRow = v2ColorRow;
    this.v2ColorTile = v2ColorTile;
    this.v2ColorTileIcon = v2ColorTileIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2ItemColorRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Because there is no parent and no attach, the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2ItemColorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the row root, not the parent, and bind can cast it. A
    // true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.v2_item_color_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child id in order and stops at the first one missing. In that case it logs that
   * id's resource name and throws a NullPointerException.
   */
  @NonNull
  public static V2ItemColorRowBinding bind(@NonNull View rootView) {
    // This holds the last id tried, so once the block is left it identifies the missing view.
    int id;
    missingId: {
      id = R.id.v2_color_check;
      ImageView v2ColorCheck = ViewBindings.findChildViewById(rootView, id);
      if (v2ColorCheck == null) {
          break missingId;
      }

      id = R.id.v2_color_count;
      TextView v2ColorCount = ViewBindings.findChildViewById(rootView, id);
      if (v2ColorCount == null) {
          break missingId;
      }

      id = R.id.v2_color_dot;
      View v2ColorDot = ViewBindings.findChildViewById(rootView, id);
      if (v2ColorDot == null) {
          break missingId;
      }

      id = R.id.v2_color_drag;
      ImageView v2ColorDrag = ViewBindings.findChildViewById(rootView, id);
      if (v2ColorDrag == null) {
          break missingId;
      }

      id = R.id.v2_color_name;
      TextView v2ColorName = ViewBindings.findChildViewById(rootView, id);
      if (v2ColorName == null) {
          break missingId;
      }

      id = R.id.v2_color_rename;
      ImageButton v2ColorRename = ViewBindings.findChildViewById(rootView, id);
      if (v2ColorRename == null) {
          break missingId;
      }

      // The row is the root itself, so it is cast rather than looked up. findChildViewById scans
      // only descendants and would not match the root's own id. No lookup happens here, so id
      // keeps its previous value.
      ConstraintLayout v2ColorRow = (ConstraintLayout) rootView;

      id = R.id.v2_color_tile;
      FrameLayout v2ColorTile = ViewBindings.findChildViewById(rootView, id);
      if (v2ColorTile == null) {
          break missingId;
      }

      id = R.id.v2_color_tile_icon;
      ImageView v2ColorTileIcon = ViewBindings.findChildViewById(rootView, id);
      if (v2ColorTileIcon == null) {
          break missingId;
      }

      // The cast throws a ClassCastException if the inflated root is not a ConstraintLayout.
      return new V2ItemColorRowBinding((ConstraintLayout) rootView, v2ColorCheck, v2ColorCount,
          v2ColorDot, v2ColorDrag, v2ColorName, v2ColorRename, v2ColorRow, v2ColorTile,
          v2ColorTileIcon);
    }
    // Example: if v2_color_tile is missing, id equals R.id.v2_color_tile and the message carries
    // its package:id/v2_color_tile name.
    String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
    BindingFailure.fail(message);
    // The message is built once, so the failure report and this exception name the same id. The
    // method therefore never returns null.
    throw new NullPointerException(message);
  }
}
