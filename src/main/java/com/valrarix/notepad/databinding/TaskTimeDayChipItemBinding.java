/*
 * Binds task_time_day_chip_item, whose root is itself a Chip: bind rejects a null root through
 * BindingFailure.fail, then casts the root and stores that one object in both rootView and
 * chip1200, so getRoot() and chip1200 refer to the same view.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrarix.notepad.R;
import com.google.android.material.chip.Chip;


public final class TaskTimeDayChipItemBinding {
  private final Chip rootView;

  public final Chip chip1200;

  private TaskTimeDayChipItemBinding(Chip rootView, Chip chip1200) {
    this.rootView = rootView;
    this.chip1200 = chip1200;
  }

  public Chip getRoot() {
    return rootView;
  }

  public static TaskTimeDayChipItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TaskTimeDayChipItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.task_time_day_chip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TaskTimeDayChipItemBinding bind(View rootView) {
    if (rootView == null) {
      BindingFailure.fail("rootView");
      return null;
    }

    // No child lookup is needed; the cast throws ClassCastException if the inflated root is not a
    // Chip.
    Chip chip12 = (Chip) rootView;

    return new TaskTimeDayChipItemBinding(chip12, chip12);
  }
}
