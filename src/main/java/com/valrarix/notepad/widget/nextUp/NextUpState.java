/*
 * Turns one pinned note and the current time into what the Next-Up widget draws: chip kind, icon
 * and text, accent dot, title kind and text, quick-action pill, whether a done button shows, and
 * the time the display next changes. of() is the entry point and tests cases in a fixed order:
 * missing or non-NORMAL note, locked note or ancestor folder, no reminder, finished task,
 * repeating reminder, due this minute, later today, tomorrow or a later date, overdue today,
 * overdue on an earlier day. The first match fills the state and returns, and fields that a branch
 * does not set keep their defaults. The helpers format dates, walk the folder chain and pick the
 * dot drawable.
 */
package com.valrarix.notepad.widget.nextUp;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.NoteColorPalette;
import com.valrarix.notepad.v2home.PaletteColor;

import java.text.Format;
import java.util.Calendar;
import java.util.Locale;


/**
 * What the Next-Up widget shows for a pinned note: the chip, the title treatment
 * and the quick-action pill, for the current locale and clock.
 */
final class NextUpState {

    /** Which chip treatment applies. */
    public enum Chip {NONE, UP, NOW, OVERDUE, MUTED}

    /** How the title is drawn. */
    public enum Title {NORMAL, DONE, MUTED}

    /**
     * Joins the parts of the chip text, for example the time and the relative phrase.
     */
    private static final String SEP = " \u00b7 ";
    /**
     * Caps the ancestor walk, so a chain of parent ids that loops back still ends after 20 steps.
     */
    private static final int MAX_FOLDER_DEPTH = 20;
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 3_600_000L;

    /**
     * False only when the note is null or its status is not NORMAL.
     */
    final boolean exists;
    final boolean locked;
    final String noteId;
    final String folderId;
    final Type type;

    Chip chip = Chip.NONE;
    int chipIcon;
    String chipText = "";

    /**
     * Drawable resource for the colour dot, or 0 for none.
     */
    int dot;
    Title titleKind = Title.NORMAL;
    CharSequence title = "";
    Pill pill = Pill.NONE;
    String pillText = "";
    boolean doneButton;
    /**
     * Epoch milliseconds when the displayed text next changes; it stays 0 in the branches that
     * never set it.
     */
    long refreshAt;

    /**
     * type and folderId are null when no note was found.
     */
    private NextUpState(String noteId, Note note, boolean exists, boolean noteLocked) {
        this.noteId = noteId;
        this.type = note != null ? note.getType() : null;
        this.folderId = note != null ? note.getFolderId() : null;
        this.exists = exists;
        this.locked = noteLocked;
    }

    private void chip(Chip chip, int icon, String text) {
        this.chip = chip;
        this.chipIcon = icon;
        this.chipText = text;
    }

    /**
     * Builds the weekday, day and month, adding the year only when it differs from now's year,
     * with the field order taken from the locale's best pattern.
     */
    private static String date(Context context, long time, long now) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int nowYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time);
        int timeYear = calendar.get(Calendar.YEAR);
        String pattern = DateFormat.getBestDateTimePattern(locale, timeYear == nowYear ? "EEEdMMM" : "EEEdMMMy");
        return DateFormat.format(pattern, time).toString();
    }

    /** Maps a palette colour key to its accent-dot drawable, or 0 when there is none. */
    @DrawableRes
    private static int dot(int colorKey) {
        // An unknown key yields null here and so gives no dot.
        PaletteColor paletteColor = PaletteColor.ofKey(colorKey);
        if (paletteColor == null) {
            return 0;
        }
        switch (paletteColor) {
            case GREEN:
                return R.drawable.tasks_widget_dot_green;
            case BLUE:
                return R.drawable.tasks_widget_dot_blue;
            case AMBER:
                return R.drawable.tasks_widget_dot_amber;
            case PINK:
                return R.drawable.tasks_widget_dot_pink;
            case PURPLE:
                return R.drawable.tasks_widget_dot_purple;
            case TEAL:
                return R.drawable.tasks_widget_dot_teal;
            case ORANGE:
                return R.drawable.tasks_widget_dot_orange;
            case RED:
                return R.drawable.tasks_widget_dot_red;
            case INDIGO:
                return R.drawable.tasks_widget_dot_indigo;
            case LIME:
                return R.drawable.tasks_widget_dot_lime;
            case GRAPHITE:
                return R.drawable.tasks_widget_dot_graphite;
            default:
                return 0;
        }
    }

    /** Whether the folder or any of its ancestor folders is locked. */
    private static boolean folderLocked(Context context, @Nullable String folderId) {
        // "_main" counts as the root folder, which is never locked.
        if (folderId == null || folderId.isEmpty() || "_main".equals(folderId)) {
            return false;
        }
        FolderManager folderManager = FolderManager.getInstance(context, Tools.getUserId());
        String current = folderId;
        for (int i = 0; i < MAX_FOLDER_DEPTH; i++) {
            if (current == null || current.isEmpty() || "_main".equals(current)) {
                return false;
            }
            // The lock check runs before the lookup, so the starting folder's own lock counts as
            // well as its ancestors'.
            if (folderManager.isFolderLocked(current)) {
                return true;
            }
            Folder folder = folderManager.getFolder(current);
            // A folder that cannot be found ends the walk as unlocked.
            if (folder == null) {
                return false;
            }
            current = folder.getParentFolderId();
        }
        return false;
    }

    /**
     * Picks the label for an overdue day: a relative day phrase for one day, the weekday for 2 to
     * 6 days, and otherwise day and month, with the year only if it differs.
     */
    private static String lateDay(Context context, long time, long now, int days) {
        if (days <= 1) {
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.DAY_IN_MILLIS).toString();
        }
        if (days < 7) {
            // Within the week a bare weekday is enough.
            return DateFormat.format("EEE", time).toString();
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int nowYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time);
        int timeYear = calendar.get(Calendar.YEAR);
        String pattern = DateFormat.getBestDateTimePattern(locale, timeYear == nowYear ? "dMMM" : "dMMMy");
        return DateFormat.format(pattern, time).toString();
    }

    /** First minute boundary strictly after {@code time}. */
    private static long nextMinute(long time) {
        // Integer division floors to the current minute before stepping one ahead, e.g. 125000
        // becomes 180000, and exactly 120000 also becomes 180000.
        return (time / MINUTE + 1) * MINUTE;
    }

    public static NextUpState of(Context context, String noteId, @Nullable Note note, long now) {
        Resources resources = context.getResources();

        // A note that is gone or not NORMAL shows a placeholder title and a pill to choose another
        // note, with no chip and no dot.
        if (note == null || note.getStatus() != Status.NORMAL) {
            NextUpState state = new NextUpState(noteId, note, false, false);
            state.titleKind = Title.MUTED;
            state.title = context.getString(R.string.next_up_deleted);
            state.pill(context, Pill.CHOOSE, R.string.next_up_choose_note);
            return state;
        }

        // The note is locked if it is locked itself or if any folder above it is.
        boolean locked = note.isLocked() || folderLocked(context, note.getFolderId());
        NextUpState state = new NextUpState(noteId, note, true, locked);
        // The palette is initialised before keyOf reads it, and the dot is set before the lock
        // check, so locked notes still show their colour.
        NoteColorPalette.init(context);
        state.dot = dot(NoteColorPalette.keyOf(note.getColor()));

        // A locked note shows neither its title nor its reminder, and its only action is to open
        // it.
        if (locked) {
            state.chip(Chip.MUTED, R.drawable.next_up_ic_lock_muted, context.getString(R.string.next_up_locked));
            state.titleKind = Title.MUTED;
            state.title = context.getString(R.string.next_up_locked_title);
            state.pill(context, Pill.OPEN, R.string.next_up_open);
            return state;
        }

        state.title = title(context, note);

        long reminder = note.getReminder();
        Format timeFormat = DateFormat.getTimeFormat(context);

        // Any value up to 100000 ms, including 0 and negatives, is treated as no reminder.
        if (reminder <= 100000L) {
            // No reminder set.
            state.chip(Chip.MUTED, R.drawable.next_up_ic_noclock_muted, context.getString(R.string.next_up_no_time));
            state.pill(context, Pill.SET_TIME, R.string.next_up_set_time);
            return state;
        }

        if (note.isTaskDone()) {
            // The last edit time stands in as the completion time when it is positive; otherwise
            // the reminder time is used.
            long doneAt = note.getEditedTime() > 0 ? note.getEditedTime() : reminder;
            state.chip(Chip.MUTED, R.drawable.next_up_ic_tick_muted, context.getString(R.string.next_up_done_at, timeFormat.format(doneAt)));
            state.titleKind = Title.DONE;
            state.pill(context, Pill.UNDO, R.string.v2_home_undo);
            return state;
        }

        // Only the still-pending reminder branches below reach this line, so only they show the
        // done button.
        state.doneButton = true;

        String time = timeFormat.format(reminder);
        int repeatType = note.getReminderRepeatType();
        String[] frequencies = resources.getStringArray(R.array.frequency_options);
        // repeatType indexes frequency_options; 0 and out-of-range values fall through to one-off
        // handling, and repeating reminders get a Skip pill with no refreshAt.
        if (repeatType > 0 && repeatType < frequencies.length) {
            state.chip(Chip.UP, R.drawable.next_up_ic_repeat_up,
                    new StringBuilder(time).append(SEP).append(frequencies[repeatType]).toString());
            state.pill(context, Pill.SKIP, R.string.next_up_skip);
            return state;
        }

        long today = Tools.getTodayStartTime();
        long tomorrow = Tools.getTomorrowStartTime();
        // Adding 36 hours to tomorrow's start lands midday on the day after, so startOfDay gives
        // the end of tomorrow even on a 23- or 25-hour day.
        long tomorrowDayEnd = startOfDay(tomorrow + 36 * HOUR);

        // Same-minute comparison comes before the future and overdue checks, e.g. reminder
        // 10:00:30 with now 10:00:05, or now 10:00:50, both show Now.
        if (reminder / MINUTE == now / MINUTE) {
            state.chip(Chip.NOW, R.drawable.next_up_ic_clock_now,
                    new StringBuilder(time).append(SEP).append(context.getString(R.string.next_up_now)).toString());
            state.pill(context, Pill.SNOOZE_HOUR, R.string.next_up_plus_hour);
            state.refreshAt = nextMinute(now);
            return state;
        }

        if (reminder > now) {
            if (reminder < tomorrow) {
                long untilReminder = reminder - now;
                // At exactly 60 minutes, minutes is 60, and the ternary shows "in 1 hour" instead
                // of "60 minutes".
                if (untilReminder <= HOUR) {
                    // Under an hour out, round up: 16:13 is 3 min away, not 2.
                    int minutes = (int) ((untilReminder + MINUTE - 1) / MINUTE);
                    String remaining = minutes < 60
                            ? resources.getQuantityString(R.plurals.next_up_in_minutes, minutes, minutes)
                            : resources.getQuantityString(R.plurals.next_up_in_hours, 1, 1);
                    state.chip(Chip.UP, R.drawable.next_up_ic_clock_up, time + SEP + remaining);
                    state.pill(context, Pill.SNOOZE_HOUR, R.string.next_up_plus_hour);
                    state.refreshAt = nextMinute(now);
                } else {
                    // Rounds to the nearest hour, so 2 h 29 min shows 2 and 2 h 31 min shows 3.
                    int hours = (int) Math.round(untilReminder / (double) HOUR);
                    state.chip(Chip.UP, R.drawable.next_up_ic_clock_up,
                            new StringBuilder(time).append(SEP)
                                    .append(resources.getQuantityString(R.plurals.next_up_in_hours, hours, hours)).toString());
                    // Refresh when the rounded hour count changes, at least a minute from now
                    // and no later than an hour before the reminder.
                    long nextRound = reminder - (long) ((hours - 0.5) * HOUR);
                    if (nextRound <= now) {
                        nextRound = reminder - HOUR;
                    }
                    state.refreshAt = Math.max(now + MINUTE, Math.min(nextRound, reminder - HOUR));
                }
                return state;
            }

            // From tomorrow's start up to the end of tomorrow the chip reads "Tomorrow", and later
            // reminders show a formatted date.
            if (reminder < tomorrowDayEnd) {
                state.chip(Chip.UP, R.drawable.next_up_ic_calendar_up,
                        context.getString(R.string.reminder_date_tomorrow) + SEP + time);
            } else {
                state.chip(Chip.UP, R.drawable.next_up_ic_calendar_up,
                        date(context, reminder, now) + SEP + time);
            }
            // The day label changes at midnight.
            state.refreshAt = tomorrow;
            return state;
        }

        // Overdue since earlier today: under an hour counts whole minutes with a minimum of 1, so
        // reminder 10:00:59 with now 10:01:02 reads 1 minute late.
        if (reminder >= today) {
            long late = now - reminder;
            String lateText;
            if (late < HOUR) {
                int minutes = Math.max(1, (int) (late / MINUTE));
                lateText = resources.getQuantityString(R.plurals.next_up_late_minutes, minutes, minutes);
                state.refreshAt = nextMinute(now);
            } else {
                int hours = (int) (late / HOUR);
                lateText = resources.getQuantityString(R.plurals.next_up_late_hours, hours, hours);
                // Refreshes at the next whole hour past the reminder, capped at midnight when the
                // note moves to the earlier-days case; e.g. reminder 09:00 and now 11:40 gives
                // hours 2 and a refresh at 12:00.
                state.refreshAt = Math.min(reminder + (hours + 1) * HOUR, tomorrow);
            }
            state.chip(Chip.OVERDUE, R.drawable.next_up_ic_alert_overdue, time + SEP + lateText);
            state.pill(context, Pill.SNOOZE_HOUR, R.string.next_up_plus_hour);
            return state;
        }

        // Counts calendar days between day starts; rounding absorbs 23- or 25-hour days, and the
        // floor of 1 covers a reminder from yesterday evening.
        int days = (int) Math.max(1, Math.round((today - startOfDay(reminder)) / (double) (24 * HOUR)));
        state.chip(Chip.OVERDUE, R.drawable.next_up_ic_alert_overdue,
                lateDay(context, reminder, now, days) + SEP + resources.getQuantityString(R.plurals.next_up_late_days, days, days));
        // Earlier-day overdue notes offer moving to tomorrow, and the day count is refreshed at
        // midnight.
        state.pill(context, Pill.TOMORROW, R.string.reminder_date_tomorrow);
        state.refreshAt = tomorrow;
        return state;
    }

    /**
     * Midnight of the given instant in the Calendar's default time zone.
     */
    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Uses the trimmed title, else the first non-blank line of the body preview, else a
     * placeholder string.
     */
    private static String title(Context context, Note note) {
        String noteTitle = note.getTitle();
        if (noteTitle != null && !noteTitle.trim().isEmpty()) {
            return noteTitle.trim();
        }
        String content = note.getBody() != null ? note.getBody().getPreview() : null;
        if (content != null) {
            for (String line : content.split("\n")) {
                if (!line.trim().isEmpty()) {
                    return line.trim();
                }
            }
        }
        return context.getString(R.string.v2_home_empty_note);
    }

    /**
     * Stores the action and resolves its label from the resource id right away.
     */
    private void pill(Context context, Pill action, int textId) {
        this.pill = action;
        this.pillText = context.getString(textId);
    }

    /** The quick action shown in the pill; locked notes get "Open". */
    public enum Pill {NONE, SNOOZE_HOUR, TOMORROW, SKIP, UNDO, SET_TIME, OPEN, CHOOSE}

}
