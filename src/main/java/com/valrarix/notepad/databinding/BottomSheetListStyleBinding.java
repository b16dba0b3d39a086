/*
 * Holds typed references to the views of the bottom_sheet_list_style layout: a LinearLayout root
 * with a drag handle, a RecyclerView and a title TextView below it. Both inflate overloads end in
 * bind, and bind can also be called directly with a root that is already inflated. bind looks up
 * each child by resource id in a fixed order and stops at the first one it does not find, so a
 * binding is constructed only when all three children exist. The root view fills two fields,
 * rootView and bulletStyleContainer.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetListStyleBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bulletStyleContainer;

  @NonNull
  public final BottomSheetDragHandleView bulletStyleDragHandle;

  @NonNull
  public final RecyclerView bulletStyleRecycler;

  @NonNull
  public final TextView bulletStyleTitle;

  private BottomSheetListStyleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bulletStyleContainer,
      @NonNull BottomSheetDragHandleView bulletStyleDragHandle,
      @NonNull RecyclerView bulletStyleRecycler, @NonNull TextView bulletStyleTitle) {
    this.rootView = rootView;
    this.bulletStyleContainer = bulletStyleContainer;
    this.bulletStyleDragHandle = bulletStyleDragHandle;
    this.bulletStyleRecycler = bulletStyleRecycler;
    this.bulletStyleTitle = bulletStyleTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetListStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetListStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that the parent only supplies layout params.
    // Attaching, when asked for, is done by addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_list_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetListStyleBinding bind(@NonNull View rootView) {
    // Casts the root directly rather than searching for it, so bind needs a LinearLayout root. Any
    // other root type throws ClassCastException here, before any child is looked up.
    LinearLayout bulletStyleContainer = (LinearLayout) rootView;

    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it names the first missing child in
      // this order. For example, if both the drag handle and the title are absent, only
      // bullet_style_drag_handle is reported.
      id = R.id.bullet_style_drag_handle;
      BottomSheetDragHandleView bulletStyleDragHandle = (BottomSheetDragHandleView) ViewBindings.findChildViewById(rootView, id);
      if (bulletStyleDragHandle == null) {
        break missingId;
      }

      id = R.id.bullet_style_recycler;
      RecyclerView bulletStyleRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (bulletStyleRecycler == null) {
        break missingId;
      }

      id = R.id.bullet_style_title;
      TextView bulletStyleTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bulletStyleTitle == null) {
        break missingId;
      }

      // rootView and bulletStyleContainer receive the same object.
      return new BottomSheetListStyleBinding((LinearLayout) rootView, bulletStyleContainer, bulletStyleDragHandle, bulletStyleRecycler, bulletStyleTitle);
    }
    // Reached only when a required child view is missing; id holds its resource id.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // Runs only if BindingFailure.fail returns normally.
    return null;
  }
}
