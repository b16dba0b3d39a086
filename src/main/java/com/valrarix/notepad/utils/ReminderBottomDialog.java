/*
 * Builds and runs a bottom-sheet reminder picker. createDialog inflates the layout and fills three
 * chip groups: quick offsets, preset times, and day chips from today to the same weekday next
 * week. It also wires the date, time and repeat pickers. Every control edits one shared Calendar,
 * mReminderCalendar, then calls notifyAndRefresh, which reports the new time in millis to the
 * Tools.ReminderSetListener and repaints the summary text, chip highlighting and validation state.
 * The confirm, cancel and remove buttons only signal the listener and dismiss the sheet, and
 * createDialog must run before any handler because it assigns the view fields the refresh path
 * writes to.
 */
package com.valrarix.notepad.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.timepicker.MaterialTimePicker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ReminderBottomDialog {

    /**
     * Preset times for the time chips and for the fallback search in onDayChipSelected; the
     * constants are declared in ascending order, which that search relies on to find the earliest
     * preset still ahead.
     */
    public enum Time {
        NINE_AM(9, 0),
        TWELVE_PM(12, 0),
        THREE_PM(15, 0),
        SIX_PM(18, 0),
        NINE_PM(21,0);

        final int hour;
        final int minute;

        Time(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        /**
         * Formats the preset on today's date in the default locale's SHORT time style, so 15:00
         * reads as 3:00 PM in a US English locale and 15:00 in a German one; only hour and minute
         * affect the result.
         */
        public String getDisplayValue() {
            Calendar reminderDate = Calendar.getInstance();
            reminderDate.set(Calendar.HOUR_OF_DAY, hour);
            reminderDate.set(Calendar.MINUTE, minute);

            return java.text.DateFormat.getTimeInstance(
                    java.text.DateFormat.SHORT, Locale.getDefault()).format(reminderDate.getTime());
        }
    }

    /**
     * Labels for the day chips; TODAY and TOMORROW are relative to the current date, and the other
     * constants map to Calendar.DAY_OF_WEEK values in the helpers below.
     */
    public enum Day {
        TODAY,
        TOMORROW,
        MONDAY,
        TUESDAY,
        WEDNESDAY,
        THURSDAY,
        FRIDAY,
        SATURDAY,
        SUNDAY
    }

    /**
     * Working reminder time that every control reads and edits. The constructor keeps the caller's
     * instance by reference, so edits show in that object until onDayChipSelected replaces the
     * field with a fresh Calendar.
     */
    private Calendar mReminderCalendar;

    /**
     * Index into R.array.frequency_options for the chosen repeat option; it is used directly as an
     * array index, so it must lie within that array.
     */
    private int repeatValue;

    /**
     * Each time chip is tagged with its Time constant, and refreshSelectionUI reads that tag back
     * to enable and highlight the chip.
     */
    private final List<Chip> timeChips;
    private final List<Chip> dayChips;
    /**
     * Local start-of-day millis for each day chip, computed once in createDialog and compared with
     * the reminder by calendar day to choose the highlighted day chip.
     */
    private final Map<Chip, Long> dayChipDate;

    Tools.ReminderSetListener reminderSetListener;
    Activity activity;

    /**
     * View references assigned in createDialog; they are null until then, so refresh code can only
     * run after it.
     */
    TextView dateText;
    TextView timeText;
    TextView repeatText;
    View wrongTime;
    View wrongDate;
    View confirm;

    public ReminderBottomDialog(Calendar mReminderCalendar,
                                Tools.ReminderSetListener reminderSetListener,
                                Activity activity) {
        // Default value 0
        repeatValue = 0;
        timeChips = new ArrayList<>();
        dayChips = new ArrayList<>();
        dayChipDate = new HashMap<>();

        this.reminderSetListener = reminderSetListener;
        this.activity = activity;
        this.mReminderCalendar = mReminderCalendar;
        // A null calendar falls back to the current moment, so a new reminder starts at now until
        // a control changes it.
        if (mReminderCalendar == null) {
            this.mReminderCalendar = Calendar.getInstance();
        }
    }

    /**
     * Adds a single chip to the specified ChipGroup with a given label and returns it.
     */
    private Chip addChip(ChipGroup group, String label) {
        // Inflating with attachToRoot false returns the chip itself rather than the group, and the
        // chip is then added to the group explicitly.
        Chip chip = (Chip) LayoutInflater.from(activity)
                .inflate(R.layout.reminder_quick_chip_item, group, false);
        chip.setText(label);
        group.addView(chip);
        return chip;
    }

    /**
     * Adds a quick-time offset chip (e.g., 10 min, 30 min, 1 hour) to the given ChipGroup.
     * When clicked, sets the reminder to currentTime + offsetMillis, logs analytics, and refreshes UI.
     */
    private void addOffsetChip(ChipGroup group, String label, long offsetMillis, String analyticsTag) {
        Chip chip = addChip(group, label);
        chip.setOnClickListener(v -> {
            Tools.logEvent("reminder_tag_quick");
            Tools.logEvent("reminder_tag_quick_" + analyticsTag);
            // The offset is added to the current wall-clock time, not to the reminder, and seconds
            // and millis are cleared: at 14:07:45 the 30 minute chip gives 14:37:00, and near
            // midnight the result can fall on the next day.
            mReminderCalendar.setTimeInMillis(System.currentTimeMillis() + offsetMillis);
            mReminderCalendar.set(Calendar.SECOND, 0);
            mReminderCalendar.set(Calendar.MILLISECOND, 0);
            notifyAndRefresh();
        });
    }

    /**
     * Converts a day number (1 = Sunday … 7 = Saturday) to the corresponding Day enum value.
     */
    private Day getDayEnumFromCalendarIndex(int calendarDay) {
        // Uses Calendar.DAY_OF_WEEK numbering 1..7; any other value gives null.
        switch (calendarDay) {
            case 1: return Day.SUNDAY;
            case 2: return Day.MONDAY;
            case 3: return Day.TUESDAY;
            case 4: return Day.WEDNESDAY;
            case 5: return Day.THURSDAY;
            case 6: return Day.FRIDAY;
            case 7: return Day.SATURDAY;
            default: return null;
        }
    }

    /**
     * Converts the day of week of a Calendar instance to the corresponding Day enum value.
     */
    private Day getDayFromCalendar(Calendar calendar) {
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1: return Day.SUNDAY;
            case 2: return Day.MONDAY;
            case 3: return Day.TUESDAY;
            case 4: return Day.WEDNESDAY;
            case 5: return Day.THURSDAY;
            case 6: return Day.FRIDAY;
            case 7: return Day.SATURDAY;
            default: return Day.TODAY;
        }
    }

    /**
     * Returns the localized display name of the given Day in the device's locale.
     */
    private String getDayNameInDeviceLocale(Day day) {
        Locale currentLocale = Locale.getDefault();
        Calendar cal = Calendar.getInstance();

        // TODAY and TOMORROW return string resources; each weekday case moves a current Calendar
        // onto that weekday only to ask it for the LONG localized name.
        switch (day) {
            case TODAY:
                return activity.getString(R.string.task_today_tag);
            case TOMORROW:
                return activity.getString(R.string.task_tomorrow_tag);
            case MONDAY:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                break;
            case TUESDAY:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                break;
            case WEDNESDAY:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                break;
            case THURSDAY:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                break;
            case FRIDAY:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                break;
            case SATURDAY:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                break;
            case SUNDAY:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                break;
        }

        String displayDayInCurrentLocale = cal.getDisplayName(
                Calendar.DAY_OF_WEEK,
                Calendar.LONG,
                currentLocale);

        // The first letter is upper-cased in the default locale, so a locale that writes weekdays
        // in lower case, such as French lundi, shows Lundi; a null name yields an empty string.
        if (displayDayInCurrentLocale != null) {
            return displayDayInCurrentLocale.substring(0, 1).toUpperCase(currentLocale)
                    + displayDayInCurrentLocale.substring(1);
        }
        return "";
    }

    /**
     * Returns a Calendar set to the next occurrence of the given day-of-week,
     * using the current reminder time, starting from at least tomorrow.
     */
    private Calendar getNextDayOfWeek(int dayOfWeek) {
        // The hour and minute come from the current reminder and the date comes from today; the
        // millisecond field keeps the current value.
        Calendar result = Calendar.getInstance();
        result.set(Calendar.HOUR_OF_DAY, mReminderCalendar.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, mReminderCalendar.get(Calendar.MINUTE));
        result.set(Calendar.SECOND, 0);
        // The search always moves at least one day forward, so asking for today's weekday gives
        // the same weekday next week. On a Wednesday, asking for FRIDAY steps to Thursday and then
        // Friday, two days ahead.
        result.add(Calendar.DAY_OF_YEAR, 1);

        while (result.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            result.add(Calendar.DAY_OF_YEAR, 1);
        }
        return result;
    }

    /**
     * Returns true if the two Calendar instances represent the same calendar day (year and day-of-year).
     */
    private static boolean isSameDay(Calendar left, Calendar right) {
        // Each field is read in its own calendar's time zone; checking YEAR together with
        // DAY_OF_YEAR keeps the same date in different years apart.
        return (left.get(Calendar.YEAR) == right.get(Calendar.YEAR)
                && left.get(Calendar.DAY_OF_YEAR) == right.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Returns true if the two timestamps (in millis) fall on the same calendar day.
     */
    private static boolean isSameDayMillis(long time1, long time2) {
        // Both timestamps are read in the default time zone, so the comparison is by local
        // calendar day.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        return isSameDay(calendar1, calendar2);
    }

    private void removeReminderClick(CustomBottomSheetDialog mBottomSheetDialog, View view) {
        // Each of the three button handlers first signals the listener and then dismisses the
        // sheet.
        reminderSetListener.onRemove();
        mBottomSheetDialog.dismiss();
    }

    private void timePickerResultClick(MaterialTimePicker materialTimePicker, View view) {
        // Only hour and minute are replaced; the date stays, seconds are zeroed, and % 24 keeps
        // the hour within 0..23.
        mReminderCalendar.set(Calendar.HOUR_OF_DAY, materialTimePicker.getHour() % 24);
        mReminderCalendar.set(Calendar.MINUTE, materialTimePicker.getMinute());
        mReminderCalendar.set(Calendar.SECOND, 0);
        notifyAndRefresh();
    }

    private void cancelReminderClick(CustomBottomSheetDialog mBottomSheetDialog, View view) {
        reminderSetListener.onCancel();
        mBottomSheetDialog.dismiss();
    }

    private void dayChipClick(Day day, View view) {
        onDayChipSelected(day);
    }

    private static void storeRepeatChoice(final int[] selectedIndex, DialogInterface dialog, int which) {
        // Writes the tapped row into the one-element array shared with the OK handler; nothing is
        // applied until OK is pressed.
        selectedIndex[0] = which;
    }

    private void tomorrowChipClick(View view) {
        onDayChipSelected(Day.TOMORROW);
    }

    private void onDatePicked(Long selection) {
        // Hour and minute are saved first so the date change keeps the reminder's time of day.
        int hours = mReminderCalendar.get(Calendar.HOUR_OF_DAY);
        int minutes = mReminderCalendar.get(Calendar.MINUTE);

        Calendar selectedDateCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The selection is UTC midnight of the picked date, so it is read in UTC.
        selectedDateCalendar.setTimeInMillis(selection);

        // Reading the selection in local time would shift it west of UTC: midnight UTC on 5 March
        // is 19:00 on 4 March in UTC-5, which would move the reminder back one day.
        mReminderCalendar.set(Calendar.YEAR, selectedDateCalendar.get(Calendar.YEAR));
        mReminderCalendar.set(Calendar.MONTH, selectedDateCalendar.get(Calendar.MONTH));
        mReminderCalendar.set(Calendar.DAY_OF_MONTH, selectedDateCalendar.get(Calendar.DAY_OF_MONTH));
        mReminderCalendar.set(Calendar.HOUR_OF_DAY, hours);
        mReminderCalendar.set(Calendar.MINUTE, minutes);

        notifyAndRefresh();
    }

    private void todayChipClick(View view) {
        onDayChipSelected(Day.TODAY);
    }

    private void confirmReminderClick(CustomBottomSheetDialog mBottomSheetDialog, View view) {
        // No time is passed here because the listener has already received each change through
        // onTagClick.
        reminderSetListener.onConfirm();
        mBottomSheetDialog.dismiss();
    }

    private void timeChipClick(Time time, View view) {
        onTimeChipSelected(time);
    }

    private void dateClick(View view) {
        String fragmentTag = "fragment_date_picker";
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        // The picker opens on the reminder's current date.
        builder.setSelection(mReminderCalendar.getTimeInMillis());
        MaterialDatePicker<Long> picker = builder.build();
        picker.addOnPositiveButtonClickListener(this::onDatePicked);
        // The cast requires the activity to be a FragmentActivity, or it throws
        // ClassCastException; the tag names the picker fragment in the support fragment manager.
        picker.show(((FragmentActivity)activity).getSupportFragmentManager(), fragmentTag);
    }

    private void repeatClick(View view) {
        Tools.logEvent("reminder_repeat");
        showRepeatDialog(activity);
    }


    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static long midnight(Calendar source) {
        // Works on a clone so the source calendar is left unchanged, and returns the local start
        // of that day in millis.
        Calendar dayStart = (Calendar) source.clone();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        return dayStart.getTimeInMillis();
    }

    /**
     * Notifies the listener of the reminder time change and refreshes the UI.
     */
    private void notifyAndRefresh() {
        // Every change path ends here: the listener gets the new millis before the sheet repaints.
        reminderSetListener.onTagClick(mReminderCalendar.getTimeInMillis());
        refreshSelectionUI();
    }

    private void timeClick(View view) {
        int initialHour = mReminderCalendar.get(Calendar.HOUR_OF_DAY);
        int initialMinute = mReminderCalendar.get(Calendar.MINUTE);

        boolean is24Hour = DateFormat.is24HourFormat(NotepadApplication.getAppContext());
        // 1 and 0 are MaterialTimePicker's 24-hour and 12-hour clock format constants, chosen from
        // the system 24-hour setting.
        int clockFormat = is24Hour ? 1 : 0;

        initialMinute %= 60;

        int themeResId = R.style.CustomTimePickerTheme;

        final MaterialTimePicker picker = new MaterialTimePicker.Builder()
                .setTimeFormat(clockFormat)
                .setMinute(initialMinute)
                .setHour(initialHour)
                .setTheme(themeResId)
                .build();

        // Only the positive button applies the time; closing the picker any other way leaves the
        // reminder unchanged.
        picker.addOnPositiveButtonClickListener(v -> timePickerResultClick(picker, v));

        picker.show(((FragmentActivity)activity).getSupportFragmentManager(), "fragment_time_picker");
    }

    private void onDayChipSelected(Day day) {
        Tools.logEvent("reminder_tag_day");

        Calendar now = Calendar.getInstance();

        // Hour and minute are captured before the switch, because TODAY and TOMORROW replace
        // mReminderCalendar with a copy of now.
        int currentHour = mReminderCalendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = mReminderCalendar.get(Calendar.MINUTE);

        switch (day) {
            case TODAY: {
                // beware by mutating reminderCalendar, the nextDayOfWeek method uses reminderCalendar time that could be wrong
                mReminderCalendar = (Calendar) now.clone();

                Calendar check = (Calendar) mReminderCalendar.clone();
                check.set(Calendar.HOUR_OF_DAY, currentHour);
                check.set(Calendar.MINUTE, currentMinute);

                // If the previous time of day has already passed today, the earliest preset still
                // ahead is taken. For example, with a previous time of 08:00 at 14:20, 9:00 and
                // 12:00 are skipped and 15:00 is taken.
                if (!check.after(Calendar.getInstance())) {
                    boolean applied = false;
                    for (Time t : Time.values()) {
                        Calendar time = (Calendar) mReminderCalendar.clone();
                        time.set(Calendar.HOUR_OF_DAY, t.hour);
                        time.set(Calendar.MINUTE, t.minute);
                        if (time.after(Calendar.getInstance())) {
                            mReminderCalendar.set(Calendar.HOUR_OF_DAY, t.hour);
                            mReminderCalendar.set(Calendar.MINUTE, t.minute);
                            applied = true;
                            break;
                        }
                    }
                    // Once the last preset has passed, the current time is rounded up to ten
                    // minutes instead, so 21:34 becomes 21:40.
                    if (!applied) {
                        roundToNearestTenMinutes(mReminderCalendar);
                    }
                } else {
                    mReminderCalendar.set(Calendar.HOUR_OF_DAY, currentHour);
                    mReminderCalendar.set(Calendar.MINUTE, currentMinute);
                }
                break;
            }
            case TOMORROW: {
                mReminderCalendar = (Calendar) now.clone();
                // Tomorrow keeps the previous hour and minute, which are applied after the switch.
                mReminderCalendar.add(Calendar.DAY_OF_YEAR, 1);
                break;
            }
            case MONDAY:
                // getNextDayOfWeek reads mReminderCalendar's hour and minute before the field is
                // replaced by its result.
                mReminderCalendar = getNextDayOfWeek(Calendar.MONDAY);
                break;
            case TUESDAY:
                mReminderCalendar = getNextDayOfWeek(Calendar.TUESDAY);
                break;
            case WEDNESDAY:
                mReminderCalendar = getNextDayOfWeek(Calendar.WEDNESDAY);
                break;
            case THURSDAY:
                mReminderCalendar = getNextDayOfWeek(Calendar.THURSDAY);
                break;
            case FRIDAY:
                mReminderCalendar = getNextDayOfWeek(Calendar.FRIDAY);
                break;
            case SATURDAY:
                mReminderCalendar = getNextDayOfWeek(Calendar.SATURDAY);
                break;
            case SUNDAY:
                mReminderCalendar = getNextDayOfWeek(Calendar.SUNDAY);
                break;
        }

        // TODAY already chose its hour and minute above, so only the other days restore the
        // captured time.
        if (day != Day.TODAY) {
            mReminderCalendar.set(Calendar.HOUR_OF_DAY, currentHour);
            mReminderCalendar.set(Calendar.MINUTE, currentMinute);
        }

        // Seconds and millis are cleared for every day, since copies of now and getNextDayOfWeek
        // results carry the current ones.
        mReminderCalendar.set(Calendar.SECOND, 0);
        mReminderCalendar.set(Calendar.MILLISECOND, 0);

        notifyAndRefresh();
    }

    private void onTimeChipSelected(Time time) {
        Tools.logEvent("reminder_tag_time");
        // Only the date is kept; the analytics event carries the hour alone, such as
        // reminder_tag_time_15.
        Tools.logEvent("reminder_tag_time_" + time.hour);
        mReminderCalendar.set(Calendar.HOUR_OF_DAY, time.hour);
        mReminderCalendar.set(Calendar.MINUTE, time.minute);

        mReminderCalendar.set(Calendar.SECOND, 0);
        mReminderCalendar.set(Calendar.MILLISECOND, 0);

        notifyAndRefresh();
    }

    private void refreshSelectionUI() {
        updateSummaryText();
        Calendar now = Calendar.getInstance();
        // sameDay decides whether past presets are disabled; on any other day every time chip
        // stays enabled.
        boolean sameDay = isSameDay(mReminderCalendar, now);

        for (Chip chip : timeChips) {
            Time time = (Time) chip.getTag();
            Calendar timeForChip = (Calendar) mReminderCalendar.clone();
            timeForChip.set(Calendar.HOUR_OF_DAY, time.hour);
            timeForChip.set(Calendar.MINUTE, time.minute);
            timeForChip.set(Calendar.SECOND, 0);

            // With a reminder today at 10:00 and the time now 13:00, the 9:00 and 12:00 chips are
            // disabled and no chip is highlighted, since 10:00 matches no preset. A disabled chip
            // is never highlighted, even when it matches.
            boolean enabled = !sameDay || !timeForChip.before(now);
            chip.setEnabled(enabled);
            chip.setChipBackgroundColorResource(
                    enabled && mReminderCalendar.get(Calendar.HOUR_OF_DAY) == time.hour
                            && mReminderCalendar.get(Calendar.MINUTE) == time.minute
                            ? R.color.checked_chip_color : R.color.unchecked_chip_color);
        }

        for (Chip chip : dayChips) {
            // A day chip is highlighted when its stored start of day falls on the reminder's local
            // date; the stored dates are all different, so at most one day chip is highlighted.
            Long dateTime = dayChipDate.get(chip);
            chip.setChipBackgroundColorResource(
                    dateTime != null && isSameDayMillis(dateTime, mReminderCalendar.getTimeInMillis())
                            ? R.color.checked_chip_color : R.color.unchecked_chip_color);
        }

        // Validation runs last, after labels and chips show the new time, and sets the warning
        // views and whether confirm is enabled.
        verifyTimeAndDate(mReminderCalendar, wrongDate, wrongTime, confirm);
    }

    private void roundToNearestTenMinutes(Calendar cal) {
        // Reset seconds to 0
        cal.set(Calendar.SECOND, 0);
        int minute = cal.get(Calendar.MINUTE);
        // Round up to the next multiple of 10: 0 -> 0, 1-10 -> 10, 11-20 -> 20, etc.
        int rounded = ((minute + 9) / 10) * 10;
        // A minute of 60 is passed to a lenient Calendar and rolls into the next hour at :00;
        // milliseconds are left for the caller to clear.
        cal.set(Calendar.MINUTE, rounded);
    }

    private void showRepeatDialog(Context context) {
        String[] repeatOptions = context.getResources().getStringArray(R.array.frequency_options);
        // A one-element array lets the lambdas share and update the pending choice; it starts at
        // the saved repeatValue, so that row is pre-checked.
        final int[] selectedIndex = {repeatValue};

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        builder.setTitle(R.string.repeat);
        builder.setSingleChoiceItems(repeatOptions, selectedIndex[0],
                (dialog, which) -> storeRepeatChoice(selectedIndex, dialog, which));
        // Only OK commits: it stores the index, reports it and shows the option's label. Cancel
        // just dismisses and leaves repeatValue unchanged.
        builder.setPositiveButton("OK", (dialog, which) -> {
            repeatValue = selectedIndex[0];
            reminderSetListener.onRepeatSelected(repeatValue);
            repeatText.setText(repeatOptions[selectedIndex[0]]);
        });
        builder.setNegativeButton(context.getString(R.string.cancel).toUpperCase(),
                (dialog, which) -> dismissDialog(dialog, which));
        builder.show();
    }

    private void updateSummaryText() {
        // Chooses one date label: today, weekday plus tomorrow suffix, bare weekday for the rest
        // of this week, weekday plus next-week suffix, or a MEDIUM date. The local SpannableString
        // named dateText hides the TextView field, which is reached through this.dateText.
        Calendar reminderCal = mReminderCalendar;
        Calendar currentCal = Calendar.getInstance();

        // Create a Calendar for tomorrow
        Calendar tomorrowCal = Calendar.getInstance();
        tomorrowCal.add(Calendar.DAY_OF_YEAR, 1);

        // TODAY
        SpannableString dateText;
        // Today's label wins even when the reminder time has already passed.
        if (isSameDay(reminderCal, currentCal)) {
            String todayText = activity.getString(R.string.task_today_tag);
            dateText = new SpannableString(todayText);

        // TOMORROW
        } else if (isSameDay(reminderCal, tomorrowCal)) {
            Day dayEnum = getDayFromCalendar(reminderCal);
            String dayName = getDayNameInDeviceLocale(dayEnum);

            String tomorrowSuffix = activity.getString(R.string.task_tomorrow_tag);
            String fullText = dayName + " " + tomorrowSuffix;
            dateText = new SpannableString(fullText);
            // The colour span starts where the suffix text is found and runs to the end, so only
            // the suffix is coloured.
            int tomorrowStartIndex = fullText.indexOf(tomorrowSuffix);
            int tomorrowEndIndex = fullText.length();
            dateText.setSpan(
                    new ForegroundColorSpan(
                            activity.getResources().getColor(R.color.suffix_new_task_day_color)),
                    tomorrowStartIndex,
                    tomorrowEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        } else {
            Calendar endOfCurrentWeek = Calendar.getInstance();
            // With Monday (Sunday in the US locale) as first day, setting DAY_OF_WEEK to it moves to
            // the start of the week containing today. Adding 6 days then gives the end of range. For
            // example, on a Wednesday outside the US locale: Monday + 6 = that Sunday, 23:59:59.
            endOfCurrentWeek.setFirstDayOfWeek(Locale.getDefault().equals(Locale.US)
                    ? Calendar.SUNDAY : Calendar.MONDAY);

            int endDay = Locale.getDefault().equals(Locale.US)
                    ? Calendar.SUNDAY
                    : Calendar.MONDAY;
            endOfCurrentWeek.set(Calendar.DAY_OF_WEEK, endDay);

            endOfCurrentWeek.add(Calendar.DAY_OF_WEEK, 6);
            endOfCurrentWeek.set(Calendar.HOUR_OF_DAY, 23);
            endOfCurrentWeek.set(Calendar.MINUTE, 59);
            endOfCurrentWeek.set(Calendar.SECOND, 59);

            // A future reminder no later than the computed end of the week shows only its weekday
            // name.
            if (reminderCal.after(currentCal) && (reminderCal.before(endOfCurrentWeek) || reminderCal.equals(endOfCurrentWeek))) {
                Day dayEnum = getDayFromCalendar(reminderCal);
                String dayName = getDayNameInDeviceLocale(dayEnum);
                dateText = new SpannableString(dayName);
            } else {
                if (reminderCal.after(currentCal)) {
                    int currentWeek = currentCal.get(Calendar.WEEK_OF_YEAR);
                    int reminderWeek = reminderCal.get(Calendar.WEEK_OF_YEAR);
                    int currentYear = currentCal.get(Calendar.YEAR);
                    int reminderYear = reminderCal.get(Calendar.YEAR);

                    // Otherwise, a future reminder whose WEEK_OF_YEAR is exactly one more than
                    // now's, in the same YEAR, shows its weekday with the next-week suffix;
                    // anything further ahead gets a MEDIUM date.
                    if (reminderWeek == currentWeek + 1 && reminderYear == currentYear) {
                        Day dayEnum = getDayFromCalendar(reminderCal);
                        String dayName = getDayNameInDeviceLocale(dayEnum);

                        String nextWeekSuffix = activity.getString(R.string.next_week_suffix);
                        String fullText = dayName + " " + nextWeekSuffix;
                        dateText = new SpannableString(fullText);
                        int nextWeekStartIndex = fullText.indexOf(nextWeekSuffix);
                        int nextWeekEndIndex = fullText.length();
                        dateText.setSpan(
                                new ForegroundColorSpan(
                                        activity.getResources().getColor(R.color.suffix_new_task_day_color)),
                                nextWeekStartIndex,
                                nextWeekEndIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    } else {
                        String tmp = java.text.DateFormat
                                .getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault())
                                .format(reminderCal.getTime());
                        dateText = new SpannableString(tmp);
                    }
                } else {
                    // A past reminder on another day always shows the full MEDIUM date.
                    String tmp = java.text.DateFormat
                            .getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault())
                            .format(reminderCal.getTime());
                    dateText = new SpannableString(tmp);
                }
            }
        }

        this.dateText.setText(dateText);
        // The time line uses the same SHORT style as the time chips, so a matching preset reads
        // the same in both places.
        String timeString = java.text.DateFormat
                .getTimeInstance(java.text.DateFormat.SHORT, Locale.getDefault())
                .format(reminderCal.getTime());
        this.timeText.setText(timeString);
    }

    public void createDialog(boolean isTimeAlreadySet, Calendar calendar, int repeat)
            throws ParseException {

        // Inflated without a parent because the sheet dialog receives the view through
        // setContentView.
        View view = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_reminder, null);
        CustomBottomSheetDialog mBottomSheetDialog = new CustomBottomSheetDialog(activity);
        mBottomSheetDialog.setContentView(view);

        // Opens fully expanded rather than in the peek state.
        mBottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        View bottomSheetInternal = mBottomSheetDialog.findViewById(
                com.valrarix.notepad.R.id.design_bottom_sheet);

        // The sheet container's background is cleared only when that container is found.
        if(bottomSheetInternal != null)
            bottomSheetInternal.setBackgroundColor(Color.TRANSPARENT);

        // These fields must be assigned before refreshSelectionUI at the end of this method, which
        // writes to all of them.
        confirm = view.findViewById(R.id.reminder_set);
        View cancel = view.findViewById(R.id.reminder_cancel);
        View remove = view.findViewById(R.id.reminder_remove);
        View pickDate = view.findViewById(R.id.reminder_set_date);
        View pickTime = view.findViewById(R.id.reminder_set_time);
        View pickRepeat = view.findViewById(R.id.reminder_set_repeat);

        dateText = view.findViewById(R.id.reminder_date_text);
        timeText = view.findViewById(R.id.reminder_time_text);
        repeatText = view.findViewById(R.id.repeat_value_text);

        wrongDate = view.findViewById(R.id.reminder_wrong_date);
        wrongTime = view.findViewById(R.id.reminder_wrong_time);

        ChipGroup quickChipGroup = view.findViewById(R.id.reminder_offset_chips);
        ChipGroup timeChipGroup = view.findViewById(R.id.reminder_time_chips);
        ChipGroup dayChipGroup = view.findViewById(R.id.reminder_day_chips);

        // Offsets are in milliseconds: 10 * 60 * 1000 = 600000 for ten minutes.
        addOffsetChip(quickChipGroup, activity.getString(R.string.quick_time_tag_10_min), 10 * 60 * 1000L, "10min");
        addOffsetChip(quickChipGroup, activity.getString(R.string.quick_time_tag_30_min), 30 * 60 * 1000L, "30min");
        addOffsetChip(quickChipGroup, activity.getString(R.string.quick_time_tag_1_hour), 60 * 60 * 1000L, "1hour");

        for (Time t : Time.values()) {
            // Time chips are added in ascending enum order, each tagged with its Time for
            // refreshSelectionUI.
            Chip chip = addChip(timeChipGroup, t.getDisplayValue());
            chip.setTag(t);
            timeChips.add(chip);
            chip.setOnClickListener(v -> timeChipClick(t, v));
        }

        Calendar current = Calendar.getInstance();
        int currentDayOfWeek = current.get(Calendar.DAY_OF_WEEK);

        // TODAY
        Chip todayChip = addChip(dayChipGroup, getDayNameInDeviceLocale(Day.TODAY));
        todayChip.setOnClickListener(this::todayChipClick);
        dayChips.add(todayChip);
        // Each day chip stores the local start of its day, so highlighting compares dates only.
        dayChipDate.put(todayChip, midnight(current));

        // TOMORROW
        Calendar tomorrow = (Calendar) current.clone();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        Chip tomorrowChip = addChip(dayChipGroup, getDayNameInDeviceLocale(Day.TOMORROW));
        tomorrowChip.setOnClickListener(this::tomorrowChipClick);
        dayChips.add(tomorrowChip);
        dayChipDate.put(tomorrowChip, midnight(tomorrow));

        // WEEK DAYS (from the day after tomorrow up to the same weekday next week)
        for (int offset = 2; offset <= 7; offset++) {
            // Calculate what day # this corresponds to
            int dayOfWeek = ((currentDayOfWeek + offset - 1) % 7) + 1;

            // Offsets 2..7 run from the day after tomorrow to the same weekday next week, and the
            // formula wraps within 1..7. On Saturday (7), offset 2 gives ((7+2-1) % 7) + 1 = 2,
            // Monday, and offset 7 gives 7, Saturday again, so the lookup always returns a Day.
            Day day = getDayEnumFromCalendarIndex(dayOfWeek);
            if (day != null) {
                Chip chip = addChip(dayChipGroup, getDayNameInDeviceLocale(day));
                chip.setOnClickListener(v -> dayChipClick(day, v));
                dayChips.add(chip);
                // getNextDayOfWeek searches forward from tomorrow, so it lands exactly offset days
                // ahead, the same date the chip's label names.
                dayChipDate.put(chip, midnight(getNextDayOfWeek(dayOfWeek)));
            }
        }

        cancel.setOnClickListener(v -> cancelReminderClick(mBottomSheetDialog, v));
        confirm.setOnClickListener(v -> confirmReminderClick(mBottomSheetDialog, v));
        remove.setOnClickListener(v -> removeReminderClick(mBottomSheetDialog, v));

        pickDate.setOnClickListener(this::dateClick);
        pickRepeat.setOnClickListener(this::repeatClick);
        pickTime.setOnClickListener(this::timeClick);

        // repeat indexes frequency_options directly and must lie within that array.
        this.repeatValue = repeat;
        String[] repeatOptions = activity.getResources().getStringArray(R.array.frequency_options);
        repeatText.setText(repeatOptions[repeat]);

        // Remove is shown in both cases; cancel is shown only when a reminder time already
        // existed.
        if(isTimeAlreadySet) {
            remove.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);

        } else {
            remove.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
        }

        // The first refresh paints labels, chips and validation before the sheet appears.
        refreshSelectionUI();
        mBottomSheetDialog.show();
    }

    public void verifyTimeAndDate(Calendar reminderCal, View wrongTime, View wrongDate, View confirm) {
        // The reminder is first compared with today's local midnight and then with the exact
        // current time.
        Calendar currentCal = Calendar.getInstance();
        currentCal.set(Calendar.HOUR_OF_DAY, 0);
        currentCal.set(Calendar.MINUTE, 0);
        currentCal.set(Calendar.SECOND, 0);
        currentCal.set(Calendar.MILLISECOND, 0);

        // A reminder before today's midnight shows wrongTime, disables confirm and returns early;
        // wrongTime may be null, but wrongDate and confirm are used without a null check.
        if (reminderCal.compareTo(currentCal) < 0) {
            if (wrongTime != null)
                wrongTime.setVisibility(View.VISIBLE);
            confirm.setEnabled(false);
            return;
        } else if (wrongTime != null)
            wrongTime.setVisibility(View.GONE);

        // From today on, only a reminder strictly after this moment enables confirm: 08:00 today
        // at 13:00 shows wrongDate and disables confirm.
        if (reminderCal.getTimeInMillis() > System.currentTimeMillis()) {
            wrongDate.setVisibility(View.GONE);
            confirm.setEnabled(true);
        } else {
            wrongDate.setVisibility(View.VISIBLE);
            confirm.setEnabled(false);
        }
    }
}
