/*
 * Builds a snapshot of task reminders for the tasks rail widget by making three
 * NotesStorage.readTaskRows passes: before today, today and tomorrow. Each row passes through
 * toTask, which drops rows with no id or in a locked folder and formats the rest. A
 * TasksWidgetData.LockFilter and Formatter are created once and shared by all passes. Each
 * callback calls format.indexes on its cursor before reading columns through the formatter's index
 * fields. load wraps the reading so any exception is logged and an empty snapshot comes back.
 */
package com.valrarix.notepad.widget.tasks;

import android.content.Context;
import android.database.Cursor;

import com.valrarix.notepad.R;
import com.valrarix.notepad.core.noteManager.ChecklistDigest;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.NoteColorPalette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the overdue, today and tomorrow task lists shown by the tasks rail.
 */
final class TasksRailData {
    /**
     * One minute in milliseconds, used to drop seconds and milliseconds from task times.
     */
    private static final long MINUTE = 60_000L;

    private TasksRailData() {}

    /** A single task, pre-formatted for display. */
    public static final class Task {
        final String id;
        final Type type;
        final String folderId;
        /**
         * Palette key from NoteColorPalette.keyOf, where colour 0 means the note has none.
         */
        final int colorKey;
        final String title;
        /**
         * Reminder time rounded down to a whole minute.
         */
        final long time;
        final boolean locked;
        /**
         * True only for locked tasks whose title is blank after trimming.
         */
        final boolean untitledLocked;
        /** Index into the frequency options, 0 when there is none. */
        final int repeat;
        /** Checklist tasks only. */
        final int checkDone;
        /** Checklist tasks only. */
        final int checkTotal;

        public Task(String id, Type type, String folderId, int colorKey, String title,
                long time, boolean locked, boolean untitledLocked, int repeat, int checkDone,
                int checkTotal) {
            this.id = id;
            this.type = type;
            this.folderId = folderId;
            this.colorKey = colorKey;
            this.title = title;
            this.time = time;
            this.locked = locked;
            this.untitledLocked = untitledLocked;
            this.repeat = repeat;
            this.checkDone = checkDone;
            this.checkTotal = checkTotal;
        }
    }

    /**
     * The overdue, today and tomorrow task lists, plus today's done and total counts.
     */
    public static final class Snapshot {
        final List<Task> overdue;
        final List<Task> today;
        /**
         * Done tasks dated today outside locked folders; they are counted here but never listed.
         */
        final int doneToday;
        /** Tasks with a date on today - open ones in {@link #today} plus done. */
        final int totalToday;
        final List<Task> tomorrow;

        public Snapshot(List<Task> overdue, List<Task> today, int doneToday, int totalToday,
                List<Task> tomorrow) {
            this.overdue = overdue;
            this.today = today;
            this.doneToday = doneToday;
            this.totalToday = totalToday;
            this.tomorrow = tomorrow;
        }

        /**
         * The empty lists are immutable, so callers must not add to them.
         */
        public static Snapshot empty() {
            return new Snapshot(
                    Collections.<Task>emptyList(),
                    Collections.<Task>emptyList(),
                    0, 0,
                    Collections.<Task>emptyList());
        }
    }

    /**
     * Reads the snapshot. Returns an {@linkplain Snapshot#empty() empty}
     * snapshot instead of throwing.
     */
    public static Snapshot load(Context context) {
        try {
            return read(context);
        } catch (Exception e) {
            Tools.logException(e);
            // Any failure, including a storage or cursor error, is logged and replaced by a
            // snapshot with three empty lists and zero counts.
            return Snapshot.empty();
        }
    }

    private static Snapshot read(Context context) {
        // The palette is initialised before toTask calls NoteColorPalette.keyOf.
        NoteColorPalette.init(context);
        NotesStorage storage = NotesStorage.getInstance(context);
        TasksWidgetData.LockFilter filter = new TasksWidgetData.LockFilter(context);
        TasksWidgetData.Formatter format = new TasksWidgetData.Formatter(context);
        final String[] frequency = context.getResources().getStringArray(R.array.frequency_options);

        long startToday = Tools.getTodayStartTime();
        long endToday = Tools.getTodayEndTime();
        long startTomorrow = Tools.getTomorrowStartTime();
        long endTomorrow = Tools.getTomorrowEndTime();

        // Overdue - reminders before today, newest first.
        List<Task> overdue = new ArrayList<>();
        // Reads up to startToday - 1, the last millisecond before today. The third argument is
        // true only in today's pass, the only callback that checks the done column.
        storage.readTaskRows(1000000L, startToday - 1, false, cursor -> {
            Task task = toTask(cursor, format, filter, frequency.length);
            if (task != null) {
                overdue.add(task);
            }
        });
        // Arguments are compared in reverse, so the most recent overdue task comes first.
        Collections.sort(overdue, (task, other) -> Long.compare(other.time, task.time));

        // Today - open tasks are listed, done ones are only counted.
        List<Task> today = new ArrayList<>();
        // Single-element arrays let the lambda change the counts, since captured locals must be
        // effectively final.
        final int[] doneToday = {0};
        final int[] totalToday = {0};
        storage.readTaskRows(startToday, endToday, true, cursor -> {
            format.indexes(cursor);
            // A done row applies the same id and locked-folder test as toTask. It then adds to
            // both counts and returns before a Task is built.
            if (cursor.getInt(format.iDone) != 0) {
                if (cursor.getString(format.iId) != null
                        && !filter.inLockedFolder(cursor.getString(format.iFolder))) {
                    doneToday[0]++;
                    totalToday[0]++;
                }
                return;
            }
            Task task = toTask(cursor, format, filter, frequency.length);
            if (task != null) {
                today.add(task);
                // An open task adds to the total but not to doneToday, so the total equals
                // today.size() plus doneToday.
                totalToday[0]++;
            }
        });
        Collections.sort(today, (task, other) -> Long.compare(task.time, other.time));

        // Tomorrow - earliest first.
        List<Task> tomorrow = new ArrayList<>();
        storage.readTaskRows(startTomorrow, endTomorrow, false, cursor -> {
            Task task = toTask(cursor, format, filter, frequency.length);
            if (task != null) {
                tomorrow.add(task);
            }
        });
        Collections.sort(tomorrow, (task, other) -> Long.compare(task.time, other.time));

        return new Snapshot(overdue, today, doneToday[0], totalToday[0], tomorrow);
    }

    /**
     * The task at the cursor's current position, or {@code null} when it has no id
     * or sits in a locked folder.
     */
    private static Task toTask(Cursor query, TasksWidgetData.Formatter format,
            TasksWidgetData.LockFilter filter, int frequencyLength) {
        format.indexes(query);

        String id = query.getString(format.iId);
        String folderId = query.getString(format.iFolder);
        if (id == null || filter.inLockedFolder(folderId)) {
            return null;
        }

        boolean locked = query.getInt(format.iLocked) != 0;

        Type type = TasksWidgetData.Formatter.parseType(query.getString(format.iType));
        long time = query.getLong(format.iReminder);
        // floorMod stays non-negative even for negative times. For example, 90_500 becomes 90_500
        // - 30_500 = 60_000.
        time -= Math.floorMod(time, MINUTE);
        // 0 when the note has no colour.
        int color = query.isNull(format.iColor) ? 0 : query.getInt(format.iColor);
        String title;
        boolean untitledLocked = false;
        int repeat = 0;
        int checkDone = 0;
        int checkTotal = 0;
        if (locked) {
            // A locked task shows only its trimmed title: no preview, repeat or checklist.
            String raw = query.getString(format.iTitle);
            title = raw != null ? raw.trim() : "";
            // For example, a raw title of "  " trims to "", so untitledLocked is true.
            untitledLocked = title.isEmpty();
        } else {
            title = format.title(query.getString(format.iTitle), query.getString(format.iPreview));
            repeat = query.getInt(format.iRepeat);
            // Keeps repeat a valid index into the frequency options, with 0 meaning none. With 5
            // options, 5 or -1 become 0, while 3 is kept.
            if (repeat <= 0 || repeat >= frequencyLength) {
                repeat = 0;
            }
            checkTotal = query.getInt(format.iTotal);
            // Counts are kept only for a checklist type with a positive total. Otherwise
            // checkTotal is reset, so both counts end up 0.
            if (ChecklistDigest.isChecklist(type) && checkTotal > 0) {
                checkDone = query.getInt(format.iChecked);
            } else {
                checkTotal = 0;
            }
        }
        return new Task(id, type, folderId, NoteColorPalette.keyOf(color), title, time,
                locked, untitledLocked, repeat, checkDone, checkTotal);
    }
}
