/*
 * Turns a TasksWidgetData.Snapshot into RemoteViews for the Tasks app widget, picking one of three
 * layouts from the widget's size in dp. build reads the size options: on API 31+ it builds one
 * layout for each reported size and lets the system pick, and before that it builds one layout
 * from the minimum width and maximum height. Each layout builder works out from the height how
 * many rows fit, adds row views up to that count and binds taps to PendingIntents. Those open
 * MainActivity or a note, or send broadcasts to TasksWidgetProvider to mark tasks done, move
 * overdue tasks and fold sections. The fold states come in as arguments; the class keeps no state
 * of its own besides constants.
 */
package com.valrarix.notepad.widget.tasks;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.ArrayMap;
import android.util.SizeF;
import android.view.View;
import android.widget.RemoteViews;

import com.valrarix.notepad.EditNoteActivity;
import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.v2home.PaletteColor;
import com.valrarix.notepad.widget.WidgetEntry;
import com.valrarix.notepad.widget.WidgetService;

import java.util.ArrayList;
import java.util.List;


/**
 * Builds the Tasks widget root views, chosen by size:
 * <ul>
 *   <li>small (&lt;250 dp wide) — open count and first open tasks, "+N overdue" pill, an "All done"
 *       state with a chip for tomorrow's first task;</li>
 *   <li>wide  (&lt;250 dp tall) — one-line rows and a foldable overdue pill;</li>
 *   <li>tall  (≥250×250 dp) — date header, a foldable overdue section, today with a counter and an
 *       empty state, and a foldable tomorrow section.</li>
 * </ul>
 * Side effects are delivered as broadcasts to {@code TasksWidgetProvider}.
 */
final class TasksWidgetViews {

    private TasksWidgetViews() {}

    /**
     * Request codes for the fixed PendingIntents. openTasks and newTask both target MainActivity
     * with no data URI, and extras do not make PendingIntents distinct, so separate codes stop the
     * two targets from overwriting each other through FLAG_UPDATE_CURRENT.
     */
    private static final int REQUEST_OPEN_TASKS = 1;
    private static final int REQUEST_NEW_TASK = 2;
    private static final int REQUEST_MOVE_TODAY = 3;

    /** Próg rozmiaru: 250 dp szerokości/wysokości. */
    private static final int SIZE_STEP_DP = 250;

    /**
     * Upper limit on task rows in the small layout, whatever the height.
     */
    private static final int MAX_SMALL_ROWS = 2;

    static final int TOMORROW_LIST_LAYOUTS = 2;
    /**
     * Tomorrow shows at most this many task rows, both as static rows and in the scrollable list;
     * a larger count adds a "See all" item after them.
     */
    private static final int MAX_TOMORROW_ROWS = 5;

    /**
     * Most overdue rows in the tall layout; it also decides whether the move button reads as
     * moving all of them.
     */
    private static final int MAX_OVERDUE_ROWS = 2;

    /**
     * @param overdueFolded czy sekcja zaległych jest zwinięta
     */
    public static RemoteViews build(final Context context, final int appWidgetId, final Bundle options,
                                    final TasksWidgetData.Snapshot data, final boolean overdueFolded,
                                    final boolean tomorrowExpanded) {
        // On API 31+ the options list every size the widget may take. A map from size to views
        // lets the system swap layouts on resize without calling back here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && options != null) {
            final ArrayList<SizeF> sizes = options.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES);
            if (sizes != null && !sizes.isEmpty()) {
                final ArrayMap<SizeF, RemoteViews> views = new ArrayMap<>();
                for (final SizeF size : sizes) {
                    // Sizes may repeat; each distinct size is built once.
                    if (!views.containsKey(size)) {
                        views.put(size, forSize(context, appWidgetId, size.getWidth(), size.getHeight(),
                            data, overdueFolded, tomorrowExpanded));
                    }
                }
                return new RemoteViews(views);
            }
        }
        // Fallback before API 31: the narrowest width and the tallest height choose one layout.
        // Missing options or a zero dimension fall back to 250×250, which selects the tall layout.
        int widthDp = options != null ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) : 0;
        int heightDp = options != null ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) : 0;
        if (widthDp <= 0 || heightDp <= 0) {
            widthDp = SIZE_STEP_DP;
            heightDp = SIZE_STEP_DP;
        }
        return forSize(context, appWidgetId, widthDp, heightDp, data, overdueFolded, tomorrowExpanded);
    }

    private static RemoteViews forSize(final Context context, final int appWidgetId,
                                       final float widthDp, final float heightDp,
                                       final TasksWidgetData.Snapshot data, final boolean overdueFolded,
                                       final boolean tomorrowExpanded) {
        // The height is cut to whole dp for the row arithmetic; the width only chooses the layout.
        // Width is tested first, so a widget that is both narrow and short gets the small layout,
        // never the wide one.
        final int height = (int) heightDp;
        if (widthDp < SIZE_STEP_DP) return small(context, height, data);
        if (heightDp < SIZE_STEP_DP) return wide(context, appWidgetId, height, data, overdueFolded);
        return tall(context, appWidgetId, height, data, overdueFolded, tomorrowExpanded);
    }

    // region małe

    private static RemoteViews small(final Context context, final int heightDp,
                                     final TasksWidgetData.Snapshot data) {
        final RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.tasks_widget_small);
        v.setOnClickPendingIntent(R.id.tasks_widget_root, openTasks(context));
        // Clearing the row container first means it holds only the rows added by this call.
        v.removeAllViews(R.id.tasks_widget_rows);

        final int overdueCount = data.overdue.size();
        final int todayCount = data.today.size();
        // All done needs no open task today, at least one task done today and no overdue tasks. A
        // day with no tasks at all stays in the normal state and shows zero.
        final boolean allDone = data.openToday == 0 && data.doneToday > 0 && overdueCount == 0;

        v.setViewVisibility(R.id.tasks_widget_normal, allDone ? View.GONE : View.VISIBLE);
        v.setViewVisibility(R.id.tasks_widget_all_done, allDone ? View.VISIBLE : View.GONE);
        if (allDone) {
            // Dzień skończony — liczba zrobionych zamiast liczby „na dziś” i dymek z jutrem.
            v.setTextViewText(R.id.tasks_widget_of_tasks, context.getResources().getQuantityString(
                R.plurals.tasks_widget_of_tasks, todayCount, data.doneToday, todayCount));
            // The chip appears only when tomorrow has tasks. Its text joins the word for tomorrow
            // with the first task's time, and a tap opens the task list.
            final boolean tomorrowChip = data.tomorrowCount > 0;
            v.setViewVisibility(R.id.tasks_widget_tomorrow_chip,
                tomorrowChip ? View.VISIBLE : View.GONE);
            if (tomorrowChip) {
                v.setTextViewText(R.id.tasks_widget_tomorrow_chip_text, context.getString(
                    R.string.tasks_widget_day_time,
                    context.getString(R.string.reminder_date_tomorrow), data.tomorrowFirstTime));
                v.setOnClickPendingIntent(R.id.tasks_widget_tomorrow_chip, openTasks(context));
            }
            // Early return: the add button, the counter and the rows below stay unbound in this
            // state, and their container is hidden.
            return v;
        }

        v.setOnClickPendingIntent(R.id.tasks_widget_add, newTask(context));

        // The big number is openToday from the snapshot, not a count of the rows. The same value
        // picks the plural form of the caption.
        v.setTextViewText(R.id.tasks_widget_open_count, number(context, data.openToday));
        v.setTextViewText(R.id.tasks_widget_left_today,
            context.getResources().getQuantityString(R.plurals.tasks_widget_left_today, data.openToday, data.openToday));
        v.setViewVisibility(R.id.tasks_widget_plus_overdue, overdueCount > 0 ? View.VISIBLE : View.GONE);
        if (overdueCount > 0) {
            v.setTextViewText(R.id.tasks_widget_plus_overdue, context.getResources().getQuantityString(
                R.plurals.tasks_widget_plus_overdue, overdueCount, overdueCount));
            v.setOnClickPendingIntent(R.id.tasks_widget_plus_overdue, openTasks(context));
        }

        // How many open rows fit below the header, the counter and the overdue pill.
        final int maxRows = Math.max(0,
            Math.min(MAX_SMALL_ROWS, Math.floorDiv(heightDp - 83 - (overdueCount > 0 ? 18 : 0), 30)));
        // Worked rows: at 180 dp with overdue tasks, (180 − 83 − 18) / 30 = 2; at 120 dp without,
        // 37 / 30 = 1; at 60 dp floorDiv gives −1, which Math.max raises to 0, so no rows are
        // added.
        int shown = 0;
        for (final TasksWidgetData.Row row : data.today) {
            // The limit is tested before the done check, so done rows are skipped without using a
            // slot, and the loop ends as soon as maxRows open rows have been added.
            if (shown >= maxRows) break;
            if (row.done) continue;
            v.addView(R.id.tasks_widget_rows, smallRow(context, row));
            shown++;
        }
        return v;
    }

    /**
     * Small row: a tap opens the note and the checkbox marks the task done. It has no done variant
     * because small only adds open rows.
     */
    private static RemoteViews smallRow(final Context context, final TasksWidgetData.Row row) {
        final RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.tasks_widget_row_small);
        v.setOnClickPendingIntent(R.id.tasks_widget_row, openNote(context, row));
        v.setTextViewText(R.id.tasks_widget_row_title, row.title);
        check(context, v, row);
        return v;
    }

    // endregion

    // region szeroki

    private static RemoteViews wide(final Context context, final int appWidgetId, final int heightDp,
                                    final TasksWidgetData.Snapshot data, final boolean overdueFolded) {
        final RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.tasks_widget_wide);
        v.setOnClickPendingIntent(R.id.tasks_widget_root, openTasks(context));
        v.setOnClickPendingIntent(R.id.tasks_widget_add, newTask(context));
        v.removeAllViews(R.id.tasks_widget_rows);

        final int overdueCount = data.overdue.size();
        // The fold pill exists only when there are overdue tasks. Its chevron, spoken label and
        // tap all follow overdueFolded.
        v.setViewVisibility(R.id.tasks_widget_fold, overdueCount > 0 ? View.VISIBLE : View.GONE);
        if (overdueCount > 0) {
            final String label = context.getResources().getQuantityString(
                R.plurals.tasks_widget_overdue_count, overdueCount, overdueCount);
            v.setTextViewText(R.id.tasks_widget_overdue_count, label);
            v.setImageViewResource(R.id.tasks_widget_fold_chevron, overdueFolded
                ? R.drawable.tasks_widget_ic_chip_end : R.drawable.tasks_widget_ic_chip_down);
            // The spoken description joins the count label with the action a tap would take:
            // unfold when folded, fold when open.
            v.setContentDescription(R.id.tasks_widget_fold,
                new StringBuilder().append(label).append(", ").append(context.getString(
                    overdueFolded ? R.string.tasks_widget_unfold : R.string.tasks_widget_fold)).toString());
            v.setOnClickPendingIntent(R.id.tasks_widget_fold,
                toggleFold(context, appWidgetId));
        }

        // Rows fit in 40 dp steps after 58 dp, with at least one. For example, 200 dp gives 142 /
        // 40 = 3, and 80 dp gives 0, which is raised to 1.
        final int maxRows = Math.max(1, Math.floorDiv(heightDp - 58, 40));
        final ArrayList<TasksWidgetData.Row> shown = new ArrayList<>();
        // An unfolded pill adds only the first overdue task and uses up one slot, so today gets
        // maxRows − 1. With maxRows 1, pickToday gets 0 and returns nothing.
        if (overdueCount > 0 && !overdueFolded) {
            shown.add(data.overdue.get(0));
        }
        shown.addAll(pickToday(data.today, maxRows - shown.size()));
        for (final TasksWidgetData.Row row : shown) {
            v.addView(R.id.tasks_widget_rows, wideRow(context, row));
        }
        // The empty message shows only when neither an overdue row nor a today row was added.
        v.setViewVisibility(R.id.tasks_widget_empty, shown.isEmpty() ? View.VISIBLE : View.GONE);
        return v;
    }

    /**
     * Wide row: the check and the title swap for their done variants, and the time swaps for its
     * late variant. Only the visible view of each pair gets text, and only open rows get a
     * checkbox action.
     */
    private static RemoteViews wideRow(final Context context, final TasksWidgetData.Row row) {
        final RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.tasks_widget_row_wide);
        v.setOnClickPendingIntent(R.id.tasks_widget_row, openNote(context, row));
        v.setViewVisibility(R.id.tasks_widget_row_check, row.done ? View.GONE : View.VISIBLE);
        v.setViewVisibility(R.id.tasks_widget_row_done, row.done ? View.VISIBLE : View.GONE);
        v.setViewVisibility(R.id.tasks_widget_row_title, row.done ? View.GONE : View.VISIBLE);
        v.setViewVisibility(R.id.tasks_widget_row_title_done, row.done ? View.VISIBLE : View.GONE);
        v.setViewVisibility(R.id.tasks_widget_row_time, row.late ? View.GONE : View.VISIBLE);
        v.setViewVisibility(R.id.tasks_widget_row_time_late, row.late ? View.VISIBLE : View.GONE);
        v.setTextViewText(row.late ? R.id.tasks_widget_row_time_late : R.id.tasks_widget_row_time,
            row.timeWide);
        if (row.done) {
            v.setTextViewText(R.id.tasks_widget_row_title_done, struck(row.title));
        } else {
            v.setTextViewText(R.id.tasks_widget_row_title, row.title);
            check(context, v, row);
        }
        return v;
    }

    // endregion

    // region wysoki

    private static RemoteViews tall(final Context context, final int appWidgetId, final int heightDp,
                                    final TasksWidgetData.Snapshot data, final boolean overdueFolded,
                                    final boolean tomorrowExpanded) {
        final RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.tasks_widget_tall);
        v.setOnClickPendingIntent(R.id.tasks_widget_root, openTasks(context));
        v.setOnClickPendingIntent(R.id.tasks_widget_add, newTask(context));
        v.setTextViewText(R.id.tasks_widget_date, data.dateText);
        // All three row containers are cleared first, because each section adds rows only to its
        // own container.
        v.removeAllViews(R.id.tasks_widget_overdue_rows);
        v.removeAllViews(R.id.tasks_widget_today_rows);
        v.removeAllViews(R.id.tasks_widget_tomorrow_rows);

        final int overdueCount = data.overdue.size();
        final boolean tomorrowAny = data.tomorrowCount > 0;
        // Tomorrow counts as open only when it is expanded and has tasks. With no tomorrow tasks,
        // the expanded flag changes nothing, not even the chevron, which is set only when tasks
        // exist.
        final boolean tomorrowOpen = tomorrowAny && tomorrowExpanded;

        // Wysokość jutra: nagłówek 28, po rozwinięciu do 5 wierszy po 48 i „See all” 36.
        final int contentHeight = heightDp - (8 + 60 + 8);
        // The overdue header costs 32 dp only when there are overdue tasks; today always reserves
        // at least 36 dp.
        final int overdueHeaderH = overdueCount > 0 ? 32 : 0;
        final int todayMinHeight = 24 + 12;
        int tomorrowFullH = tomorrowAny ? 28 : 0;
        if (tomorrowOpen) {
            tomorrowFullH += Math.min(data.tomorrowCount, MAX_TOMORROW_ROWS) * 48
                + (data.tomorrowCount > MAX_TOMORROW_ROWS ? 36 : 0);
        }
        // Worked case: 400 dp tall, 3 overdue and 7 tomorrow tasks expanded gives content 324 and
        // tomorrow 28 + 5 × 48 + 36 = 304. Then slack = 324 − 32 − 36 − 304 = −48, so showInline
        // is false and only tomorrow is drawn.
        int slack = contentHeight - overdueHeaderH - todayMinHeight - tomorrowFullH;
        // When the expanded tomorrow does not fit beside them, overdue and today are hidden.
        final boolean showInline = !tomorrowOpen || slack >= 0;
        // Tomorrow taller than the whole content: a scrollable list instead of static rows.
        final boolean tomorrowAsList = tomorrowOpen && contentHeight < tomorrowFullH;

        // A hidden overdue section gets zero rows; otherwise it gets at most two, trimmed next.
        int overdueRows = showInline ? Math.min(overdueCount, MAX_OVERDUE_ROWS) : 0;
        // With a tomorrow section, drop overdue rows until they fit in the free space.
        while (tomorrowAny && overdueRows > 0 && slack < overdueHeight(overdueCount, overdueRows)) {
            // Trimming happens only when there is a tomorrow section. At 300 dp with 3 overdue and
            // tomorrow folded, slack = 224 − 32 − 36 − 28 = 128, and two rows need 2 × 48 + 30 =
            // 126, so both stay. Without tomorrow the rows stay even if slack goes negative.
            overdueRows--;
        }

        // The overdue header follows showInline, but rows also need the section unfolded and at
        // least one row left after trimming. With more overdue tasks than rows, a "+N more" line
        // is added that opens the task list.
        final boolean showOverdue = overdueCount > 0 && showInline;
        final boolean overdueOpen = showOverdue && !overdueFolded && overdueRows > 0;
        final boolean showMoreOverdue = overdueOpen && overdueCount > overdueRows;
        v.setViewVisibility(R.id.tasks_widget_overdue_header, showOverdue ? View.VISIBLE : View.GONE);
        v.setViewVisibility(R.id.tasks_widget_more_overdue, showMoreOverdue ? View.VISIBLE : View.GONE);
        if (showOverdue) {
            // The chevron points down only when rows are really shown. A header whose rows were
            // all trimmed reads as folded even when overdueFolded is false.
            v.setTextViewText(R.id.tasks_widget_overdue_count, number(context, overdueCount));
            v.setImageViewResource(R.id.tasks_widget_fold_chevron, overdueOpen
                ? R.drawable.tasks_widget_ic_chevron_down : R.drawable.tasks_widget_ic_chevron_end);
            v.setContentDescription(R.id.tasks_widget_fold,
                new StringBuilder(context.getString(R.string.task_overdue_tag)).append(" ")
                    .append(number(context, overdueCount)).append(", ")
                    .append(context.getString(overdueOpen
                        ? R.string.tasks_widget_fold : R.string.tasks_widget_unfold)).toString());
            // With tomorrow expanded and no room for overdue rows, the tap asks to show overdue
            // instead of only toggling the fold.
            v.setOnClickPendingIntent(R.id.tasks_widget_fold,
                tomorrowOpen && overdueRows == 0
                    ? showOverdue(context, appWidgetId)
                    : toggleFold(context, appWidgetId));
            // The move button's wording switches to the "all" form once overdue tasks exceed the
            // row limit. Its broadcast carries no widget id and no task data.
            v.setTextViewText(R.id.tasks_widget_move_today, context.getString(
                overdueCount > MAX_OVERDUE_ROWS
                    ? R.string.tasks_widget_move_all_today : R.string.tasks_widget_move_today));
            v.setOnClickPendingIntent(R.id.tasks_widget_move_today, moveToToday(context));
        }
        if (overdueOpen) {
            // The overdue block's height is taken out of slack here, so today's rows only fill
            // what is left.
            slack -= overdueHeight(overdueCount, overdueRows);
            for (int i = 0; i < overdueRows; i++) {
                v.addView(R.id.tasks_widget_overdue_rows, tallRow(context, data.overdue.get(i)));
            }
            if (showMoreOverdue) {
                v.setTextViewText(R.id.tasks_widget_more_overdue_text,
                    context.getResources().getQuantityString(
                        R.plurals.tasks_widget_more_overdue, overdueCount - overdueRows,
                        overdueCount - overdueRows));
                v.setOnClickPendingIntent(R.id.tasks_widget_more_overdue, openTasks(context));
            }
        }

        final int todayCount = data.today.size();
        v.setViewVisibility(R.id.tasks_widget_today_header,
            showInline ? View.VISIBLE : View.GONE);
        v.setViewVisibility(R.id.tasks_widget_today_count,
            todayCount > 0 ? View.VISIBLE : View.GONE);
        // The counter shows the total alone, or the total together with the done count once any
        // task is done.
        if (todayCount > 0) {
            final String count = data.doneToday > 0
                ? context.getString(R.string.tasks_widget_today_done, todayCount, data.doneToday)
                : number(context, todayCount);
            // A leading non-breaking space puts a gap before the count that a line break cannot
            // split.
            v.setTextViewText(R.id.tasks_widget_today_count, "\u00a0" + count);
        }
        // Today fits 48 dp rows into what is left. After the 126 dp overdue block above, a slack
        // of 2 gives 0 rows, and the empty message also stays hidden because it needs room for at
        // least one row.
        final int todayFitRows = Math.max(0, Math.floorDiv(slack, 48));
        v.setViewVisibility(R.id.tasks_widget_today_empty,
            todayCount == 0 && todayFitRows > 0 ? View.VISIBLE : View.GONE);
        // When showInline is false, slack is still negative here, so no today rows are added.
        for (final TasksWidgetData.Row row : pickToday(data.today, todayFitRows)) {
            v.addView(R.id.tasks_widget_today_rows, tallRow(context, row));
        }

        // The spacer and the gap swap places: inline sections use the spacer, and a tomorrow-only
        // view uses the gap.
        v.setViewVisibility(R.id.tasks_widget_spacer, showInline ? View.VISIBLE : View.GONE);
        v.setViewVisibility(R.id.tasks_widget_tomorrow_gap, showInline ? View.GONE : View.VISIBLE);
        // The footer appears only when tomorrow has tasks. The list view appears only when the
        // expanded section is taller than the whole content.
        v.setViewVisibility(R.id.tasks_widget_footer, tomorrowAny ? View.VISIBLE : View.GONE);
        v.setViewVisibility(R.id.tasks_widget_tomorrow_list,
            tomorrowAsList ? View.VISIBLE : View.GONE);
        if (tomorrowAny) {
            v.setTextViewText(R.id.tasks_widget_tomorrow_count, number(context, data.tomorrowCount));
            v.setImageViewResource(R.id.tasks_widget_tomorrow_chevron, tomorrowExpanded
                ? R.drawable.tasks_widget_ic_chevron_down : R.drawable.tasks_widget_ic_chevron_end);
            v.setContentDescription(R.id.tasks_widget_footer,
                new StringBuilder(context.getString(R.string.task_tomorrow_tag)).append(" ")
                    .append(number(context, data.tomorrowCount)).append(", ")
                    .append(context.getString(tomorrowExpanded
                        ? R.string.tasks_widget_tomorrow_fold : R.string.tasks_widget_tomorrow_unfold)).toString());
            v.setOnClickPendingIntent(R.id.tasks_widget_footer, toggleTomorrow(context, appWidgetId));
        }
        // Three outcomes: a scrollable list; up to five static rows, plus a "See all" row beyond
        // five; or no rows when tomorrow is folded.
        if (tomorrowAsList) {
            setTomorrowList(context, v, appWidgetId, data);
        } else if (tomorrowOpen) {
            final int shown = Math.min(data.tomorrowCount, MAX_TOMORROW_ROWS);
            for (int i = 0; i < shown; i++) {
                v.addView(R.id.tasks_widget_tomorrow_rows, tallRow(context, data.tomorrow.get(i)));
            }
            if (data.tomorrowCount > MAX_TOMORROW_ROWS) {
                final RemoteViews seeAll = new RemoteViews(context.getPackageName(), R.layout.tasks_widget_see_all);
                seeAll.setOnClickPendingIntent(R.id.tasks_widget_see_all, openTasks(context));
                v.addView(R.id.tasks_widget_tomorrow_rows, seeAll);
            }
        }
        return v;
    }

    /** Height of the shown overdue rows, plus the "+N more" row when not all of them are shown. */
    private static int overdueHeight(final int overdueCount, final int rows) {
        // For example, 5 overdue with 2 rows gives 96 + 30 = 126 dp, and 2 overdue with 2 rows
        // gives 96 dp.
        return rows * 48 + (overdueCount > rows ? 30 : 0);
    }

    /**
     * Items (rows and "See all tasks") of the tomorrow list; their clicks are fill-in intents
     * for the list's PendingIntent template.
     */
    public static List<RemoteViews> tomorrowListItems(final Context context,
                                                 final TasksWidgetData.Snapshot data) {
        // Mirrors the static tomorrow rows: the same five-row limit and the same "See all" item.
        final ArrayList<RemoteViews> items = new ArrayList<>();
        final int shown = Math.min(data.tomorrowCount, MAX_TOMORROW_ROWS);
        for (int i = 0; i < shown; i++) {
            items.add(tallListRow(context, data.tomorrow.get(i)));
        }
        if (data.tomorrowCount > MAX_TOMORROW_ROWS) {
            final RemoteViews seeAll = new RemoteViews(context.getPackageName(), R.layout.tasks_widget_see_all);
            // This fill-in carries only an action; the list template supplies the provider as
            // target when the two are merged.
            seeAll.setOnClickFillInIntent(R.id.tasks_widget_see_all,
                new Intent("com.valrarix.notepad.widget.tasks.OPEN_TASKS"));
            items.add(seeAll);
        }
        return items;
    }

    /** Tomorrow list row — like tallRow, but clicks are fill-in intents. */
    private static RemoteViews tallListRow(final Context context, final TasksWidgetData.Row row) {
        final RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.tasks_widget_list_row);
        bindTallRow(v, row);
        // The row tap and the checkbox send different actions, and each carries the note id, type
        // name and folder id from fillIn.
        v.setOnClickFillInIntent(R.id.tasks_widget_row, fillIn("com.valrarix.notepad.widget.tasks.OPEN_NOTE", row));
        v.setContentDescription(R.id.tasks_widget_row_check,
            context.getString(R.string.tasks_widget_mark_done, row.title));
        final Intent done = fillIn("com.valrarix.notepad.widget.tasks.DONE", row);
        // On API 31+ the checkbox is reset to unchecked and responds to check changes; earlier
        // versions only get a click fill-in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            v.setCompoundButtonChecked(R.id.tasks_widget_row_check, false);
            v.setOnCheckedChangeResponse(R.id.tasks_widget_row_check,
                RemoteViews.RemoteResponse.fromFillInIntent(done));
        } else {
            v.setOnClickFillInIntent(R.id.tasks_widget_row_check, done);
        }
        return v;
    }

    /** Static tall row: tap opens the note, the checkbox marks an open task done. */
    private static RemoteViews tallRow(final Context context, final TasksWidgetData.Row row) {
        final RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.tasks_widget_row);
        bindTallRow(v, row);
        v.setOnClickPendingIntent(R.id.tasks_widget_row, openNote(context, row));
        // Done rows get no checkbox action; bindTallRow has already hidden their checkbox.
        if (!row.done) {
            check(context, v, row);
        }
        return v;
    }

    /**
     * Content of a tall row, shared by the static rows ({@link #tallRow}) and the tomorrow list.
     * Done rows show a struck-through title without clock and dot; open rows get a clock (overdue
     * variant when late) and a dot in the note colour.
     */
    private static void bindTallRow(final RemoteViews v, final TasksWidgetData.Row row) {
        // Each pair is toggled together, so exactly one of check/done and one of title/struck
        // title is visible. The time text stays visible on done rows; only the clock icon hides.
        v.setViewVisibility(R.id.tasks_widget_row_check, row.done ? View.GONE : View.VISIBLE);
        v.setViewVisibility(R.id.tasks_widget_row_done, row.done ? View.VISIBLE : View.GONE);
        v.setViewVisibility(R.id.tasks_widget_row_title, row.done ? View.GONE : View.VISIBLE);
        v.setViewVisibility(R.id.tasks_widget_row_title_done, row.done ? View.VISIBLE : View.GONE);
        v.setViewVisibility(R.id.tasks_widget_row_clock, row.done ? View.GONE : View.VISIBLE);
        v.setViewVisibility(R.id.tasks_widget_row_time, row.late ? View.GONE : View.VISIBLE);
        v.setViewVisibility(R.id.tasks_widget_row_time_late, row.late ? View.VISIBLE : View.GONE);
        // Normal and late time are two TextViews — only the visible one gets the text.
        v.setTextViewText(row.late ? R.id.tasks_widget_row_time_late : R.id.tasks_widget_row_time,
            row.timeTall);
        // The rest text is set on every row, whatever its state.
        v.setTextViewText(R.id.tasks_widget_row_rest, row.rest);
        if (row.done) {
            v.setTextViewText(R.id.tasks_widget_row_title_done, struck(row.title));
            v.setViewVisibility(R.id.tasks_widget_row_dot, View.GONE);
        } else {
            v.setTextViewText(R.id.tasks_widget_row_title, row.title);
            v.setImageViewResource(R.id.tasks_widget_row_clock, row.late
                ? R.drawable.tasks_widget_ic_clock_overdue : R.drawable.tasks_widget_ic_clock);
            // A colour key with no dot drawable gives 0, and the dot is hidden.
            final int dotDrawable = dot(row.colorKey);
            v.setViewVisibility(R.id.tasks_widget_row_dot, dotDrawable != 0 ? View.VISIBLE : View.GONE);
            if (dotDrawable != 0) {
                v.setImageViewResource(R.id.tasks_widget_row_dot, dotDrawable);
            }
        }
    }

    // endregion

    // region wspólne

    /** Drawable of the colour dot for a note colour key, or 0 for none. */
    private static int dot(final int colorKey) {
        // A null from ofKey means no dot, and any palette colour not listed in the switch also
        // maps to 0.
        final PaletteColor color = PaletteColor.ofKey(colorKey);
        if (color == null) return 0;
        switch (color) {
            case GREEN: return R.drawable.tasks_widget_dot_green;
            case BLUE: return R.drawable.tasks_widget_dot_blue;
            case AMBER: return R.drawable.tasks_widget_dot_amber;
            case PINK: return R.drawable.tasks_widget_dot_pink;
            case PURPLE: return R.drawable.tasks_widget_dot_purple;
            case TEAL: return R.drawable.tasks_widget_dot_teal;
            case ORANGE: return R.drawable.tasks_widget_dot_orange;
            case RED: return R.drawable.tasks_widget_dot_red;
            case INDIGO: return R.drawable.tasks_widget_dot_indigo;
            case LIME: return R.drawable.tasks_widget_dot_lime;
            case GRAPHITE: return R.drawable.tasks_widget_dot_graphite;
            default: return 0;
        }
    }

    /**
     * Picks up to {@code max} of today's rows: open ones first, done ones only fill the slots
     * that open ones leave free. List order is kept.
     */
    private static List<TasksWidgetData.Row> pickToday(final List<TasksWidgetData.Row> today, final int max) {
        final ArrayList<TasksWidgetData.Row> out = new ArrayList<>();
        // A zero or negative max returns an empty list. This covers the negative slot counts that
        // the wide and tall layouts can pass.
        if (max <= 0) return out;
        int open = 0;
        for (final TasksWidgetData.Row row : today) if (!row.done) open++;
        // Worked: rows [open A, done B, open C, done D] with max 3 give open = 2, doneLeft = 1,
        // openLeft = 2, so the result is A, B, C. With max 1, doneLeft = 0 and only A is picked.
        int doneLeft = Math.max(0, max - open);
        int openLeft = max - doneLeft;
        for (final TasksWidgetData.Row row : today) {
            if (!row.done && openLeft > 0) {
                out.add(row);
                openLeft--;
            } else if (row.done && doneLeft > 0) {
                out.add(row);
                doneLeft--;
            }
        }
        return out;
    }

    /** Binds the scrollable tomorrow list: collection items on API 31+, a RemoteViewsService earlier. */
    private static void setTomorrowList(final Context context, final RemoteViews v,
                                        final int appWidgetId, final TasksWidgetData.Snapshot data) {
        // The template is set for both adapter paths, so fill-ins from either kind of list have a
        // target to merge into.
        v.setPendingIntentTemplate(R.id.tasks_widget_tomorrow_list, listTemplate(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            final RemoteViews.RemoteCollectionItems.Builder items =
                new RemoteViews.RemoteCollectionItems.Builder();
            // Item ids are positions 0, 1, 2… in the order of tomorrowListItems.
            long id = 0;
            for (final RemoteViews item : tomorrowListItems(context, data)) {
                items.addItem(id++, item);
            }
            v.setRemoteAdapter(R.id.tasks_widget_tomorrow_list, items.build());
        } else {
            // Unikalny data, żeby uchwyty adaptera były osobne per widget.
            final Intent intent = new Intent(context, WidgetService.class);
            intent.setData(Uri.parse("tasks-widget://tomorrow-list/" + appWidgetId));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The widget id and the provider name go to WidgetService as extras.
            intent.putExtra("WIDGET_PROVIDER_CLASS", "TasksWidgetProvider");
            v.setRemoteAdapter(R.id.tasks_widget_tomorrow_list, intent);
        }
    }

    /** PendingIntent template for the tomorrow list. */
    private static PendingIntent listTemplate(final Context context) {
        // One template with request code 0 and a fixed data URI. On API 31+ it is mutable, because
        // fill-in intents must be merged into it when an item is tapped.
        final Intent intent = new Intent(context, TasksWidgetProvider.class);
        intent.setData(Uri.parse("tasks-widget://tomorrow-item"));
        return PendingIntent.getBroadcast(context, 0, intent,
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0)
                | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The note type is sent as its enum name.
     */
    private static Intent fillIn(final String action, final TasksWidgetData.Row row) {
        final Intent intent = new Intent(action);
        intent.putExtra("note_id", row.id);
        intent.putExtra("note_type", row.type.name());
        intent.putExtra("folder_id", row.folderId);
        return intent;
    }

    private static CharSequence struck(final String text) {
        // The strikethrough span covers the whole text and is exclusive at both ends.
        final SpannableString out = new SpannableString(text);
        out.setSpan(new StrikethroughSpan(), 0, out.length(),
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return out;
    }

    private static PendingIntent newTask(final Context context) {
        return openMain(context, "new_task", REQUEST_NEW_TASK);
    }

    private static PendingIntent openTasks(final Context context) {
        return openMain(context, "tasks", REQUEST_OPEN_TASKS);
    }

    /**
     * Immutable activity PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of an existing one
     * with the same request code and intent.
     */
    private static PendingIntent openMain(final Context context, final String target, final int requestCode) {
        final Intent intent = mainIntent(context, target);
        return PendingIntent.getActivity(context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Opens the row's note in the editor. */
    private static PendingIntent openNote(final Context context, final TasksWidgetData.Row row) {
        // The request code from the id's hash, together with the note URI from noteIntent, keeps
        // each note's PendingIntent separate.
        return PendingIntent.getActivity(context, row.id.hashCode(),
            noteIntent(context, row.id, row.folderId),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Broadcast to the provider: move overdue tasks to today. */
    private static PendingIntent moveToToday(final Context context) {
        // One fixed request code and no data, so every widget instance shares this PendingIntent.
        final Intent intent = new Intent(context, TasksWidgetProvider.class);
        intent.setAction("com.valrarix.notepad.widget.tasks.MOVE_TO_TODAY");
        return PendingIntent.getBroadcast(context, REQUEST_MOVE_TODAY, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Intent opening a note in EditNoteActivity, with the source folder when known, marked as
     * a widget entry.
     */
    public static Intent noteIntent(final Context context, final String noteId, final String folderId) {
        final Intent intent = EditNoteActivity.openNoteIntent(context, noteId);
        // Unikalny URI, żeby PendingIntenty różnych notatek nie scalały się.
        intent.setData(Uri.parse("tasks-widget://note/" + Uri.encode(noteId)));
        // The folder id is optional; null leaves the extra out.
        if (folderId != null) {
            intent.putExtra("KEY_SOURCE_FOLDER_ID", folderId);
        }
        return WidgetEntry.mark(intent);
    }

    /** Intent opening MainActivity at the given target, marked as a widget entry. */
    public static Intent mainIntent(final Context context, final String target) {
        final Intent intent = new Intent(context, MainActivity.class);
        // The target names the screen to open; this class passes "tasks" or "new_task".
        intent.putExtra("com.valrarix.notepad.widget.tasks.EXTRA_OPEN", target);
        return WidgetEntry.mark(intent);
    }

    /** Formats a count in the current locale. */
    private static String number(final Context context, final int value) {
        // Uses the first configured locale, so the digits follow the user's language settings.
        return String.format(context.getResources().getConfiguration().getLocales().get(0), "%d", value);
    }

    /** Broadcast to the provider: fold toggle asking to show overdue for a given widget. */
    private static PendingIntent showOverdue(final Context context, final int appWidgetId) {
        // Shares its action and request code with toggleFold, but a different data URI keeps the
        // two PendingIntents apart. The show_overdue extra marks the request.
        final Intent intent = new Intent(context, TasksWidgetProvider.class);
        intent.setAction("com.valrarix.notepad.widget.tasks.TOGGLE_FOLD");
        intent.setData(Uri.parse("tasks-widget://fold/" + appWidgetId + "/show"));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("show_overdue", true);
        return PendingIntent.getBroadcast(context, appWidgetId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Broadcast to the provider: toggle folding for a given widget. */
    private static PendingIntent toggleFold(final Context context, final int appWidgetId) {
        // A data URI with the widget id, plus the id as request code, gives each widget instance
        // its own fold PendingIntent.
        final Intent intent = new Intent(context, TasksWidgetProvider.class);
        intent.setAction("com.valrarix.notepad.widget.tasks.TOGGLE_FOLD");
        intent.setData(Uri.parse("tasks-widget://fold/" + appWidgetId));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return PendingIntent.getBroadcast(context, appWidgetId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Broadcast to the provider: fold/unfold “Tomorrow” for the given widget. */
    private static PendingIntent toggleTomorrow(final Context context, final int appWidgetId) {
        // Its own action and a per-widget data URI keep this apart from the fold intents, even
        // though they share the request code.
        final Intent intent = new Intent(context, TasksWidgetProvider.class);
        intent.setAction("com.valrarix.notepad.widget.tasks.TOGGLE_TOMORROW");
        intent.setData(Uri.parse("tasks-widget://tomorrow/" + appWidgetId));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return PendingIntent.getBroadcast(context, appWidgetId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Checkbox marking the task done: on API 31+ through a checked-change response, earlier
     * through a click.
     */
    private static void check(final Context context, final RemoteViews v,
                              final TasksWidgetData.Row row) {
        // Called only for open rows; the content description names the task for accessibility
        // services.
        v.setContentDescription(R.id.tasks_widget_row_check,
            context.getString(R.string.tasks_widget_mark_done, row.title));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The box is reset to unchecked, so a rebuilt view does not keep an earlier tick.
            v.setCompoundButtonChecked(R.id.tasks_widget_row_check, false);
            v.setOnCheckedChangeResponse(R.id.tasks_widget_row_check,
                RemoteViews.RemoteResponse.fromPendingIntent(markDone(context, row)));
        } else {
            v.setOnClickPendingIntent(R.id.tasks_widget_row_check, markDone(context, row));
        }
    }

    private static PendingIntent markDone(final Context context, final TasksWidgetData.Row row) {
        final Intent intent = new Intent(context, TasksWidgetProvider.class);
        intent.setAction("com.valrarix.notepad.widget.tasks.DONE");
        intent.setData(Uri.parse("tasks-widget://done/" + Uri.encode(row.id)));
        intent.putExtra("note_id", row.id);
        // Mutable on API 31+, so the system can add the checked state when this fires from a
        // checked-change response; immutable before that.
        final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE;
        // Request code and data per note, so each row gets its own PendingIntent.
        return PendingIntent.getBroadcast(context, row.id.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT | flags);
    }

    // endregion
}
