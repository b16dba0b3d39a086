/*
 * Builds and runs a bottom-sheet form that creates a task: a note with a title, a description and
 * one reminder time. A single Calendar, selectedDate, is the shared state. It starts at the
 * current time rounded up to the next ten minutes, and the day chips, time chips, Material date
 * picker and Material time picker each rewrite it. After a change, setTaskDateTimeText redraws the
 * date and time labels and turns the save button off whenever the chosen moment is already past.
 * Saving wraps the two text fields and selectedDate in a Note inside an EditNote, posts it as an
 * AddNewNoteEvent on the default EventBus and closes the sheet. show must be called first, since
 * every view field is null until openBottomDialog binds it.
 */
package com.valrarix.notepad.task;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrarix.notepad.AbstractEditFragment;
import com.valrarix.notepad.FragmentEditNote;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.service.event.AddNewNoteEvent;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.utils.Tools;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.datepicker.MaterialDatePicker;

import org.greenrobot.eventbus.EventBus;

public class CreateTaskBottomDialog {
    private Activity activity;
    /**
     * The moment the reminder will fire. It survives between show calls on the same instance. Day
     * chips sometimes replace it with a fresh Calendar instead of mutating it, so no other object
     * should keep a reference to an older instance.
     */
    private Calendar selectedDate;
    /**
     * These view fields are rebound from a newly inflated layout on every openBottomDialog call,
     * so they always point at the most recently shown sheet.
     */
    private EditText taskTitleEditText;
    private EditText taskDescriptionEditText;
    private ChipGroup timeChipGroup;
    private ChipGroup dayChipGroup;
    private TextView taskDateTextView;
    private TextView taskTimeTextView;
    private Button saveButton;
    private Button cancelButton;
    private LinearLayout dateView;
    private LinearLayout timeView;


    /**
     * The starting reminder is now, with seconds cleared and the minute rounded up to a multiple
     * of ten; e.g. 14:03 becomes 14:10.
     */
    public CreateTaskBottomDialog(Activity activity) {
        this.activity = activity;
        selectedDate = Calendar.getInstance();
        roundToNearestTenMinutes(selectedDate);
    }

    /**
     * Called only from the save button, and the title is stored exactly as typed, even when empty.
     * It fills a Note with a newly generated ref id, the "_main" folder, NORMAL status and a NOTE
     * body whose preview is derived from the description. The same selectedDate millis become the
     * note's current and initial reminder and the EditNote's reminder and next reminder. Nothing
     * is stored here; the note leaves this class only through the posted AddNewNoteEvent.
     */
    private void createNewTask() {
        String reminder = taskTitleEditText.getText().toString();
        String description = taskDescriptionEditText.getText().toString();

        EditNote editNote = new EditNote();
        Note note = new Note();
        String refId = Database.generateRefIdForNoteWithoutUser();
        note.setId(refId);
        note.setCreatedTime(System.currentTimeMillis());
        note.setEditedTime(System.currentTimeMillis());
        note.setFolderId("_main");
        note.setStatus(Status.NORMAL);
        note.setTitle(reminder);
        note.setBody(new Body(description,
                FragmentEditNote.generatePreview(description),
                Type.NOTE,
                false,
                AbstractEditFragment.DEFAULT_FONT_SIZE,
                0,
                AbstractEditFragment.DEFAULT_FONT_COLOR,
                new HashMap<>(0)));

        note.setReminder(selectedDate.getTimeInMillis());
        note.setInitialReminder(selectedDate.getTimeInMillis());
        note.setTaskDone(false);
        editNote.setReminderUpdated(true);
        editNote.setReminder(selectedDate.getTimeInMillis(), 0);
        editNote.setNextReminder(selectedDate.getTimeInMillis());
        editNote.setNote(note);
        EventBus.getDefault().post(new AddNewNoteEvent(editNote));
    }


    /**
     * Maps a Calendar.DAY_OF_WEEK value (1 for Sunday through 7 for Saturday) to Day. Any other
     * int yields null, which the chip loop in openBottomDialog skips; that loop only produces
     * 1..7, so null does not arise there.
     */
    private Day getDayEnumFromCalendarIndex(int index) {
        switch (index) {
            case Calendar.MONDAY:
                return Day.MONDAY;
            case Calendar.TUESDAY:
                return Day.TUESDAY;
            case Calendar.WEDNESDAY:
                return Day.WEDNESDAY;
            case Calendar.THURSDAY:
                return Day.THURSDAY;
            case Calendar.FRIDAY:
                return Day.FRIDAY;
            case Calendar.SATURDAY:
                return Day.SATURDAY;
            case Calendar.SUNDAY:
                return Day.SUNDAY;
            default:
                return null;
        }
    }


    /**
     * Same mapping as getDayEnumFromCalendarIndex, but it reads the field from a Calendar and
     * falls back to TODAY instead of null. DAY_OF_WEEK on a standard Calendar is always 1..7, so
     * the fallback is not reached.
     */
    private Day getDayFromCalendar(Calendar calendar) {
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return Day.SUNDAY;
            case Calendar.MONDAY:
                return Day.MONDAY;
            case Calendar.TUESDAY:
                return Day.TUESDAY;
            case Calendar.WEDNESDAY:
                return Day.WEDNESDAY;
            case Calendar.THURSDAY:
                return Day.THURSDAY;
            case Calendar.FRIDAY:
                return Day.FRIDAY;
            case Calendar.SATURDAY:
                return Day.SATURDAY;
            default:
                return Day.TODAY;
        }
    }

    /**
     * TODAY and TOMORROW come from string resources. A weekday name comes from moving a fresh
     * Calendar onto that weekday within the current week and asking for its long localized name,
     * so the text follows the device language. Only the first character is upper-cased, since some
     * locales give weekday names in lower case.
     */
    private String getDayNameInDeviceLocale(Day day) {
        Locale locale = Locale.getDefault();
        Calendar calendar = Calendar.getInstance();

        switch (day) {
            case TODAY:
                return activity.getString(R.string.task_today_tag);
            case TOMORROW:
                return activity.getString(R.string.task_tomorrow_tag);
            case MONDAY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                break;
            case TUESDAY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                break;
            case WEDNESDAY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                break;
            case THURSDAY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                break;
            case FRIDAY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                break;
            case SATURDAY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                break;
            case SUNDAY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                break;
        }

        String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
        // getDisplayName can return null when the locale has no name for the field, and an empty
        // string is returned in that case.
        if (dayName != null) {
            return dayName.substring(0, 1).toUpperCase(locale) + dayName.substring(1); // Первая буква в верхнем регистре
        }
        return "";
    }

    /**
     * Returns the first date strictly after today that falls on the given weekday, keeping
     * selectedDate's hour and minute with seconds cleared. The search begins at tomorrow, so
     * asking for today's own weekday gives the date seven days ahead. For example, on a Wednesday,
     * WEDNESDAY yields next Wednesday and THURSDAY yields tomorrow. The loop advances at most six
     * more days.
     */
    private Calendar getNextDayOfWeek(int targetDayOfWeek) {
        Calendar nextDay = Calendar.getInstance();
        nextDay.set(Calendar.HOUR_OF_DAY, selectedDate.get(Calendar.HOUR_OF_DAY));
        nextDay.set(Calendar.MINUTE, selectedDate.get(Calendar.MINUTE));
        nextDay.set(Calendar.SECOND, 0);
        // Убеждаемся, что выбираем только следующую неделю
        nextDay.add(Calendar.DAY_OF_YEAR, 1); // Начинаем с завтрашнего дня

        // Увеличиваем день до тех пор, пока не достигнем целевого дня недели
        while (nextDay.get(Calendar.DAY_OF_WEEK) != targetDayOfWeek) {
            nextDay.add(Calendar.DAY_OF_YEAR, 1);
        }

        return nextDay;
    }


    /**
     * Inflates a new sheet on each call, binds the view fields, wires the listeners and fills both
     * chip groups. The time row gets one chip per Time constant. The day row gets eight chips:
     * today, tomorrow and the six following days by weekday name. Only the today chip starts
     * highlighted, whatever day selectedDate currently holds.
     */
    private void openBottomDialog(Activity activity) {
        Tools.logEvent("task_create_new_task");
        View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_new_task_dialog, null);
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(bottomSheetView);

        timeChipGroup = bottomSheetView.findViewById(R.id.quick_reminder_hour_chip_group);
        dayChipGroup = bottomSheetView.findViewById(R.id.quick_reminder_day_chip_group);
        taskTitleEditText = bottomSheetView.findViewById(R.id.task_title_edit_text);
        taskDescriptionEditText = bottomSheetView.findViewById(R.id.task_description_edit_text);
        taskDateTextView = bottomSheetView.findViewById(R.id.reminder_date_text);
        taskTimeTextView = bottomSheetView.findViewById(R.id.reminder_time_text);
        saveButton = bottomSheetView.findViewById(R.id.button_ok);
        cancelButton = bottomSheetView.findViewById(R.id.button_cancel);
        dateView = bottomSheetView.findViewById(R.id.reminder_set_date);
        timeView = bottomSheetView.findViewById(R.id.reminder_set_time);

        cancelButton.setOnClickListener(v -> dismissDialog(dialog, v));
        // Focus is requested through post so it runs on a later pass of the UI thread, after
        // dialog.show below has attached the sheet.
        taskTitleEditText.post(() -> taskTitleEditText.requestFocus());

        // Done or Next on the title keyboard closes the keyboard and moves focus to the save
        // button rather than the description field. Returning true consumes the action, so the
        // IME's own handling of it does not also run.
        taskTitleEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                taskTitleEditText.clearFocus();
                saveButton.requestFocus();
                return true;
            }
            return false;
        });

        saveButton.setOnClickListener(v -> createTaskAndDismiss(dialog, v));
        dateView.setOnClickListener(v -> onDateClick(activity, v));
        timeView.setOnClickListener(v -> onTimeClick(activity, v));

        // The labels are drawn before the chips exist, and this call also sets the save button
        // state. A selectedDate carried over from an earlier show that is already past therefore
        // opens with save disabled.
        setTaskDateTimeText(selectedDate);

        LayoutInflater inflater = LayoutInflater.from(activity);

        // Chips are added in Time.values() order. onDayChipSelected pairs child i of timeChipGroup
        // with Time.values()[i], so adding or reordering chips here breaks that pairing.
        for (Time time : Time.values()) {
            Chip chip = (Chip) inflater.inflate(R.layout.task_time_day_chip_item, timeChipGroup, false);
            chip.setText(time.getDisplayValue(activity));
            chip.setOnClickListener(v -> onTimeChipClick(time, v));
            timeChipGroup.addView(chip);
        }

        Calendar today = Calendar.getInstance();
        int dayOfWeek = today.get(Calendar.DAY_OF_WEEK);

        // The today and tomorrow chips are built separately because their labels are resource
        // strings, not weekday names. Each chip's tag holds its Day so onDayChipSelected can find
        // the chosen one.
        Chip todayChip = (Chip)inflater.inflate(R.layout.task_time_day_chip_item, dayChipGroup, false);
        Day today2 = Day.TODAY;
        todayChip.setText(getDayNameInDeviceLocale(today2));
        todayChip.setTag(today2);
        todayChip.setOnClickListener(v -> onTodayChipClick(v));
        todayChip.setChipBackgroundColorResource(R.color.checked_chip_color);
        dayChipGroup.addView(todayChip);

        Chip tomorrowChip = (Chip) inflater.inflate(R.layout.task_time_day_chip_item, dayChipGroup, false);
        Day tomorrow = Day.TOMORROW;
        tomorrowChip.setText(getDayNameInDeviceLocale(tomorrow));
        tomorrowChip.setTag(tomorrow);
        tomorrowChip.setOnClickListener(v -> onTomorrowChipClick(v));
        tomorrowChip.setChipBackgroundColorResource(R.color.unchecked_chip_color);
        dayChipGroup.addView(tomorrowChip);

        // Adds the six days after tomorrow. With Calendar numbering (1 = Sunday .. 7 = Saturday),
        // (dayOfWeek + i - 1) % 7 + 1 is the weekday i days from today. On a Wednesday (4), i = 2
        // gives 5 % 7 + 1 = 6, Friday, and i = 7 gives 10 % 7 + 1 = 4, Wednesday again, which
        // getNextDayOfWeek resolves to one week ahead.
        for (int i = 2; i <= 7; i++) {
            int calendarDay = (dayOfWeek + i - 1) % 7 + 1;
            Day day = getDayEnumFromCalendarIndex(calendarDay);
            if (day != null) {
                Chip chip = (Chip) inflater.inflate(R.layout.task_time_day_chip_item, dayChipGroup, false);
                chip.setText(getDayNameInDeviceLocale(day));
                chip.setTag(day);
                chip.setOnClickListener(v -> onDayChipClick(day, v));
                chip.setChipBackgroundColorResource(R.color.unchecked_chip_color);
                dayChipGroup.addView(chip);
            }
        }

        dialog.show();
    }

    /**
     * Preset reminder times offered as chips. Declaration order is also the chip order and the
     * order in which onDayChipSelected searches for the first preset still ahead of now.
     */
    public enum Time {
        NINE_AM(9, 0),
        TWELVE_PM(12, 0),
        THREE_PM(15, 0),
        SIX_PM(18, 0),
        NINE_PM(21, 0);

        private final int hour;
        private final int minute;
        Time(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }
        public static int getHour(Time time) {
            return time.hour;
        }

        public static int getMinute(Time time) {
            return time.minute;
        }
        /**
         * Formats the preset with the device's 12- or 24-hour time format; e.g. 15:00 reads
         * "15:00" on a 24-hour device and "3:00 PM" on a 12-hour en-US one. onTimeChipSelected
         * matches the tapped chip by this string, so the labels must stay distinct per constant.
         */
        public String getDisplayValue(Activity activity) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            return DateFormat.getTimeFormat(activity).format(calendar.getTime());
        }
    }
    /**
     * Identities for the day chips. TODAY and TOMORROW are relative to the current date, while
     * each weekday constant means the next such day after today, as chosen by getNextDayOfWeek.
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
     * The date picker is seeded with selectedDate's instant. The activity must be a
     * FragmentActivity, because the picker is shown through its support fragment manager and the
     * cast throws ClassCastException otherwise. Only the positive button changes state, through
     * onDatePicked.
     */
    private void openDatePicker(Activity activity) {
        Tools.logEvent("task_create_new_task_date_picker");
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setSelection(selectedDate.getTimeInMillis());
        MaterialDatePicker<Long> materialDatePicker = builder.build();
        materialDatePicker.addOnPositiveButtonClickListener(selection -> onDatePicked(selection));
        materialDatePicker.show(((FragmentActivity)activity).getSupportFragmentManager(), "fragment_date_picker");
    }

    /**
     * Seeds the clock with the current selection and the device's 12/24-hour setting; 1 and 0 are
     * MaterialTimePicker's TimeFormat.CLOCK_24H and CLOCK_12H values. Cancelling leaves
     * selectedDate unchanged.
     */
    private void openTimePicker(Activity activity) {
        Tools.logEvent("task_create_new_task_time_picker");
        int hour = selectedDate.get(Calendar.HOUR_OF_DAY);
        int minute = selectedDate.get(Calendar.MINUTE);
        boolean is24Hour = DateFormat.is24HourFormat(NotepadApplication.getAppContext());
        int clockFormat = is24Hour ? 1 : 0;
        int finalMinute = minute % 60;

        int overrideThemeResId = R.style.CustomTimePickerTheme;

        MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
                .setTimeFormat(clockFormat)
                .setMinute(finalMinute)
                .setHour(hour)
                .setTheme(overrideThemeResId)
                .build();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked hour and minute are written with seconds cleared. setTaskDateTimeText
                // then redraws the labels and re-checks the save button, but the chip highlights
                // are left as they were.
                selectedDate.set(Calendar.HOUR_OF_DAY, timePicker.getHour() % 24);
                selectedDate.set(Calendar.MINUTE, timePicker.getMinute());
                selectedDate.set(Calendar.SECOND, 0);
                setTaskDateTimeText(selectedDate);
            }
        };
        timePicker.addOnPositiveButtonClickListener(onClickListener);
        timePicker.show(((FragmentActivity)activity).getSupportFragmentManager(), "fragment_time_picker");
    }

    /**
     * The minute is rounded up to a multiple of ten: ((minute + 9) / 10) * 10 turns 41 into 50 and
     * leaves 40 as 40. Calendar is lenient by default, so 51..59 become minute 60, which rolls
     * over to minute 0 of the next hour; e.g. 14:55 becomes 15:00.
     */
    private void roundToNearestTenMinutes(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        int minute = calendar.get(Calendar.MINUTE);
        int roundedMinute = ((minute + 9) / 10) * 10;
        calendar.set(Calendar.MINUTE, roundedMinute);
    }
    /**
     * The date label is chosen in this order. Today shows today's tag. Tomorrow shows the weekday
     * name plus a coloured tomorrow tag. Later days up to the end of the current week show the
     * plain weekday name. A date in the next WEEK_OF_YEAR of the same year shows the weekday plus
     * a coloured next-week suffix. Anything else uses the device date format. The method then
     * writes the time and disables save for any moment before now.
     */
    private void setTaskDateTimeText(Calendar dateTime) {
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        SpannableString spannableDate;
        String dateText;

        // Comparing YEAR and DAY_OF_YEAR matches the calendar day rather than the instant, so any
        // time of today, even one already past, is labelled as today.
        if (dateTime.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                dateTime.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            dateText = activity.getString(R.string.task_today_tag);
            spannableDate = new SpannableString(dateText);
        } else if (dateTime.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR) &&
                dateTime.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR)) {

            String day = getDayNameInDeviceLocale(getDayFromCalendar(dateTime));
            String addedMessage = activity.getString(R.string.task_tomorrow_tag);
            dateText = day + " " + addedMessage;
            spannableDate = new SpannableString(dateText);
            spannableDate.setSpan(
                    new ForegroundColorSpan(activity.getResources().getColor(R.color.suffix_new_task_day_color)),
                    dateText.indexOf(activity.getString(R.string.task_tomorrow_tag)),
                    dateText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // This lands on the last day, 23:59:59, of the current week (Sunday-to-Saturday in the
            // US locale, Monday-to-Sunday otherwise). Dates after now and up to it show only the
            // weekday name.
            Calendar endOfWeek = Calendar.getInstance();
            // setFirstDayOfWeek must come before set(DAY_OF_WEEK). That set resolves to the
            // matching day inside the week as bounded by the first day, so this order is what
            // keeps the result in the current week.
            endOfWeek.setFirstDayOfWeek(Locale.getDefault().equals(Locale.US) ? Calendar.SUNDAY : Calendar.MONDAY);
            endOfWeek.set(Calendar.DAY_OF_WEEK, Locale.getDefault().equals(Locale.US) ? Calendar.SUNDAY : Calendar.MONDAY);
            endOfWeek.add(Calendar.DAY_OF_WEEK, 6);
            endOfWeek.set(Calendar.HOUR_OF_DAY, 23);
            endOfWeek.set(Calendar.MINUTE, 59);
            endOfWeek.set(Calendar.SECOND, 59);

            // Today and tomorrow were handled above, so this branch sees only dates from the day
            // after tomorrow onward, or past dates. A past date fails dateTime.after(today) in
            // both tests and falls through to the plain date format.
            if (dateTime.after(today) && (dateTime.before(endOfWeek) || dateTime.equals(endOfWeek))) {
                String day = getDayNameInDeviceLocale(getDayFromCalendar(dateTime));
                dateText = day;
                spannableDate = new SpannableString(dateText);
            } else if (dateTime.after(today) && dateTime.get(Calendar.WEEK_OF_YEAR) == today.get(Calendar.WEEK_OF_YEAR) + 1 &&
                    dateTime.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {

                String day = getDayNameInDeviceLocale(getDayFromCalendar(dateTime));
                String addedMessage = activity.getString(R.string.next_week_suffix);
                dateText = day + " " + addedMessage;
                spannableDate = new SpannableString(dateText);
                // The span runs from where the suffix starts to the end of the text, so only the
                // suffix is coloured and the weekday name keeps the normal colour.
                spannableDate.setSpan(
                        new ForegroundColorSpan(activity.getResources().getColor(R.color.suffix_new_task_day_color)),
                        dateText.indexOf(activity.getString(R.string.next_week_suffix)),
                        dateText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                dateText = DateFormat.getDateFormat(activity).format(dateTime.getTime());
                spannableDate = new SpannableString(dateText);
            }
        }

        taskDateTextView.setText(spannableDate);
        taskTimeTextView.setText(DateFormat.getTimeFormat(activity).format(dateTime.getTime()));

        // A moment only seconds in the past counts as before now. For example, a time picked at
        // 14:03 with seconds cleared is disabled while the clock reads 14:03:20. The button is
        // re-evaluated on every redraw, so a later change can turn it back on.
        if (dateTime.before(Calendar.getInstance())) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }

    /**
     * MaterialDatePicker returns the chosen day as midnight UTC in epoch millis, so the day is
     * read through a UTC Calendar. Read in a zone west of UTC, that instant is still the previous
     * evening; at UTC-5 it is 19:00 the day before. The year, month and day are applied to the
     * local selectedDate, and the previously chosen hour and minute are restored.
     */
    private void onDatePicked(Long selection) {
        int hour = selectedDate.get(Calendar.HOUR_OF_DAY);
        int minute = selectedDate.get(Calendar.MINUTE);
        selectedDate.setTimeInMillis(selection);
        Calendar pickedUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        pickedUtc.setTimeInMillis(selection);
        selectedDate.set(pickedUtc.get(Calendar.YEAR), pickedUtc.get(Calendar.MONTH), pickedUtc.get(Calendar.DAY_OF_MONTH));
        selectedDate.set(Calendar.HOUR_OF_DAY, hour);
        selectedDate.set(Calendar.MINUTE, minute);
        setTaskDateTimeText(selectedDate);
    }

    /**
     * These click wrappers ignore the tapped View; the chip's identity comes from the Day or Time
     * captured when the listener was created.
     */
    private void onDayChipClick(Day day, View view) {
        onDayChipSelected(day);
    }

    private void onTomorrowChipClick(View view) {
        onDayChipSelected(Day.TOMORROW);
    }

    private void onTodayChipClick(View view) {
        onDayChipSelected(Day.TODAY);
    }

    private void onTimeChipClick(Time time, View view) {
        onTimeChipSelected(time);
    }
    private void onTimeClick(Activity activity, View v) {
        openTimePicker(activity);
    }

    private void onDateClick(Activity activity, View v) {
        openDatePicker(activity);
    }
    /**
     * Moves selectedDate to the chosen day while keeping the previous hour and minute. It then
     * redraws the labels, recolours the day chips and refreshes the enabled and checked state of
     * the time chips.
     */
    private void onDayChipSelected(Day selectedDay) {
        Tools.logEvent("task_create_new_task_day_chip_selected");
        Calendar today = Calendar.getInstance();
        int hour = selectedDate.get(Calendar.HOUR_OF_DAY);
        int minute = selectedDate.get(Calendar.MINUTE);
        switch (selectedDay) {
            case TODAY:
                // Today keeps the old time only if that time is still ahead; otherwise the first
                // preset after now is taken. At 13:05 with 10:00 previously selected, 10:00 has
                // passed, so 15:00 is chosen. At 21:34 every preset has passed, so now is rounded
                // up to 21:40.
                selectedDate = (Calendar) today.clone();

                Calendar currentSelectedTime = (Calendar) selectedDate.clone();
                currentSelectedTime.set(Calendar.HOUR_OF_DAY, hour);
                currentSelectedTime.set(Calendar.MINUTE, minute);

                if (currentSelectedTime.after(Calendar.getInstance())) {
                    selectedDate.set(Calendar.HOUR_OF_DAY, hour);
                    selectedDate.set(Calendar.MINUTE, minute);
                } else {
                    boolean timeFound = false;
                    for (Time time : Time.values()) {
                        Calendar timeOption = (Calendar) selectedDate.clone();
                        timeOption.set(Calendar.HOUR_OF_DAY, Time.getHour(time));
                        timeOption.set(Calendar.MINUTE, Time.getMinute(time));

                        if (timeOption.after(Calendar.getInstance())) {
                            selectedDate.set(Calendar.HOUR_OF_DAY, Time.getHour(time));
                            selectedDate.set(Calendar.MINUTE, Time.getMinute(time));
                            timeFound = true;
                            break;
                        }
                    }

                    // Если ни одно из предопределённых значений времени еще не прошло, выбираем текущее время с округлением до ближайших 10 минут
                    if (!timeFound) {
                        roundToNearestTenMinutes(selectedDate);
                    }
                }
                break;
            // Tomorrow starts from now plus one day, carrying the current seconds; the hour and
            // minute are put back after the switch.
            case TOMORROW:
                selectedDate = (Calendar) today.clone();
                selectedDate.add(Calendar.DAY_OF_YEAR, 1);
                break;
            case MONDAY:
                selectedDate = getNextDayOfWeek(Calendar.MONDAY);
                break;
            case TUESDAY:
                selectedDate = getNextDayOfWeek(Calendar.TUESDAY);
                break;
            case WEDNESDAY:
                selectedDate = getNextDayOfWeek(Calendar.WEDNESDAY);
                break;
            case THURSDAY:
                selectedDate = getNextDayOfWeek(Calendar.THURSDAY);
                break;
            case FRIDAY:
                selectedDate = getNextDayOfWeek(Calendar.FRIDAY);
                break;
            case SATURDAY:
                selectedDate = getNextDayOfWeek(Calendar.SATURDAY);
                break;
            case SUNDAY:
                selectedDate = getNextDayOfWeek(Calendar.SUNDAY);
                break;
        }
        // This runs for every day except TODAY, whose time was settled above. For weekday chips,
        // getNextDayOfWeek has already copied the same hour and minute, so this only repeats them.
        if (selectedDay != Day.TODAY) {
            selectedDate.set(Calendar.HOUR_OF_DAY, hour);
            selectedDate.set(Calendar.MINUTE, minute);
        }
        setTaskDateTimeText(selectedDate);

        for (int i = 0; i < dayChipGroup.getChildCount(); i++) {
            Chip chip = (Chip) dayChipGroup.getChildAt(i);
            // Tags hold Day enum constants, so identity comparison with == is enough.
            if (chip.getTag() == selectedDay) {
                chip.setChipBackgroundColorResource(R.color.checked_chip_color);
            } else {
                chip.setChipBackgroundColorResource(R.color.unchecked_chip_color);
            }
        }

        // Child i is taken to be the chip for Time.values()[i], as built in openBottomDialog.
        // Presets earlier than now are disabled only when the day is TODAY; on other days every
        // chip is re-enabled. The chip matching the selected hour and minute is marked checked.
        for (int i = 0; i < timeChipGroup.getChildCount(); i++) {
            Chip chip = (Chip) timeChipGroup.getChildAt(i);
            Time time = Time.values()[i];

            Calendar timeOption = (Calendar) selectedDate.clone();
            timeOption.set(Calendar.HOUR_OF_DAY, Time.getHour(time));
            timeOption.set(Calendar.MINUTE, Time.getMinute(time));

            boolean isTimeInPast = selectedDay == Day.TODAY && timeOption.before(Calendar.getInstance());
            chip.setEnabled(!isTimeInPast);

            if (isTimeInPast) {
                chip.setChecked(false);
                chip.setChipBackgroundColorResource(R.color.unchecked_chip_color);
            } else {
                if (timeOption.get(Calendar.HOUR_OF_DAY) == selectedDate.get(Calendar.HOUR_OF_DAY) &&
                        timeOption.get(Calendar.MINUTE) == selectedDate.get(Calendar.MINUTE)) {
                    chip.setChecked(true);
                    chip.setChipBackgroundColorResource(R.color.checked_chip_color);
                } else {
                    chip.setChecked(false);
                    chip.setChipBackgroundColorResource(R.color.unchecked_chip_color);
                }
            }

            chip.setTextColor(activity.getResources().getColorStateList(R.color.task_chip_text_color_selector, null));
        }
    }

    /**
     * Finds the tapped chip by comparing its label with the preset's formatted text rather than by
     * index, then highlights it. The preset's hour and minute are applied to selectedDate on
     * whatever day is currently selected. Only the time label is rewritten, not the date label.
     * Save turns off if the result is before now, e.g. choosing 9:00 with today selected while the
     * clock reads 10:30.
     */
    private void onTimeChipSelected(Time selectedTime) {
        Tools.logEvent("task_create_new_task_time_chip_selected");
        for (int i = 0; i < timeChipGroup.getChildCount(); i++) {
            Chip chip = (Chip) timeChipGroup.getChildAt(i);
            if (chip.getText().equals(selectedTime.getDisplayValue(activity))) {
                chip.setChipBackgroundColorResource(R.color.checked_chip_color);
                taskTimeTextView.setText(selectedTime.getDisplayValue(activity)); // Обновляем TextView со временем
                selectedDate.set(Calendar.HOUR_OF_DAY, Time.getHour(selectedTime));
                selectedDate.set(Calendar.MINUTE, Time.getMinute(selectedTime));

                if (selectedDate.before(Calendar.getInstance())) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }
            } else {
                chip.setChipBackgroundColorResource(R.color.unchecked_chip_color);
            }
        }
    }

    private static void dismissDialog(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }
    /**
     * Save creates and posts the task and then closes the sheet. No further checks run here; the
     * only gate is the save button's enabled state.
     */
    private void createTaskAndDismiss(BottomSheetDialog dialog, View v) {
        createNewTask();
        dialog.dismiss();
    }

    /**
     * Public entry point. Each call builds a fresh sheet from the same instance and reuses the
     * selectedDate left by any earlier session.
     */
    public void show() {
        openBottomDialog(activity);
    }
}
