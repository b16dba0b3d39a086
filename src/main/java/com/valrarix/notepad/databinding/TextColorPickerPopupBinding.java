/*
 * Binds the text_color_picker_popup layout, which has one required child: the RecyclerView
 * rv_palette inside a LinearLayout root. inflate builds the tree and calls bind, which either
 * wraps the root and that list or sends the missing id's resource name to BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TextColorPickerPopupBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPalette;

  private TextColorPickerPopupBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvPalette) {
    this.rootView = rootView;
    this.rvPalette = rvPalette;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextColorPickerPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextColorPickerPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; the parent, when given, only provides
    // layout params, and addView below requires it to be non-null.
    View root = inflater.inflate(R.layout.text_color_picker_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextColorPickerPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The only lookup, so whenever bind fails on a missing view the name reported is always that
      // of rv_palette.
      id = R.id.rv_palette;
      RecyclerView rvPalette = ViewBindings.findChildViewById(rootView, id);
      if (rvPalette == null) {
        break missingId;
      }

      // The cast happens only after the lookup succeeds; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new TextColorPickerPopupBinding((LinearLayout) rootView, rvPalette);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
