package com.valrarix.notepad.widget.tasks;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.valrarix.notepad.R;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The one truth every renderer draws from. Classification is relative to the composition minute.
 */
final class TasksRailModel {

    /** The single rail window, in minutes. */
    static final int WINDOW_MIN = 180;
    /** Tasks less than this many minutes apart stack under one point. */
    private static final int STACK_MIN = 10;
    /** At most this many dots per point. */
    static final int MAX_STACK = 3;
    /** Dots allowed after the first point before the rest fold into +N. */
    private static final int MORE_DOTS = 3;
    private static final String SEP = " · ";
    /** One minute in milliseconds. */
    static final long MINUTE = 60_000L;
    /** The halo shows while the next task is at most this many minutes away. */
    private static final int HALO_MIN = 15;
    /** Countdowns up to this many minutes are exact; above it they round up to 5 minutes. */
    private static final int EXACT_MIN = 60;

    /** Where a task stands relative to the composition minute. */
    public enum Kind { LATE, NOW, UPCOMING, TOMORROW }

    public enum Mode { NORMAL, NOW, LATE }

    /** One point on the rail ({@code x} resolved by {@link #geometry}). */
    public static final class Point {
        final long time;
        final List<TasksRailData.Task> tasks = new ArrayList<>();
        public Point(long time) { this.time = time; }
        /**
         * Capped at MAX_STACK; further tasks at the point are counted in more.
         */
        public int dots() { return Math.min(tasks.size(), MAX_STACK); }
    }

    /** Mini timeline dot: position along the day and the task's color index. */
    public static final class MiniDot {
        /** Fraction along the mini timeline. */
        final float position;
        final int colorKey;
        public MiniDot(float position, int colorKey) {
            this.position = position;
            this.colorKey = colorKey;
        }
    }

    /** One row of the list. All formatted state travels with it — views only paint. */
    public static final class Row {
        final TasksRailData.Task task;
        final Kind kind;
        /** The name to show; an untitled locked task shows a placeholder instead. */
        final String title;
        /** The full formatted time, e.g. "09:00" or "11:30 PM". */
        final String time;
        /** The time without the AM/PM marker when it can be split off, otherwise the full time. */
        final String timeMain;
        /** The AM/PM marker as formatted by the device; empty when there is none to split off. */
        final String marker;
        /** {@code marker} sits before the time in the locale's format. */
        final boolean markerFirst;
        /** Relative lateness ("47 min ago") for a LATE row, otherwise null. */
        final String ago;
        /** "2 of 3" for checklists, otherwise empty. */
        final String checklist;
        /** "Daily" etc., mapped through frequency_options, otherwise empty. */
        final String repeat;

        public Row(TasksRailData.Task task, Kind kind, String title, String time, String timeMain, String marker,
                boolean markerFirst, String ago, String checklist, String repeat) {
            this.task = task;
            this.kind = kind;
            this.title = title;
            this.time = time;
            this.timeMain = timeMain;
            this.marker = marker;
            this.markerFirst = markerFirst;
            this.ago = ago;
            this.checklist = checklist;
            this.repeat = repeat;
        }

        /**
         * Tomorrow rows and untitled locked tasks never carry a second line.
         */
        public boolean tallHasMeta() {
            if (kind != Kind.TOMORROW && !task.untitledLocked) {
                return ago != null || task.locked || !tallMeta().isEmpty();
            }
            return false;
        }

        /** The row's second line under its name; empty for locked tasks. */
        public String tallMeta() {
            if (task.locked) return "";
            return join(checklist, repeat);
        }
    }

    /** Which state the wide middle shows. */
    public enum WideState { STRIP, NOTHING_ELSE, ALL_DONE, NOTHING_PLANNED }

    /** Which state the tall title line carries. */
    public enum TallTop { NEXT, NOTHING_ELSE, ALL_DONE, NOTHING_PLANNED }
    public enum SmallState { NEXT, DAY_CLOSED, NOTHING_PLANNED }

    /** Dp coordinates for the wide rail. */
    public static final class Geometry {
        final float width, fuseStart, lineStart, pillWidth;
        final float[] x;
        public Geometry(float width, float fuseStart, float lineStart, float[] x, float pillWidth) {
            this.width = width;
            this.fuseStart = fuseStart;
            this.lineStart = lineStart;
            this.x = x;
            this.pillWidth = pillWidth;
        }
    }

    final TasksRailData.Snapshot snapshot;
    /** {@code now} floored to the minute. Every "in N min" is measured from here. */
    final long minute;
    final long now;
    final Locale locale;
    final boolean rtl;
    private final DateFormat timeFormat;
    private final boolean is24;
    private final Resources res;

    /** Today's tasks split by kind, each in the source's order. */
    final List<Row> late = new ArrayList<>();
    final List<Row> due = new ArrayList<>();
    final List<Row> upcoming = new ArrayList<>();
    final List<Row> tomorrow = new ArrayList<>();

    /** The countdown's target: the first upcoming task, else the first of tomorrow. */
    final Row next;
    /** The points drawn on the rail. */
    final List<Point> points = new ArrayList<>();
    /** Tasks in the window that did not fit on the rail. */
    final int more;
    /** The next task is close enough for the halo. */
    final boolean nextHalo;
    /** Whole minutes until {@code next}. */
    final int nextIn;
    /** {@link #nextIn} rounded for display; equals {@link #nextIn} up to an hour. */
    final int label;
    /** The "in …" text formatted from {@link #label}. */
    final String labelText;
    /** The rail's start: {@code next − label}, or the current minute without a next task. */
    final long timelineStart;
    /** The rail is shown when the next task is upcoming today or falls inside the window. */
    final boolean stripShown;

    final Mode mode;
    /** Late count for the badge ("!" for a single late task). */
    final String badge;

    final WideState wideState;
    final List<Row> wideRows;
    /** The count line of the wide middle, or null when there is nothing to count. */
    final String wideCount;

    final int openToday;
    final TallTop tallTop;
    /** Late and due rows, then upcoming, then tomorrow. */
    final List<Row> tallRows = new ArrayList<>();
    /** The small layout's list: the tall rows after the one it shows on top. */
    final List<Row> smallRows = new ArrayList<>();

    final SmallState smallState;
    /** The task the small layout shows — null only for a closed day or nothing planned. */
    final Row smallRow;

    final List<MiniDot> miniDots = new ArrayList<>();

    public TasksRailModel(Context context, TasksRailData.Snapshot snapshot, long composedAtMillis) {
        res = context.getResources();
        locale = res.getConfiguration().getLocales().get(0);
        rtl = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        is24 = android.text.format.DateFormat.is24HourFormat(context);
        this.snapshot = snapshot;
        now = composedAtMillis;
        // floorMod keeps the floor correct for negative times too; 125 000 ms becomes 120 000 ms.
        minute = composedAtMillis - Math.floorMod(composedAtMillis, MINUTE);

        for (TasksRailData.Task task : snapshot.today) {
            // Division truncates toward zero, so a task less than a full minute from the
            // composition minute, on either side, counts as NOW; LATE starts a whole minute before
            // it.
            long away = (task.time - minute) / 60_000L;
            if (away < 0) late.add(row(task, Kind.LATE));
            else if (away == 0) due.add(row(task, Kind.NOW));
            else upcoming.add(row(task, Kind.UPCOMING));
        }
        for (TasksRailData.Task task : snapshot.tomorrow) tomorrow.add(row(task, Kind.TOMORROW));

        openToday = snapshot.today.size();
        // Late and due rows are never the countdown target.
        next = !upcoming.isEmpty() ? upcoming.get(0) : (!tomorrow.isEmpty() ? tomorrow.get(0) : null);
        nextIn = next != null ? (int) ((next.task.time - minute) / 60_000L) : 0;
        label = round(nextIn);
        labelText = next != null ? res.getString(R.string.tasks_rail_in, duration(label)) : "";
        // label is never below nextIn, so the rail starts at or before the current minute; 67
        // minutes away rounds to 70 and starts the rail 3 minutes earlier.
        timelineStart = next != null ? next.task.time - label * MINUTE : minute;

        // Today's upcoming task always shows the rail; a tomorrow task only once its rounded
        // countdown is within WINDOW_MIN.
        stripShown = next != null && (next.kind == Kind.UPCOMING || label <= WINDOW_MIN);
        mode = !late.isEmpty() ? Mode.LATE : (!due.isEmpty() ? Mode.NOW : Mode.NORMAL);
        // One late task shows "!", 2 to 9 show the count, 10 or more show "9+".
        badge = late.size() == 1 ? "!"
                : (late.size() <= 9 ? String.format(locale, "%d", late.size()) : String.format(locale, "%d+", 9));

        // Group the window's tasks into points; after the first, at most MORE_DOTS dots, the rest become "+N".
        int placed = 0;
        if (stripShown) {
            long windowEnd = timelineStart + WINDOW_MIN * MINUTE;
            List<TasksRailData.Task> window = new ArrayList<>();
            for (Row r : upcoming) window.add(r.task);
            for (Row r : tomorrow) if (r.task.time <= windowEnd) window.add(r.task);
            List<Point> groups = new ArrayList<>();
            Point open = null;
            for (TasksRailData.Task task : window) {
                // A point stays open while tasks are within STACK_MIN of its first task, not of
                // the last one added: tasks at 0, 6 and 12 minutes give two points. This assumes
                // ascending times.
                if (open == null || task.time - open.time >= STACK_MIN * MINUTE) {
                    open = new Point(task.time);
                    groups.add(open);
                }
                open.tasks.add(task);
            }
            int dotsUsed = 0, shown;
            for (int i = 0; i < groups.size(); i++) {
                Point point = groups.get(i);
                // The first point is always placed, even past the window end, and its dots do not
                // count toward MORE_DOTS.
                if (i == 0) { points.add(point); shown = point.dots(); }
                else if (point.time > windowEnd || dotsUsed + point.dots() > MORE_DOTS) break;
                else { points.add(point); dotsUsed = dotsUsed + point.dots(); shown = point.dots(); }
                placed += shown;
            }
            // Counts window tasks not drawn as dots, including tasks beyond MAX_STACK in a placed
            // point; 7 tasks with 2, 1, 1, 1, 2 per point give 5 placed and 2 more.
            more = window.size() - placed;
        } else {
            more = 0;
        }

        // A task due this very minute gets no halo.
        nextHalo = stripShown && nextIn > 0 && nextIn <= HALO_MIN;

        List<Row> nowLate = new ArrayList<>(late);
        nowLate.addAll(due);
        if (stripShown) {
            wideState = WideState.STRIP;
            List<Row> detail = new ArrayList<>(nowLate);
            if (nowLate.size() < 2) {
                // Fewer than two late/due rows: fill with the first point's tasks.
                for (TasksRailData.Task task : points.get(0).tasks) detail.add(rowOf(task));
            }
            wideRows = detail;
        } else if (!nowLate.isEmpty()) {
            wideState = WideState.NOTHING_ELSE;
            wideRows = nowLate;
        } else if (snapshot.doneToday > 0) {
            wideState = WideState.ALL_DONE;
            wideRows = tomorrow.isEmpty() ? Collections.emptyList() : Collections.singletonList(tomorrow.get(0));
        } else {
            wideState = WideState.NOTHING_PLANNED;
            wideRows = Collections.emptyList();
        }
        wideCount = openToday > 0 ? "· " + quantity(R.plurals.tasks_rail_left, openToday)
                : (snapshot.doneToday > 0 && stripShown ? "· " + res.getString(R.string.tasks_rail_all_done_short) : null);
        // Upcoming beats late/due, which beats a finished day, which beats tomorrow.
        tallTop = !upcoming.isEmpty() ? TallTop.NEXT
                : (!nowLate.isEmpty() ? TallTop.NOTHING_ELSE
                : (snapshot.doneToday > 0 ? TallTop.ALL_DONE
                : (!tomorrow.isEmpty() ? TallTop.NEXT : TallTop.NOTHING_PLANNED)));
        tallRows.addAll(nowLate);
        tallRows.addAll(upcoming);
        tallRows.addAll(tomorrow);
        // The small layout shows the most pressing task: late, then due, then upcoming, then
        // tomorrow unless today has done tasks.
        if (!late.isEmpty()) { smallState = SmallState.NEXT; smallRow = late.get(0); }
        else if (!due.isEmpty()) { smallState = SmallState.NEXT; smallRow = due.get(0); }
        else if (!upcoming.isEmpty()) { smallState = SmallState.NEXT; smallRow = upcoming.get(0); }
        else if (snapshot.doneToday > 0) { smallState = SmallState.DAY_CLOSED; smallRow = null; }
        else if (!tomorrow.isEmpty()) { smallState = SmallState.NEXT; smallRow = tomorrow.get(0); }
        else { smallState = SmallState.NOTHING_PLANNED; smallRow = null; }

        smallRows.addAll(tallRows);
        smallRows.remove(smallRow);
        // Mini dots chart today only, so a tomorrow row gets none.
        if (smallRow != null && smallRow.kind != Kind.TOMORROW) buildMiniDots();
    }

    /** Places today's tasks on a 08:00–22:00 span, widened to whole hours to fit earlier or later tasks. */
    private void buildMiniDots() {
        List<TasksRailData.Task> items = snapshot.today;
        if (items.isEmpty()) return;
        final long dayStart, from, to;
        {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(now);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            dayStart = c.getTimeInMillis();
            from = dayStart + 8 * 3_600_000L;
            to = dayStart + 22 * 3_600_000L;
        }
        long first = items.get(0).time;
        long last = items.get(items.size() - 1).time;
        final long t0, span;
        {
            // Earlier tasks widen the start down to a whole hour after midnight, 06:40 giving
            // 06:00; later tasks widen the end up, 22:10 giving 23:00. First and last are taken as
            // earliest and latest.
            long f = first < from ? (first - dayStart) / 3_600_000L * 3_600_000L + dayStart : from;
            long e = last > to ? (last - dayStart + 3_599_999L) / 3_600_000L * 3_600_000L + dayStart : to;
            t0 = f;
            // At least 1 ms so the division below never divides by zero.
            span = Math.max(1L, e - f);
        }
        for (TasksRailData.Task task : items) {
            // Positions run 0 to 1 across the span for tasks within it.
            miniDots.add(new MiniDot((task.time - t0) / (float) span, task.colorKey));
        }
    }

    /** "N min", "N h" or "N h M min" from whole minutes. */
    private String duration(int mins) {
        // 135 minutes gives "2 h" and "15 min" joined; 120 gives "2 h" alone.
        int h = mins / 60, m = mins % 60;
        if (h == 0) return quantity(R.plurals.tasks_rail_minutes, m);
        String hours = quantity(R.plurals.tasks_rail_hours, h);
        return m == 0 ? hours
                : res.getString(R.string.tasks_rail_hours_minutes, hours, quantity(R.plurals.tasks_rail_minutes, m));
    }

    /** Exact minutes up to an hour; above that rounded up to the next 5 minutes. */
    private int round(int minutes) {
        if (minutes <= EXACT_MIN) return minutes;
        // 61 to 65 give 65, 66 gives 70.
        return (minutes + 4) / 5 * 5;
    }

    private static boolean isSpace(char c) {
        // isSpaceChar also catches no-break spaces, which isWhitespace skips and some locales
        // place around the marker.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    private String quantity(int resId, int n) {
        return res.getQuantityString(resId, n, n);
    }

    /** Joins two parts with the shared separator, skipping empty ones. */
    public static String join(String first, String second) {
        // Both parts must be non-null; empty ones are skipped.
        if (first.isEmpty()) return second;
        if (second.isEmpty()) return first;
        return first + SEP + second;
    }

    private Row row(TasksRailData.Task task, Kind kind) {
        String time = timeFormat.format(new Date(task.time));
        String repeat = "";
        boolean markerFirst;
        String timeMain;
        String marker;
        if (!is24 && timeFormat instanceof SimpleDateFormat) {
            // Split the AM/PM marker off the formatted time.
            StringBuffer buffer = new StringBuffer();
            FieldPosition position = new FieldPosition(DateFormat.AM_PM_FIELD);
            timeFormat.format(new Date(task.time), buffer, position);
            int begin = position.getBeginIndex();
            int end = position.getEndIndex();
            String formatted = buffer.toString();
            // An empty or out-of-range field position means the pattern has no AM/PM field; the
            // whole time is kept.
            if (end > begin && end <= formatted.length()) {
                marker = strip(formatted.substring(begin, end));
                // The inserted space keeps both sides apart when the marker sat between them;
                // "11:30 PM" and "PM 11:30" both yield "11:30".
                timeMain = strip(formatted.substring(0, begin) + " " + formatted.substring(end));
                markerFirst = strip(formatted.substring(0, begin)).isEmpty();
            } else {
                marker = "";
                markerFirst = false;
                timeMain = time;
            }
        } else {
            marker = "";
            markerFirst = false;
            timeMain = time;
        }
        String ago;
        if (kind == Kind.LATE) {
            int lateBy = (int) ((minute - task.time) / 60_000L);
            // Under an hour shows minutes; from 60 on, whole hours truncated, so 125 minutes shows
            // 2 h.
            ago = lateBy < 60 ? quantity(R.plurals.tasks_rail_min_ago, lateBy)
                    : quantity(R.plurals.tasks_rail_h_ago, lateBy / 60);
        } else {
            ago = null;
        }
        String checklist = task.checkTotal > 0
                ? res.getString(R.string.v2_home_done_of, task.checkDone, task.checkTotal) : "";
        if (task.repeat > 0) {
            String[] options = res.getStringArray(R.array.frequency_options);
            // Index 0 is taken as no repeat; an index past the array leaves the text empty.
            if (task.repeat < options.length) {
                repeat = options[task.repeat];
            }
        }
        return new Row(task, kind, titleOf(task), time, timeMain, marker, markerFirst, ago, checklist, repeat);
    }

    /** The existing upcoming or tomorrow row for a task, else a new upcoming row. */
    private Row rowOf(TasksRailData.Task task) {
        for (Row row : upcoming) {
            // Identity comparison, so the detail list reuses the same Row objects as the other
            // lists.
            if (row.task == task) return row;
        }
        for (Row row : tomorrow) {
            if (row.task == task) return row;
        }
        return row(task, Kind.UPCOMING);
    }

    /** Trims whitespace and space characters from both ends. */
    private static String strip(String s) {
        int end = s.length();
        int start = 0;
        while (start < end && isSpace(s.charAt(start))) start++;
        while (end > start && isSpace(s.charAt(end - 1))) end--;
        return s.substring(start, end);
    }

    private String titleOf(TasksRailData.Task task) {
        if (task.untitledLocked) return res.getString(R.string.tasks_rail_locked);
        return task.title;
    }

    public Geometry geometry(float width, float pillWidth) {
        boolean hasPill = more > 0;
        // The +N pill takes its width plus an 8 dp gap from the band.
        float band = width - (hasPill ? pillWidth + 8f : 0f);
        float perMinute = band / WINDOW_MIN;
        float fuseStart = mode == Mode.NORMAL ? 0f : 15f;
        float lineStart = mode == Mode.NORMAL ? 0f : 28f;
        float maxX = band - 7f;
        float[] x = new float[points.size()];
        float prevEnd = 0f;
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            // With a 180 dp band, 1 dp per minute: a point 30 minutes after the start sits at 30 +
            // fuseStart.
            float at = (point.time - timelineStart) / 60_000f * perMinute + fuseStart;
            // Keep the first point clear of the fuse (wider with the halo) and later points apart.
            float min = i == 0 ? (nextHalo ? 44 : 20) + fuseStart : prevEnd + 18f;
            // maxX is applied last, so near the end it wins over the spacing minimum.
            x[i] = Math.min(Math.max(at, min), maxX);
            // Each extra stacked dot extends the point 7 dp, which the next point's spacing counts
            // from.
            prevEnd = x[i] + (point.dots() - 1) * 7;
        }
        return new Geometry(width, fuseStart, lineStart, x, hasPill ? pillWidth : 0f);
    }

    /** When the displayed texts next change. */
    public long nextChangeAt(long time) {
        long deadline = time + 1_000L;
        // The result is never earlier than this floor, 200 ms past the next minute boundary, and
        // equals it whenever floorHits is set; each +200 ms lands a wake just after the boundary
        // it waits for.
        long floor = minute + 60_200L;
        boolean floorHits = !due.isEmpty();
        for (Row row : late) {
            int away = (int) ((minute - row.task.time) / 60_000L);
            if (away <= 59) { floorHits = true; continue; }
            // Late by 130 minutes gives 3 × 60 minutes after the task, the moment the hour count
            // next rises.
            long boundary = (away / 60 + 1) * 60 * 60_000L + row.task.time + 200L; // "1 h ago" → "2 h ago"
            if (boundary < deadline) deadline = boundary;
        }
        if (next != null) {
            // A tomorrow task beyond the window only needs a wake when it enters the window, and
            // only while today has open or done tasks.
            if (next.kind != Kind.UPCOMING && label > WINDOW_MIN && (openToday != 0 || snapshot.doneToday != 0)) {
                // Wake when tomorrow's task enters the window.
                long windowEntry = next.task.time - WINDOW_MIN * MINUTE + 200L;
                if (windowEntry < deadline) deadline = windowEntry;
            } else if (nextIn <= 60) {
                floorHits = true;
            } else {
                // Wake at whichever comes first: the label's next 5-minute step or the 60-minute
                // mark where countdowns turn exact. At 90 minutes away this is 85 minutes before
                // the task, i.e. 5 minutes from now.
                long edge = Math.min(next.task.time - ((long) label - 5) * 60_000L, next.task.time - 60 * 60_000L);
                deadline = Math.min(deadline, edge + 200L);
            }
        }
        return Math.max(floorHits ? Math.min(deadline, floor) : deadline, floor);
    }

    public String nextInText() {
        return next == null ? "" : res.getString(R.string.tasks_rail_next_in, duration(label));
    }

    public String day() { return skeleton("d"); }
    public String weekday() { return skeleton("EEEE"); }

    private String skeleton(String pattern) {
        // The skeleton lets the locale choose order and form of the field.
        return android.icu.text.DateFormat.getInstanceForSkeleton(pattern, locale).format(new Date(now));
    }
    public String doneOfText() {
        return res.getString(R.string.v2_home_done_of, snapshot.doneToday, snapshot.totalToday);
    }
    public String railDescription() {
        Row row = next;
        if (row == null) return "";
        String base = res.getString(R.string.tasks_rail_cd_next, row.title, row.time, labelText);
        return !late.isEmpty() ? base + ", " + quantity(R.plurals.tasks_rail_cd_late, late.size()) : base;
    }
    public String overdueText() {
        int n = snapshot.overdue.size();
        StringBuilder sb = new StringBuilder(res.getQuantityString(R.plurals.tasks_widget_overdue_count, n, n));
        int shown = 0;
        for (TasksRailData.Task task : snapshot.overdue) {
            // At most four titles follow the count: the first after the separator, the rest after
            // commas.
            sb.append(shown == 0 ? SEP : ", ").append(titleOf(task));
            if (++shown == 4) break;
        }
        return sb.toString();
    }
    /** The overdue count of the small layout, empty without overdue tasks. */
    public String smallOverdue() {
        return snapshot.overdue.isEmpty() ? "" : quantity(R.plurals.tasks_widget_overdue_count, snapshot.overdue.size());
    }
    public String smallWhen() {
        Row row = smallRow;
        if (row == null) return "";
        switch (row.kind) {
            case LATE:
                return row.ago != null ? row.ago : "";
            case NOW:
                return res.getString(R.string.tasks_rail_now);
            case UPCOMING:
                return labelText;
            default:
                // A tomorrow row shows the countdown inside the window, otherwise the tomorrow
                // tag.
                return label <= WINDOW_MIN ? labelText : res.getString(R.string.task_tomorrow_tag);
        }
    }
    public String tallSubtitle() {
        String month = skeleton("LLLL");
        if (openToday > 0) return month + SEP + quantity(R.plurals.tasks_rail_left_today, openToday);
        if (snapshot.doneToday > 0) return month + SEP + res.getString(R.string.tasks_rail_all_done_short);
        return month;
    }
    public String tomorrowTime(Row row) {
        return res.getString(R.string.tasks_widget_day_time,
                res.getString(R.string.reminder_date_tomorrow), row.time);
    }
    public String moreText(int n) { return quantity(R.plurals.tasks_rail_more, n); }
    public String pillText() { return String.format(locale, "+%d", more); }
}
