/*
 * Wraps the bottom_sheet_wallpaper_layout layout, which exposes no child views, so the binding
 * holds only its LinearLayout root. inflate inflates the layout and passes the root to bind, which
 * checks for a null root instead of looking up children.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;


public final class BottomSheetWallpaperLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  private BottomSheetWallpaperLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetWallpaperLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetWallpaperLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_wallpaper_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetWallpaperLayoutBinding bind(@NonNull View rootView) {
    // The only check bind makes. A null root is reported under the name rootView.
    if (rootView == null) {
      BindingFailure.fail("rootView");
      // Runs only if BindingFailure.fail returns normally.
      return null;
    }

    // A non-null root that is not a LinearLayout throws ClassCastException here.
    return new BottomSheetWallpaperLayoutBinding((LinearLayout) rootView);
  }
}
