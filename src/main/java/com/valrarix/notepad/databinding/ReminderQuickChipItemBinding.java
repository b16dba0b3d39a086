/*
 * Wraps reminder_quick_chip_item, a layout whose root is itself a Material Chip with no bound
 * children. bind only checks the view for null and casts it. Both inflate overloads pass the newly
 * inflated root to bind, so the binding's single field is the root chip.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrarix.notepad.R;
import com.google.android.material.chip.Chip;


public final class ReminderQuickChipItemBinding {
    private final Chip rootView;

    private ReminderQuickChipItemBinding(Chip chip) {
        this.rootView = chip;
    }

    public static ReminderQuickChipItemBinding bind(View view) {
        // A null view is reported to BindingFailure.fail under the name "rootView" and null is returned. A view
        // that is not a Chip throws ClassCastException.
        if (view != null) {
            return new ReminderQuickChipItemBinding((Chip) view);
        }
        BindingFailure.fail("rootView");
        return null;
    }

    public static ReminderQuickChipItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRoot_2();
    }

    public Chip getRoot_2() {
        return this.rootView;
    }

    public static ReminderQuickChipItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflated unattached, so the value handed to bind is the Chip rather than viewGroup.
        View inflate = layoutInflater.inflate(R.layout.reminder_quick_chip_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
