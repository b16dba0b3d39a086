package com.valrarix.notepad;

import android.view.View;

import com.valrarix.notepad.utils.Tools;

import java.util.Calendar;

import unnamed.DatePickerBuilder;
import unnamed.DatePickerDialog;
import unnamed.pc5;

/**
 * Opens a date picker that sets the note's created time.
 */
class FragmentEditNote$12 implements View.OnClickListener {

    final FragmentEditNote fragmentEditNote;

    public FragmentEditNote$12(FragmentEditNote fragmentEditNote) {
        this.fragmentEditNote = fragmentEditNote;
    }

    @Override
    public void onClick(View v) {
        Tools.logEvent("choose_date_click");
        openChooseDateDialog();
    }

    private void openChooseDateDialog() {
        DatePickerBuilder materialDatePicker = new DatePickerBuilder(new pc5());

        DatePickerDialog datePicker = materialDatePicker.a();

        datePicker.a.add(this::onDateChosen);

        datePicker.show(this.fragmentEditNote.getChildFragmentManager(), "fragment_date_picker");
    }

    private void onDateChosen(Object selection) {
        Calendar calendarDate = Calendar.getInstance();
        // The selection must be a Long in epoch milliseconds, otherwise the cast throws.
        long selectedDate = (long) selection;
        calendarDate.setTimeInMillis(selectedDate);
        Calendar calendarCurrent = Calendar.getInstance();
        // Only the day comes from the picker. The time of day is taken from now, so a pick at
        // 00:00 with the clock at 14:30:05.120 yields that day at 14:30:05.120.
        calendarDate.set(Calendar.HOUR_OF_DAY, calendarCurrent.get(Calendar.HOUR_OF_DAY));
        calendarDate.set(Calendar.MINUTE, calendarCurrent.get(Calendar.MINUTE));
        calendarDate.set(Calendar.SECOND, calendarCurrent.get(Calendar.SECOND));
        calendarDate.set(Calendar.MILLISECOND, calendarCurrent.get(Calendar.MILLISECOND));
        long newCreatedTime = calendarDate.getTimeInMillis();
        // The edited time and the specified created time both get the same value.
        this.fragmentEditNote.lastEditedTimeMs = newCreatedTime;
        this.fragmentEditNote.specifiedCreatedTime = newCreatedTime;
        this.fragmentEditNote.setCreatedTime(newCreatedTime);
    }
}
