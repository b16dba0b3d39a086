/*
 * Binds the bottom_sheet_sort_type layout: a ConstraintLayout root holding a RecyclerView, a
 * divider and a TextView. The inflate overloads inflate the layout and hand its root to bind. bind
 * fills each field by id lookup, except content, which is the root itself. A missing child ends
 * the lookups early, and its id is reported.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetSortTypeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chooseSortType;

  /**
   * Same object as rootView; it is not found by id.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView textView;

  private BottomSheetSortTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chooseSortType, @NonNull ConstraintLayout content,
      @NonNull View divider, @NonNull TextView textView) {
    this.rootView = rootView;
    this.chooseSortType = chooseSortType;
    this.content = content;
    this.divider = divider;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSortTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSortTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_sort_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSortTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.choose_sort_type;
      RecyclerView chooseSortType = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (chooseSortType == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root that is not a ConstraintLayout therefore throws
      // here once chooseSortType is found, even if divider or textView is missing.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.divider;
      // Not cast, so a view of any type with the divider id satisfies the binding.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as content.
      return new BottomSheetSortTypeBinding((ConstraintLayout) rootView, chooseSortType, content, divider, textView);
    }
    // Reached only when a required child view is missing; id holds its resource id.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // Runs only if BindingFailure.fail returns normally.
    return null;
  }
}
