/*
 * Binds the tasks screen layout: a scrollable chip group holding completed and overdue chips, an
 * extended floating action button and a list. inflate loads R.layout.fragment_tasks and passes the
 * root to bind. bind looks up each child in a fixed order and either fills all seven public fields
 * or, on the first missing id, reports its resource name through BindingFailure.fail. The root
 * also serves as the container field, so getRoot() and container return the same ConstraintLayout.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class FragmentTasksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final HorizontalScrollView chipGroupScroll;

  @NonNull
  public final Chip completedChip;

  /**
   * Never looked up by id: bind assigns the root view here.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ExtendedFloatingActionButton extendedFab;

  @NonNull
  public final Chip overdueChip;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentTasksBinding(@NonNull ConstraintLayout rootView, @NonNull ChipGroup chipGroup,
      @NonNull HorizontalScrollView chipGroupScroll, @NonNull Chip completedChip,
      @NonNull ConstraintLayout container, @NonNull ExtendedFloatingActionButton extendedFab,
      @NonNull Chip overdueChip, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.chipGroupScroll = chipGroupScroll;
    this.completedChip = completedChip;
    this.container = container;
    this.extendedFab = extendedFab;
    this.overdueChip = overdueChip;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the layout params, and false defers attaching to addView below.
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTasksBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a miss reports the right one.
    int id;
    missingId: {
      // Lookups run in the order written. If both chipGroup and recyclerView were absent, only
      // chipGroup would be reported, because the first break ends the block.
      id = R.id.chipGroup;
      ChipGroup chipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_group_scroll;
      // Casting a null result is harmless, but a view of another class under this id throws
      // ClassCastException instead of reaching the failure path.
      HorizontalScrollView chipGroupScroll =
          (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (chipGroupScroll == null) {
        break missingId;
      }

      id = R.id.completed_chip;
      Chip completedChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (completedChip == null) {
        break missingId;
      }

      // Assigned between lookups with no check. The cast throws ClassCastException if the layout's
      // root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.extended_fab;
      ExtendedFloatingActionButton extendedFab =
          (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (extendedFab == null) {
        break missingId;
      }

      id = R.id.overdue_chip;
      Chip overdueChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (overdueChip == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView is cast again here, so the first argument and container are one object.
      return new FragmentTasksBinding((ConstraintLayout) rootView, chipGroup, chipGroupScroll,
          completedChip, container, extendedFab, overdueChip, recyclerView);
    }
    // Only a break lands here, and id still holds the lookup that found nothing, for example
    // R.id.overdue_chip when that chip is missing.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if BindingFailure.fail returns; callers then get null although the method is marked
    // NonNull.
    return null;
  }
}
