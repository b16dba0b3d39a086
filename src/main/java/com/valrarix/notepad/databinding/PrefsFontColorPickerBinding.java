/*
 * Wraps the views of the font colour picker layout so callers reach the close button,
 * remove-colour row, palette list and two labels through typed final fields instead of repeated
 * lookups. An instance comes from inflate, which builds the view tree and hands it to bind, or
 * from bind alone when the tree already exists. bind looks up the five required children in a
 * fixed order and fails on the first one absent. Because it constructs only after every lookup
 * succeeds, a returned instance never holds a null view.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrarix.notepad.R;

public final class PrefsFontColorPickerBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind and the value getRoot returns; bind casts it to
   * FrameLayout, so a layout whose root is another type fails with ClassCastException.
   */
  @NonNull private final FrameLayout rootView;

  @NonNull public final ImageButton btnClose;

  @NonNull public final LinearLayout btnRemoveColor;

  @NonNull public final RecyclerView rvPalette;

  @NonNull public final TextView tvRemoveColor;

  @NonNull public final TextView tvTitle;

  private PrefsFontColorPickerBinding(
      @NonNull FrameLayout rootView,
      @NonNull ImageButton btnClose,
      @NonNull LinearLayout btnRemoveColor,
      @NonNull RecyclerView rvPalette,
      @NonNull TextView tvRemoveColor,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnRemoveColor = btnRemoveColor;
    this.rvPalette = rvPalette;
    this.tvRemoveColor = tvRemoveColor;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefsFontColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefsFontColorPickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive the root's layout params from it; false
    // keeps the inflater from attaching, which is done just below when asked.
    View root = inflater.inflate(R.layout.prefs_font_color_picker, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefsFontColorPickerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the error.
    int id;
    // Labelled block: any failed lookup breaks out past the return, leaving id set to the ID that
    // was not found. Lookups run in field order, so if both btn_close and tv_title are absent the
    // error names btn_close.
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_remove_color;
      LinearLayout btnRemoveColor = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveColor == null) {
        break missingId;
      }

      id = R.id.rv_palette;
      RecyclerView rvPalette = ViewBindings.findChildViewById(rootView, id);
      if (rvPalette == null) {
        break missingId;
      }

      id = R.id.tv_remove_color;
      TextView tvRemoveColor = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveColor == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view.
      return new PrefsFontColorPickerBinding(
          (FrameLayout) rootView, btnClose, btnRemoveColor, rvPalette, tvRemoveColor, tvTitle);
    }
    // The name comes out as "package:id/entry", e.g. "com.valrarix.notepad:id/btn_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
