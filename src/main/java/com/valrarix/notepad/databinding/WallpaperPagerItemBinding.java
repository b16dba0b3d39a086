/*
 * Binds the wallpaper_pager_item layout, a ConstraintLayout root holding a single RecyclerView.
 * inflate builds the layout detached, adds it to parent when asked, and hands it to bind. bind
 * looks up the RecyclerView by id and reports that id through BindingFailure if it is absent.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class WallpaperPagerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView wallpaperRecyclerView;

  private WallpaperPagerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView wallpaperRecyclerView) {
    this.rootView = rootView;
    this.wallpaperRecyclerView = wallpaperRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets LayoutParams suited to it; attaching happens
    // separately. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.wallpaper_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperPagerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wallpaper_recycler_view;
      RecyclerView wallpaperRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (wallpaperRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new WallpaperPagerItemBinding((ConstraintLayout) rootView, wallpaperRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
