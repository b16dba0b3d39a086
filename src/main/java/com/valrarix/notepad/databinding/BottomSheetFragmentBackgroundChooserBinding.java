/*
 * Gives typed references to the two children of the layout
 * bottom_sheet_fragment_background_chooser, a TabLayout and a ViewPager2, under a ConstraintLayout
 * root. The inflate methods build the tree and pass it to bind, which finds tab_layout and then
 * view_pager. It builds the binding only if both are present and otherwise reports the first
 * missing id. Linking the tabs to the pager is left to the caller.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.valrarix.notepad.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetFragmentBackgroundChooserBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private BottomSheetFragmentBackgroundChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFragmentBackgroundChooserBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFragmentBackgroundChooserBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching layout params; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.bottom_sheet_fragment_background_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFragmentBackgroundChooserBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still set to the id that failed.
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a root of the wrong type throws
      // a ClassCastException only once both children are found.
      return new BottomSheetFragmentBackgroundChooserBinding((ConstraintLayout) rootView, tabLayout,
          viewPager);
    }
    // Reports only the first missing id: if both children are absent, the message names
    // tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
