// Stand-in for com.google.android.material.datepicker.MaterialDatePicker: a DialogFragment showing a
// platform DatePicker; OK sets the selection (UTC midnight of the chosen day, in ms, as the real picker)
// and hands it to the positive-button listeners.
package com.google.android.material.datepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import androidx.fragment.app.DialogFragment;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.TimeZone;

public class MaterialDatePicker<S> extends DialogFragment {

    private final LinkedHashSet<MaterialPickerOnPositiveButtonClickListener<? super S>> positiveListeners = new LinkedHashSet<>();
    private final LinkedHashSet<View.OnClickListener> negativeListeners = new LinkedHashSet<>();
    private final LinkedHashSet<DialogInterface.OnCancelListener> cancelListeners = new LinkedHashSet<>();
    private final LinkedHashSet<DialogInterface.OnDismissListener> dismissListeners = new LinkedHashSet<>();
    private S selection;
    private CharSequence titleText;
    private int themeResId;
    private DatePicker datePicker;

    static long utcDay(int year, int month, int day) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month, day);
        return utc.getTimeInMillis();
    }

    /**
     * The selection, title and theme are not kept in the saved state here, so a recreated picker
     * starts empty, unlike the library, which saves them.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        datePicker = new DatePicker(requireContext());
        if (selection instanceof Long) {
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            utc.setTimeInMillis((Long) selection);
            datePicker.updateDate(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        }
        AlertDialog.Builder b = new AlertDialog.Builder(requireContext(), themeResId)
                .setView(datePicker)
                .setPositiveButton(android.R.string.ok, (d, w) -> onPositive())
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    // The listeners get null as the clicked view here, unlike the library, which
                    // passes the button; nothing adds to this set or to the cancel and dismiss
                    // sets.
                    for (View.OnClickListener l : new java.util.ArrayList<>(negativeListeners)) l.onClick(null);
                });
        if (titleText != null) b.setTitle(titleText);
        return b.create();
    }

    @SuppressWarnings("unchecked")
    private void onPositive() {
        if (datePicker != null) selection = (S) Long.valueOf(utcDay(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth()));
        for (MaterialPickerOnPositiveButtonClickListener<? super S> l : new java.util.ArrayList<>(positiveListeners)) l.onPositiveButtonClick(selection);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (DialogInterface.OnCancelListener l : new java.util.ArrayList<>(cancelListeners)) l.onCancel(dialog);
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        for (DialogInterface.OnDismissListener l : new java.util.ArrayList<>(dismissListeners)) l.onDismiss(dialog);
        super.onDismiss(dialog);
    }

    public boolean addOnPositiveButtonClickListener(MaterialPickerOnPositiveButtonClickListener<? super S> l) { return positiveListeners.add(l); }

    public static final class Builder<S> {
        private S selection;
        private CharSequence titleText;
        private int themeResId;

        private Builder() {}

        public static Builder<Long> datePicker() { return new Builder<>(); }

        /**
         * This Builder has no setTitleText or setTheme, so titleText, titleRes and themeResId stay
         * unset, unlike the library's Builder.
         */
        public Builder<S> setSelection(S selection) { this.selection = selection; return this; }
        private int titleRes;

        public MaterialDatePicker<S> build() {
            MaterialDatePicker<S> p = new MaterialDatePicker<>();
            p.selection = selection;
            p.titleText = titleText;
            p.themeResId = themeResId;
            if (titleText == null && titleRes != 0) p.titleRes = titleRes;
            return p;
        }
    }

    private int titleRes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (titleText == null && titleRes != 0) titleText = getString(titleRes);
    }
}
