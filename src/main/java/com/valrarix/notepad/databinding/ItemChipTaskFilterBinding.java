/*
 * Binds the item_chip_task_filter layout, whose root is a Material Components Chip. bind casts
 * that root and stores it twice, as the private root and as the public iAmChip field, so both
 * always name the same view.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;
import com.google.android.material.chip.Chip;


public final class ItemChipTaskFilterBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip iAmChip;

  private ItemChipTaskFilterBinding(@NonNull Chip rootView, @NonNull Chip iAmChip) {
    this.rootView = rootView;
    this.iAmChip = iAmChip;
  }

  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChipTaskFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChipTaskFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while false keeps the returned view the Chip root that
    // bind casts.
    View root = inflater.inflate(R.layout.item_chip_task_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChipTaskFilterBinding bind(@NonNull View rootView) {
    // A null root is passed by name to BindingFailure.fail before the Chip cast is reached.
    if (rootView == null) {
      BindingFailure.fail("rootView");
      return null;
    }

    // A root that is not a Chip throws ClassCastException here.
    Chip chip = (Chip) rootView;

    return new ItemChipTaskFilterBinding((Chip) rootView, chip);
  }
}
