// Stand-in for com.google.android.material.timepicker.MaterialTimePicker: a DialogFragment showing a
// platform TimePicker; OK stores the chosen hour and minute and calls the positive-button listeners.
package com.google.android.material.timepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;
import androidx.fragment.app.DialogFragment;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class MaterialTimePicker extends DialogFragment {

    private final LinkedHashSet<View.OnClickListener> positiveListeners = new LinkedHashSet<>();
    /**
     * Only positive listeners have an add method in this stub, so these sets stay empty; the
     * library has adders for negative, cancel and dismiss listeners too.
     */
    private final LinkedHashSet<View.OnClickListener> negativeListeners = new LinkedHashSet<>();
    private final LinkedHashSet<DialogInterface.OnCancelListener> cancelListeners = new LinkedHashSet<>();
    private final LinkedHashSet<DialogInterface.OnDismissListener> dismissListeners = new LinkedHashSet<>();
    private int hour, minute, format = TimeFormat.CLOCK_12H, themeResId;
    private CharSequence titleText;
    private TimePicker timePicker;

    public MaterialTimePicker() {}

    public int getHour() { return hour % 24; }
    public int getMinute() { return minute; }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Shows the platform TimePicker in an AlertDialog, not the library's clock face and
        // keyboard input.
        timePicker = new TimePicker(requireContext());
        timePicker.setIs24HourView(format == TimeFormat.CLOCK_24H);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        AlertDialog.Builder b = new AlertDialog.Builder(requireContext(), themeResId)
                .setView(timePicker)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null);
        if (titleText != null) b.setTitle(titleText);
        AlertDialog dialog = b.create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                hour = timePicker.getHour();
                minute = timePicker.getMinute();
                for (View.OnClickListener l : new ArrayList<>(positiveListeners)) l.onClick(v);
                dismiss();
            });
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                for (View.OnClickListener l : new ArrayList<>(negativeListeners)) l.onClick(v);
                dismiss();
            });
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (DialogInterface.OnCancelListener l : new ArrayList<>(cancelListeners)) l.onCancel(dialog);
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        for (DialogInterface.OnDismissListener l : new ArrayList<>(dismissListeners)) l.onDismiss(dialog);
        super.onDismiss(dialog);
    }

    public boolean addOnPositiveButtonClickListener(View.OnClickListener l) { return positiveListeners.add(l); }

    public static final class Builder {
        private int hour, minute, format = TimeFormat.CLOCK_12H, themeResId, titleRes;
        private CharSequence titleText;

        public Builder setHour(int hour) { this.hour = hour; return this; }
        public Builder setMinute(int minute) { this.minute = minute; return this; }
        public Builder setTimeFormat(int format) { this.format = format; return this; }
        public Builder setTheme(int themeResId) { this.themeResId = themeResId; return this; }

        /**
         * Sets fields directly instead of fragment arguments, so an instance the system recreates
         * starts at 0:00 in 12-hour format; the library passes these values as arguments, which
         * survive recreation.
         */
        public MaterialTimePicker build() {
            MaterialTimePicker p = new MaterialTimePicker();
            p.hour = hour % 24;
            p.minute = minute % 60;
            p.format = format;
            p.themeResId = themeResId;
            p.titleText = titleText;
            p.titleRes = titleRes;
            return p;
        }
    }

    private int titleRes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            TimeModel model = args.getParcelable("TIME_PICKER_TIME_MODEL", TimeModel.class);
            if (model != null) { hour = model.getHourOfDay() % 24; minute = model.getMinute(); format = model.getFormat(); }
            if (args.getInt("TIME_PICKER_TITLE_RES", 0) != 0) titleRes = args.getInt("TIME_PICKER_TITLE_RES");
            if (args.getInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0) != 0) themeResId = args.getInt("TIME_PICKER_OVERRIDE_THEME_RES_ID");
        }
        if (titleText == null && titleRes != 0) titleText = getString(titleRes);
    }
}
