package com.valrarix.notepad.widget.tasks;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.valrarix.notepad.R;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.ChecklistDigest;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.NoteColorPalette;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

/**
 * Reads the task rows for the "Tasks" widget into one snapshot of pre-formatted
 * text and numbers.
 *
 * <p>Three sections are read through {@link NotesStorage#readTaskRows}: tasks with
 * a reminder before today, today's tasks with their open and done counts, and
 * tomorrow's tasks with the first task's time.
 *
 * <p>Thread safety: stateless; every {@link #load} call uses its own
 * {@link Formatter} and a short-lived {@link LockFilter}.
 */
final class TasksWidgetData {

    /** Separator placed before each meta part of a row. */
    private static final String META_SEPARATOR = " \u00b7 ";

    /**
     * Bound on the folder climb, so a parent-id cycle in the data cannot loop forever.
     */
    private static final int MAX_FOLDER_DEPTH = 20;

    /** Parser for the tags JSON. */
    private static final Gson gson = new Gson();

    /**
     * Holds only static helpers and nested types, so it has no instances.
     */
    private TasksWidgetData() {
    }

    /** One task row, pre-formatted for display inside the widget. */
    public static final class Row {
        /* note id */
        final String id;
        /* note type */
        final Type type;
        /* folder id */
        final String folderId;
        /* color palette key */
        final int colorKey;
        /* display title, or the empty-note placeholder */
        final String title;
        /* reminder instant — the sort key */
        final long reminder;
        /* marked done */
        final boolean done;
        /* open and the reminder has passed */
        final boolean late;
        /* short timestamp; day and time for overdue rows */
        final String timeTall;
        /* wide timestamp; day and time for overdue rows */
        final String timeWide;
        /* meta parts: repeat label, checklist progress, first tag */
        final String rest;

        public Row(String id, Type type, String folderId, int colorKey,
            String title, long reminder, boolean done, boolean late,
            String timeTall, String timeWide, String rest) {
            this.id = id;
            this.type = type;
            this.folderId = folderId;
            this.colorKey = colorKey;
            this.title = title;
            this.reminder = reminder;
            this.done = done;
            this.late = late;
            this.timeTall = timeTall;
            this.timeWide = timeWide;
            this.rest = rest;
        }
    }

    /** One refresh's worth of data; everything already formatted for drawing. */
    public static final class Snapshot {

        public Snapshot(List<Row> overdue, List<Row> today, int openToday, int doneToday, List<Row> tomorrow, String tomorrowFirstTime, String dateText) {
            this.overdue = overdue;
            this.today = today;
            this.openToday = openToday;
            this.doneToday = doneToday;
            this.tomorrow = tomorrow;
            // tomorrowCount is fixed at construction, so the tomorrow list must be non-null and
            // must not change afterwards.
            tomorrowCount = tomorrow.size();
            this.tomorrowFirstTime = tomorrowFirstTime;
            this.dateText = dateText;
        }

        /* tasks before today, latest reminder first */
        final List<Row> overdue;
        /* today's tasks, earliest first */
        final List<Row> today;
        /* today's undone count */
        final int openToday;
        /* today's done count */
        final int doneToday;
        /* tomorrow's tasks, earliest first */
        final List<Row> tomorrow;
        /* number of tomorrow's tasks */
        final int tomorrowCount;
        /* earliest tomorrow reminder formatted, or "" for an empty day */
        final String tomorrowFirstTime;
        /* header label, today's date */
        final String dateText;

        /**
         * The fail-soft snapshot: section data empty, date still correct.
         */
        public static Snapshot empty(Context context) {
            return new Snapshot(
                    Collections.<Row>emptyList(),
                    Collections.<Row>emptyList(),
                    0,
                    0,
                    Collections.<Row>emptyList(),
                    "",
                    formatHeaderDate(context, System.currentTimeMillis()));
        }

    }

    /**
     * Caches the lock verdict per folder id for one load; rows outside any folder
     * skip the chain walk entirely.
     */
    public static final class LockFilter {
        private final Context context;
        private FolderManager folders;
        private final Map<String, Boolean> folderLocked = new HashMap<>();

        public LockFilter(Context context) {
            this.context = context;
        }

        /** Whether the folder or any of its ancestors is locked; cached per folder id. */
        public boolean inLockedFolder(String folderId) {
            // Rows with no folder, or in "_main", are never hidden by a folder and never touch the
            // cache or FolderManager.
            if (folderId == null || folderId.isEmpty() || "_main".equals(folderId)) {
                return false;
            }
            // The cache lives as long as this LockFilter, which is one load, so lock changes show
            // up on the next refresh.
            Boolean known = folderLocked.get(folderId);
            if (known == null) {
                known = chainLocked(folderId);
                folderLocked.put(folderId, known);
            }
            return known;
        }

        /**
         * Walks the parent chain from a note's own folder: locked when any
         * ancestor is locked. The note's own lock flag is the caller's check.
         */
        private boolean chainLocked(String folderId) {
            // FolderManager is fetched only when some row actually sits in a real folder.
            if (folders == null) {
                folders = FolderManager.getInstance(context, Tools.getUserId());
            }
            String current = folderId;
            // The climb stops at a null, empty or "_main" parent, at an unknown folder, or after
            // MAX_FOLDER_DEPTH levels. A chain deeper than 20 levels counts as unlocked.
            for (int level = 0; level < MAX_FOLDER_DEPTH && current != null
                    && !current.isEmpty() && !"_main".equals(current); level++) {
                if (folders.isFolderLocked(current)) {
                    return true;
                }
                Folder folder = folders.getFolder(current);
                if (folder == null) {
                    return false;
                }
                current = folder.getParentFolderId();
            }
            return false;
        }

        public boolean isHidden(boolean noteLocked, String folderId) {
            // The note's own flag short-circuits, so locked notes skip the folder walk.
            return noteLocked || inLockedFolder(folderId);
        }
    }

    /**
     * Builds rows from raw cursors, caching column indices once.
     */
    public static final class Formatter {
        final long now = System.currentTimeMillis();
        private final Context context;
        private final Calendar cal = Calendar.getInstance();
        private final int thisYear;
        private final long todayStart;
        private final java.text.DateFormat timeFormat;
        private final String[] repeatLabels;
        private final String emptyTitle;

        /* column indices, -1 until the first cursor arrives */
        int iId = -1, iTitle, iPreview, iType, iColor, iFolder, iLocked;
        int iReminder, iRepeat, iDone, iTags, iTotal, iChecked;

        public Formatter(Context context) {
            this.context = context;
            cal.setTimeInMillis(now);
            thisYear = cal.get(Calendar.YEAR);
            todayStart = startOfDay(now);
            timeFormat = DateFormat.getTimeFormat(context);
            repeatLabels = context.getResources().getStringArray(R.array.frequency_options);
            emptyTitle = context.getString(R.string.v2_home_empty_note);
        }

        /** The first trimmed, de-#'d tag, or null when no displayable tag exists. */
        private static String firstTag(String tagsJson) {
            // Null, "" and "[]" are skipped without parsing, since a non-empty tag needs at least
            // three characters of JSON.
            if (tagsJson == null || tagsJson.length() < 3) {
                return null;
            }
            try {
                List<String> tags = (List<String>) getGson().fromJson(
                        tagsJson, new TypeToken<List<String>>() {}.getType());
                if (tags != null) {
                    for (String tag : tags) {
                        if (tag == null) {
                            continue;
                        }
                        String clean = tag.trim();
                        // Repeated leading '#' marks are stripped with the spaces around them, so
                        // " # #work " becomes "work". A tag made only of '#' is skipped.
                        while (clean.startsWith("#")) {
                            clean = clean.substring(1).trim();
                        }
                        if (!clean.isEmpty()) {
                            return clean;
                        }
                    }
                }
            } catch (RuntimeException ignore) { }
            return null;
        }

        /** Caches the column indices on first use. */
        public void indexes(Cursor cursor) {
            // All three reads share one Formatter, so indices from the first cursor are reused for
            // every later cursor. Each cursor must therefore expose the same columns in the same
            // order. A missing column throws here, and load turns that into the empty snapshot.
            if (iId != -1) {
                return;
            }
            iId = cursor.getColumnIndexOrThrow("firestore_id");
            iTitle = cursor.getColumnIndexOrThrow("title");
            iPreview = cursor.getColumnIndexOrThrow("preview");
            iType = cursor.getColumnIndexOrThrow("type");
            iColor = cursor.getColumnIndexOrThrow("color");
            iFolder = cursor.getColumnIndexOrThrow("folder_id");
            iLocked = cursor.getColumnIndexOrThrow("locked");
            iReminder = cursor.getColumnIndexOrThrow("reminder");
            iRepeat = cursor.getColumnIndexOrThrow("repeat_type");
            iDone = cursor.getColumnIndexOrThrow("task_done");
            iTags = cursor.getColumnIndexOrThrow("tags");
            iTotal = cursor.getColumnIndexOrThrow("check_total");
            iChecked = cursor.getColumnIndexOrThrow("check_done");
        }

        /** The task's reminder as a local wall-clock time. */
        public String time(long reminder) {
            return timeFormat.format(reminder);
        }

        /**
         * The display title: the stored title when set, otherwise the first
         * non-blank line of the preview.
         */
        public String title(String stored, String preview) {
            // A stored title counts only if it is non-blank, and it is returned trimmed.
            if (stored != null && !stored.trim().isEmpty()) {
                return stored.trim();
            }
            if (preview != null) {
                /* first non-blank line */
                for (String line : preview.split("\n")) {
                    if (!line.trim().isEmpty()) {
                        return line.trim();
                    }
                }
            }
            return emptyTitle;
        }

        /**
         * Builds a display row, or null when the row has no id or is hidden by its
         * own lock flag or a locked folder chain.
         */
        public Row toRow(Cursor cursor, boolean withDay, LockFilter filter) {
            indexes(cursor);
            String id = cursor.getString(iId);
            String folderId = cursor.getString(iFolder);
            // Rows without an id, or hidden by their own lock flag or a locked folder chain, never
            // reach the widget.
            if (id == null || filter.isHidden(cursor.getInt(iLocked) != 0, folderId)) {
                return null;
            }
            Type type = parseType(cursor.getString(iType));
            long reminder = cursor.getLong(iReminder);
            boolean done = cursor.getInt(iDone) != 0;
            // Lateness is measured against the single now taken when the Formatter was built, so
            // every row in one load uses the same instant. Done rows are never late.
            boolean late = !done && reminder < now;
            String timeTall = time(reminder);
            String timeWide = timeTall;
            // Only overdue rows carry the day. Tall and wide forms use different string resources
            // with the same day and time.
            if (withDay) {
                String day = overdueDay(reminder);
                timeWide = context.getString(R.string.tasks_widget_day_time, day, timeTall);
                timeTall = context.getString(R.string.v2_home_day_and_time, day, timeTall);
            }
            StringBuilder rest = new StringBuilder();
            List<String> parts = new ArrayList<>();
            int repeat = cursor.getInt(iRepeat);
            // Repeat value 0 adds no label, and values outside the label array are ignored rather
            // than throwing.
            if (repeat > 0 && repeat < repeatLabels.length) {
                parts.add(repeatLabels[repeat]);
            }
            int total = cursor.getInt(iTotal);
            // Progress is shown only for checklist types with at least one item, e.g. 2 checked of
            // 5 total.
            if (ChecklistDigest.isChecklist(type) && total > 0) {
                parts.add(context.getString(R.string.v2_home_done_of,
                        cursor.getInt(iChecked), total));
            }
            String tag = firstTag(cursor.getString(iTags));
            if (tag != null) {
                parts.add(tag);
            }
            // Every part gets the separator in front, so rest is either "" or starts with " · ".
            // For example, parts A and B give " · A · B".
            for (String part : parts) {
                rest.append(META_SEPARATOR).append(part);
            }
            // A NULL color column maps to key 0 before the palette lookup.
            int colorKey = cursor.isNull(iColor)
                    ? 0
                    : cursor.getInt(iColor);
            return new Row(id, type, folderId, NoteColorPalette.keyOf(colorKey),
                    title(cursor.getString(iTitle), cursor.getString(iPreview)),
                    reminder, done, late, timeTall, timeWide, rest.toString());
        }

        /** The overdue day label: a relative phrase when near, a weekday, else a short date. */
        private String overdueDay(long reminder) {
            // Rounding absorbs daylight-saving days: a 23-hour day gives 23/24 = 0.96, which
            // rounds to 1 rather than truncating to 0.
            long days = Math.round(
                    (todayStart - startOfDay(reminder)) / (double) DateUtils.DAY_IN_MILLIS);
            // Overdue reminders fall before today, so days is at least 1 here, and the relative
            // phrase covers yesterday.
            if (days <= 1) {
                /* yesterday or today */
                return DateUtils.getRelativeTimeSpanString(
                        reminder, now, DateUtils.DAY_IN_MILLIS).toString();
            }
            // From 2 to 6 days back shows the abbreviated weekday. A week or more shows a short
            // date, with the year only when it differs from the current one.
            if (days < 7) {
                return DateFormat.format("EEE", reminder).toString();
            }
            // The shared Calendar is also moved by startOfDay. thisYear was fixed in the
            // constructor, so reusing cal here is safe only on one thread, one Formatter per load.
            cal.setTimeInMillis(reminder);
            int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH
                    | (cal.get(Calendar.YEAR) == thisYear
                    ? DateUtils.FORMAT_NO_YEAR
                    : DateUtils.FORMAT_SHOW_YEAR);
            return DateUtils.formatDateTime(context, reminder, flags);
        }

        /** The stored type name as a {@link Type}, falling back to a note. */
        public static Type parseType(String name) {
            // A null or unknown type name becomes NOTE, so a bad stored value does not drop the
            // row.
            if (name == null) {
                return Type.NOTE;
            }
            try {
                return Type.valueOf(name);
            } catch (IllegalArgumentException e) {
                return Type.NOTE;
            }
        }

        /** Local-midnight instant of the day holding the timestamp. */
        private long startOfDay(long ts) {
            cal.setTimeInMillis(ts);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTimeInMillis();
        }
    }

    /** Latest reminder first. */
    public static int compareByReminderDesc(Row left, Row right) {
        return compareReminderDesc(left, right);
    }

    public static int compareByReminderAsc(Row left, Row right) {
        return compareReminderAsc(left, right);
    }

    public static void addTomorrowRow(Formatter formatter, LockFilter filter, ArrayList<Row> list, Cursor cursor) {
        collectTomorrow(formatter, filter, list, cursor);
    }

    public static void addTodayRow(Formatter formatter, LockFilter filter, ArrayList<Row> list, Cursor cursor) {
        collectToday(formatter, filter, list, cursor);
    }

    public static void addOverdueRow(Formatter formatter, LockFilter filter, ArrayList<Row> list, Cursor cursor) {
        collectOverdue(formatter, filter, list, cursor);
    }

    public static int compareRowsByReminder(Row a, Row b) {
        return compareRowsAsc(a, b);
    }

    public static Gson getGson() {
        return gson;
    }

    private static void collectOverdue(Formatter formatter, LockFilter filter, List<Row> rows, Cursor cursor) {
        TasksWidgetData.Row row = formatter.toRow(cursor, true, filter);
        if (row != null) {
            rows.add(row);
        }
    }

    private static void collectToday(Formatter formatter, LockFilter filter, List<Row> rows, Cursor cursor) {
        TasksWidgetData.Row row = formatter.toRow(cursor, false, filter);
        if (row != null) {
            rows.add(row);
        }
    }

    private static void collectTomorrow(Formatter formatter, LockFilter filter, List<Row> rows, Cursor cursor) {
        TasksWidgetData.Row row = formatter.toRow(cursor, false, filter);
        if (row != null) {
            rows.add(row);
        }
    }

    private static int compareRowsAsc(Row a, Row b) {
        return Long.compare(a.reminder, b.reminder);
    }

    private static int compareReminderDesc(Row a, Row b) {
        return Long.compare(b.reminder, a.reminder);
    }

    private static int compareReminderAsc(Row a, Row b) {
        return Long.compare(a.reminder, b.reminder);
    }

    /** Builds the snapshot. A failure is logged and yields {@link Snapshot#empty}. */
    public static Snapshot load(Context context) {
        // Any exception from reading, including a cursor without the expected columns, yields an
        // empty snapshot that still shows today's date.
        try {
            return read(context);
        } catch (Exception e) {
            Tools.logException(e);
            return Snapshot.empty(context);
        }
    }

    /* the day boundaries are taken at call time */
    private static Snapshot read(Context context) {
        // The palette must be ready before toRow calls keyOf.
        NoteColorPalette.init(context);
        NotesStorage storage = NotesStorage.getInstance(context);
        LockFilter filter = new LockFilter(context);
        Formatter formatter = new Formatter(context);

        // Day bounds come from Tools, while overdue day labels use the Formatter's own midnight.
        long todayStart = Tools.getTodayStartTime();
        long todayEnd = Tools.getTodayEndTime();
        long tomorrowStart = Tools.getTomorrowStartTime();
        long tomorrowEnd = Tools.getTomorrowEndTime();

        /* tasks with a reminder before today */
        ArrayList<Row> overdue = new ArrayList<>();
        // Reminders at or below the 1000000 lower bound are never read as overdue. The upper bound
        // stops one millisecond before today's start, so this range does not overlap the today
        // read.
        storage.readTaskRows(1000000L, todayStart - 1L, false, cursor -> addOverdueRow(formatter, filter,
                overdue, cursor));
        overdue.sort(TasksWidgetData::compareByReminderDesc);

        ArrayList<Row> today = new ArrayList<>();
        storage.readTaskRows(todayStart, todayEnd, true, cursor -> addTodayRow(formatter,
                filter, today, cursor));
        today.sort(TasksWidgetData::compareByReminderAsc);

        int doneToday = 0;
        for (Row row : today) {
            if (row.done) {
                doneToday++;
            }
        }
        // Counts cover only rows that passed the lock filter. For example, 5 visible rows with 2
        // done give 3 open.
        int openToday = today.size() - doneToday;

        ArrayList<Row> tomorrow = new ArrayList<>();
        storage.readTaskRows(tomorrowStart, tomorrowEnd, false, cursor -> addTomorrowRow(
                formatter, filter, tomorrow, cursor));
        tomorrow.sort(TasksWidgetData::compareRowsByReminder);

        // The first row after the sort supplies tomorrow's time. An empty day gives "", matching
        // Snapshot.empty.
        String tomorrowFirstTime = tomorrow.isEmpty() ? "" : formatter.time(tomorrow.get(0).reminder);
        // The header date uses the Formatter's now, so the date and the lateness checks agree. The
        // read boundaries above come from separate calls.
        return new Snapshot(overdue, today, openToday, doneToday, tomorrow, tomorrowFirstTime,
                formatHeaderDate(context, formatter.now));
    }

    /** The header date for the given time in the device's primary locale. */
    public static String formatHeaderDate(Context context, long now) {
        // The skeleton asks for full weekday, day of month and abbreviated month. The device's
        // first locale decides their order and punctuation.
        String skeleton = DateFormat.getBestDateTimePattern(
                context.getResources().getConfiguration().getLocales().get(0), "EEEEdMMM");
        return DateFormat.format(skeleton, now).toString();
    }
}
