/*
 * Builds the home-screen widget views for the task rail from one TasksRailModel, choosing among a
 * small, a wide and a tall layout by cell size in dp. build asks forSize for one view per reported
 * size, or for one view when no sizes are given. forSize dispatches to small, wide or tall, and
 * each of these switches layout blocks on or off from model state. Each also calls setRail for the
 * timeline strip and setList for the task list. Strip and mini bitmaps are painted in a light and
 * a dark variant and cached per pixel width for the life of the instance, so several sizes built
 * by one instance share bitmaps of equal width. Row taps carry fill-in intents that complete a
 * broadcast template aimed at TasksRailProvider.
 */
package com.valrarix.notepad.widget.tasks;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Собирает {@link RemoteViews} ленты задач по размеру ячейки: малый, широкий и высокий виды.
 */
final class TasksRailViews {

    /**
     * Minimum cell height in dp at which the wide view shows the strip.
     */
    private static final int WIDE_RAIL_DP = 130;
    /**
     * Height in dp from which the wide view shows the strip label and its nothing-else and
     * all-done texts; the small view also allows a two-line title from this height.
     */
    private static final int WIDE_LABEL_DP = 170;
    /**
     * Height in dp from which the compact small view shows the task title.
     */
    private static final int SMALL_TITLE_DP = 120;
    /**
     * Height in dp from which the small view shows the tomorrow chip and the mini dots.
     */
    private static final int SMALL_FULL_DP = 140;
    /**
     * Width in dp below which the expanded small view uses the compact SMALL_NARROW list rows.
     */
    private static final int NARROW_DP = 180;
    /**
     * Single threshold for both axes: width below it means small; otherwise height below it means
     * wide; otherwise tall. Inside small, a height at or above it gives the expanded variant.
     */
    private static final int SIZE_STEP_DP = 250;
    /**
     * Separate request codes keep the open-tasks and new-task activity PendingIntents apart,
     * because intent equality ignores extras and both target MainActivity.
     */
    private static final int REQUEST_OPEN_TASKS = 11;
    private static final int REQUEST_NEW_TASK = 12;
    private static final String SEP = " \u00b7 ";
    static final int LIST_LAYOUTS = 3;

    /**
     * Picks both the row list and the row layout in items; SMALL and SMALL_NARROW read the same
     * smallRows and differ only in the compact flag.
     */
    public enum ListStyle { WIDE, TALL, SMALL, SMALL_NARROW }

    /**
     * Image level for the row node: 0 when the key has no palette color, otherwise the color's
     * ordinal plus one, so the first palette color gives level 1.
     */
    private static int level(int colorKey) {
        PaletteColor color = PaletteColor.ofKey(colorKey);
        return color == null ? 0 : color.ordinal() + 1;
    }

    /**
     * Cap on list rows; any rows past it are replaced by one see-all item.
     */
    private static final int MAX_LIST_ROWS = 30;

    private final Context context;
    private final TasksRailModel model;
    private final TasksRailPainter painter;
    /**
     * Created on first use by light() and dark(), so a build that never paints a strip never
     * creates them.
     */
    private TasksRailPainter.Colors light;
    private TasksRailPainter.Colors dark;
    private final float density;
    /**
     * Keyed by rounded pixel width, each value holding the light bitmap at index 0 and the dark
     * one at index 1; the model is fixed per instance, so width alone identifies a strip.
     */
    private final Map<Integer, Bitmap[]> strips = new HashMap<>();
    private final Map<Integer, Bitmap[]> minis = new HashMap<>();

    /**
     * Density is read once here and used for every dp-to-pixel conversion and cache key.
     */
    public TasksRailViews(Context context, TasksRailModel model) {
        this.context = context;
        this.model = model;
        this.painter = new TasksRailPainter(context);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    private TasksRailPainter.Colors dark() {
        if (dark == null) {
            dark = new TasksRailPainter.Colors(context, true);
        }
        return dark;
    }

    private TasksRailPainter.Colors light() {
        if (light == null) {
            light = new TasksRailPainter.Colors(context, false);
        }
        return light;
    }

    /**
     * Example: 300×200 dp gives wide, 300×300 gives tall, and 200×400 gives small, which then
     * takes its expanded branch because height is at least 250.
     */
    private RemoteViews forSize(int id, float widthDp, float heightDp) {
        if (widthDp < SIZE_STEP_DP) return small(id, widthDp, heightDp);
        if (heightDp < SIZE_STEP_DP) return wide(id, widthDp, heightDp);
        return tall(id, widthDp);
    }

    /**
     * Every widget shares this one broadcast PendingIntent, since the data URI and request code
     * never vary; FLAG_UPDATE_CURRENT keeps it current. The template sets no action, so each row's
     * fill-in intent supplies the action along with its extras.
     */
    private PendingIntent listTemplate() {
        Intent intent = new Intent(context, TasksRailProvider.class);
        intent.setData(Uri.parse("tasks-rail://item"));
        // Шаблон дополняется fill-in интентами строк, поэтому на S он должен быть изменяемым.
        int mutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_MUTABLE : 0;
        // Below S the flags carry only FLAG_UPDATE_CURRENT, and PendingIntents there are mutable
        // unless marked immutable.
        return PendingIntent.getBroadcast(context, 0, intent,
                mutable | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Extra names the screen MainActivity should open, such as rail_tasks or rail_new_task.
     */
    public static Intent mainIntent(Context context, String open) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("com.valrarix.notepad.widget.tasks.EXTRA_OPEN", open);
        return WidgetEntry.mark(intent);
    }

    /** Светлая и тёмная миниатюра, закэшированные по ширине в пикселях. */
    private Bitmap[] mini(float widthDp) {
        // Two widths that round to the same pixel count share one entry. For example, at density
        // 2, 100.1 dp and 100.2 dp both give 200 px, and the pair painted for the first width is
        // reused.
        int px = Math.round(widthDp * density);
        Bitmap[] pair = minis.get(px);
        if (pair == null) {
            pair = new Bitmap[]{
                    painter.mini(model, widthDp, light()),
                    painter.mini(model, widthDp, dark())
            };
            minis.put(px, pair);
        }
        return pair;
    }

    private PendingIntent newTask() {
        return openMain("rail_new_task", REQUEST_NEW_TASK);
    }

    /**
     * Sets the node's image level from the task color and prepares a RAIL_DONE fill-in carrying
     * the note id, to be merged into the list template. The host argument only matters below S:
     * wide and small rows pass the node, while tall rows pass the whole node column.
     */
    private void node(RemoteViews row, TasksRailModel.Row r, int host) {
        row.setInt(R.id.tasks_rail_row_node, "setImageLevel", level(r.task.colorKey));
        String desc = context.getString(R.string.tasks_widget_mark_done, r.title);
        Intent fill = new Intent("com.valrarix.notepad.widget.tasks.RAIL_DONE");
        fill.putExtra("note_id", r.task.id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // На S отметка выполнения — переключатель с откликом на смену состояния.
            row.setContentDescription(R.id.tasks_rail_row_check, desc);
            // Each rebuild forces the toggle back to unchecked; the fill-in fires when the user
            // checks it.
            row.setCompoundButtonChecked(R.id.tasks_rail_row_check, false);
            row.setOnCheckedChangeResponse(R.id.tasks_rail_row_check,
                    RemoteViews.RemoteResponse.fromFillInIntent(fill));
        } else {
            // Below S there is no checked-change response, so a tap on the host view carries the
            // same RAIL_DONE fill-in.
            row.setContentDescription(host, desc);
            row.setOnClickFillInIntent(host, fill);
        }
    }

    /**
     * The per-note data URI makes intents for different notes differ in intent equality, so their
     * PendingIntents do not replace each other. Uri.encode escapes reserved characters such as a
     * slash in the id. The folder extra is added only when folderId is non-null.
     */
    public static Intent noteIntent(Context context, String noteId, String folderId) {
        Intent intent = EditNoteActivity.openNoteIntent(context, noteId);
        intent.setData(Uri.parse("tasks-rail://note/" + Uri.encode(noteId)));
        if (folderId != null) {
            intent.putExtra("KEY_SOURCE_FOLDER_ID", folderId);
        }
        return WidgetEntry.mark(intent);
    }

    /**
     * A locked task yields the generic open-tasks broadcast carrying no note details; any other
     * task yields RAIL_OPEN_NOTE with its id, type name and folder id.
     */
    private static Intent open(TasksRailModel.Row r) {
        TasksRailData.Task task = r.task;
        if (task.locked) {
            return new Intent("com.valrarix.notepad.widget.tasks.RAIL_OPEN_TASKS");
        }
        Intent intent = new Intent("com.valrarix.notepad.widget.tasks.RAIL_OPEN_NOTE");
        intent.putExtra("note_id", task.id);
        intent.putExtra("note_type", task.type.name());
        intent.putExtra("folder_id", task.folderId);
        return intent;
    }

    /**
     * Immutable because no fill-in is ever merged into these; only the request code tells the two
     * activity intents apart.
     */
    private PendingIntent openMain(String open, int request) {
        Intent intent = mainIntent(context, open);
        return PendingIntent.getActivity(context, request, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent openTasks() {
        return openMain("rail_tasks", REQUEST_OPEN_TASKS);
    }

    private int toPixels(float dp) {
        return Math.round(dp * density);
    }

    /**
     * SMALL_NARROW falls into the default branch and so also reads smallRows.
     */
    private List<TasksRailModel.Row> rows(ListStyle style) {
        switch (style) {
            case WIDE: return model.wideRows;
            case TALL: return model.tallRows;
            default: return model.smallRows;
        }
    }

    /**
     * Builds at most MAX_LIST_ROWS row views, plus tomorrow labels for TALL and a trailing see-all
     * item when rows were cut. Example for TALL with kinds LATE, NOW, TOMORROW, TOMORROW: LATE
     * row, NOW row, label with segment, then both tomorrow rows, for five items.
     */
    public List<RemoteViews> items(ListStyle style) {
        List<RemoteViews> items = new ArrayList<>();
        List<TasksRailModel.Row> rows = rows(style);
        int count = Math.min(rows.size(), MAX_LIST_ROWS);
        for (int i = 0; i < count; i++) {
            TasksRailModel.Row r = rows.get(i);
            switch (style) {
                case WIDE:
                    items.add(wideRow2(r));
                    break;
                case TALL:
                    // A label goes before the first row of each run of TOMORROW rows; its top
                    // segment shows only when rows precede it, i.e. when i > 0.
                    if (r.kind == TasksRailModel.Kind.TOMORROW && (i == 0 || rows.get(i - 1).kind != TasksRailModel.Kind.TOMORROW)) {
                        items.add(tallLabel(i > 0));
                    }
                    // first and last are taken from row indices, not item indices: an inserted
                    // label never shifts them, and with more than 30 rows index 29 is still marked
                    // last ahead of the see-all item.
                    items.add(tallRow(r, i == 0, i == count - 1));
                    break;
                default:
                    items.add(smallListRow(r, style == ListStyle.SMALL_NARROW));
                    break;
            }
        }
        if (rows.size() > count) {
            // Строк больше лимита — в конце ссылка на весь список задач.
            RemoteViews more = new RemoteViews(context.getPackageName(), R.layout.tasks_widget_see_all);
            more.setOnClickFillInIntent(R.id.tasks_widget_see_all,
                    new Intent("com.valrarix.notepad.widget.tasks.RAIL_OPEN_TASKS"));
            items.add(more);
        }
        return items;
    }

    /**
     * With no rows for the style, the list is hidden and neither the template nor an adapter is
     * set, so items is not built at all.
     */
    private void setList(RemoteViews root, int id, ListStyle style) {
        boolean visible = !rows(style).isEmpty();
        root.setViewVisibility(R.id.tasks_rail_list, visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        root.setPendingIntentTemplate(R.id.tasks_rail_list, listTemplate());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // На S строки передаются прямо в RemoteViews, без сервиса.
            RemoteViews.RemoteCollectionItems.Builder frames =
                    new RemoteViews.RemoteCollectionItems.Builder();
            // Item ids are list positions starting at 0, so on every update the same position gets
            // the same id.
            long stable = 0;
            for (RemoteViews item : items(style)) {
                frames.addItem(stable++, item);
            }
            root.setRemoteAdapter(R.id.tasks_rail_list, frames.build());
        } else {
            // The data URI folds in the widget id and style, so each pair is a distinct intent for
            // the adapter service; extras alone would not make them differ in intent equality.
            Intent intent = new Intent(context, WidgetService.class);
            intent.setData(Uri.parse("tasks-rail://list/" + id + '/' + style.name()));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            intent.putExtra("WIDGET_PROVIDER_CLASS", "TasksRailProvider");
            intent.putExtra("style", style.name());
            root.setRemoteAdapter(R.id.tasks_rail_list, intent);
        }
    }

    /**
     * Hides the rail and returns when not shown. Otherwise it shows at most one of the two label
     * views, only for a full-width rail and chosen by whether the mode is NORMAL. It also sets
     * both strip bitmaps and makes a tap open the task list.
     */
    private void setRail(RemoteViews root, boolean shown, float widthDp, boolean fullWidth) {
        root.setViewVisibility(R.id.tasks_rail_rail, shown ? View.VISIBLE : View.GONE);
        if (!shown) {
            return;
        }
        boolean simple = model.mode != TasksRailModel.Mode.NORMAL;
        root.setViewVisibility(R.id.tasks_rail_label, fullWidth && !simple ? View.VISIBLE : View.GONE);
        root.setViewVisibility(R.id.tasks_rail_label_after_now, fullWidth && simple ? View.VISIBLE : View.GONE);
        // The text goes into whichever label the mode selects, even when fullWidth has hidden it.
        root.setTextViewText(simple ? R.id.tasks_rail_label_after_now : R.id.tasks_rail_label, model.labelText);

        Bitmap[] bitmaps = strip(widthDp);
        root.setImageViewBitmap(R.id.tasks_rail_strip_light, bitmaps[0]);
        root.setImageViewBitmap(R.id.tasks_rail_strip_dark, bitmaps[1]);
        root.setContentDescription(R.id.tasks_rail_rail, model.railDescription());
        root.setOnClickPendingIntent(R.id.tasks_rail_rail, openTasks());
    }

    /**
     * Shows exactly one of the next, day-closed and nothing-planned blocks. DAY_CLOSED and
     * anything other than NEXT-with-a-row return early, leaving the remaining views as the layout
     * defines them.
     */
    private RemoteViews small(int id, float widthDp, float heightDp) {
        RemoteViews root = new RemoteViews(context.getPackageName(), R.layout.tasks_rail_small);
        root.setOnClickPendingIntent(R.id.tasks_rail_root, openTasks());
        TasksRailModel.SmallState state = model.smallState;
        root.setViewVisibility(R.id.tasks_rail_next_block,
                state == TasksRailModel.SmallState.NEXT ? View.VISIBLE : View.GONE);
        root.setViewVisibility(R.id.tasks_rail_day_closed,
                state == TasksRailModel.SmallState.DAY_CLOSED ? View.VISIBLE : View.GONE);
        root.setViewVisibility(R.id.tasks_rail_small_nothing, state == TasksRailModel.SmallState.NOTHING_PLANNED ? View.VISIBLE : View.GONE);
        if (state == TasksRailModel.SmallState.DAY_CLOSED) {
            root.setTextViewText(R.id.tasks_rail_done_of, model.doneOfText());
            // Example: a 150 dp high cell with tasks for tomorrow shows the chip with the first
            // tomorrow task's time; at 130 dp the chip stays hidden.
            boolean chip = !model.tomorrow.isEmpty() && heightDp >= SMALL_FULL_DP;
            root.setViewVisibility(R.id.tasks_rail_tomorrow_chip, chip ? View.VISIBLE : View.GONE);
            if (chip) {
                root.setTextViewText(R.id.tasks_rail_tomorrow_chip_text,
                        model.tomorrowTime(model.tomorrow.get(0)));
            }
            return root;
        }

        TasksRailModel.Row row = model.smallRow;
        if (state != TasksRailModel.SmallState.NEXT || row == null) {
            return root;
        }
        // A LATE row routes time and when into their late-styled views and hides the next label.
        boolean late = row.kind == TasksRailModel.Kind.LATE;
        String overdue = model.smallOverdue();
        root.setViewVisibility(R.id.tasks_rail_small_overdue, overdue.isEmpty() ? View.GONE : View.VISIBLE);
        root.setTextViewText(R.id.tasks_rail_small_overdue, overdue);
        root.setViewVisibility(R.id.tasks_rail_small_next, late ? View.GONE : View.VISIBLE);
        String next = context.getString(R.string.tasks_rail_next);
        // The separator prefix is added only when overdue text is shown before the next label.
        root.setTextViewText(R.id.tasks_rail_small_next,
                overdue.isEmpty() ? next : SEP + next);
        CharSequence time = smallTime(row);
        root.setViewVisibility(R.id.tasks_rail_small_time, late ? View.GONE : View.VISIBLE);
        root.setViewVisibility(R.id.tasks_rail_small_time_late, late ? View.VISIBLE : View.GONE);
        root.setTextViewText(late ? R.id.tasks_rail_small_time_late : R.id.tasks_rail_small_time, time);
        root.setViewVisibility(R.id.tasks_rail_small_when, late ? View.GONE : View.VISIBLE);
        root.setViewVisibility(R.id.tasks_rail_small_when_late, late ? View.VISIBLE : View.GONE);
        root.setTextViewText(late ? R.id.tasks_rail_small_when_late : R.id.tasks_rail_small_when,
                model.smallWhen());

        // Высокая малая ячейка показывает ещё полосу и список.
        boolean wide = heightDp >= SIZE_STEP_DP;
        // The spacer pads only the compact variant; in the expanded one the rail or list fill the
        // space.
        root.setViewVisibility(R.id.tasks_rail_small_space, wide ? View.GONE : View.VISIBLE);

        // The title shows only in the compact variant from 120 dp up, with one line below 170 dp
        // and two from there. For example, 150 dp gives one line and 200 dp gives two.
        boolean title = !wide && heightDp >= SMALL_TITLE_DP;
        root.setViewVisibility(R.id.tasks_rail_small_title, title ? View.VISIBLE : View.GONE);
        root.setTextViewText(R.id.tasks_rail_small_title, row.title);
        root.setInt(R.id.tasks_rail_small_title, "setMaxLines", heightDp < WIDE_LABEL_DP ? 1 : 2);

        boolean shown = wide && model.stripShown;
        // Strip and mini bitmaps are drawn 28 dp narrower than the cell.
        float strip = widthDp - 28;
        // The full-width label is used only when the featured small row is not the same object as
        // model.next.
        setRail(root, shown, strip, row != model.next);

        // Mini dots stand in for the strip: only when the strip is hidden, dots exist and the cell
        // is at least 140 dp high.
        boolean dots = !shown && !model.miniDots.isEmpty() && heightDp >= SMALL_FULL_DP;
        root.setViewVisibility(R.id.tasks_rail_mini, dots ? View.VISIBLE : View.GONE);
        if (dots) {
            Bitmap[] bitmaps = mini(strip);
            root.setImageViewBitmap(R.id.tasks_rail_mini_light, bitmaps[0]);
            root.setImageViewBitmap(R.id.tasks_rail_mini_dark, bitmaps[1]);
        }

        if (wide) {
            setList(root, id, widthDp < NARROW_DP ? ListStyle.SMALL_NARROW : ListStyle.SMALL);
        } else {
            root.setViewVisibility(R.id.tasks_rail_list, View.GONE);
        }
        return root;
    }

    /**
     * Small list row on the wide-row layout. In compact mode the lock icon, the ago text, the NOW
     * time and the checklist are dropped, and tomorrow rows use the raw time instead of
     * tomorrowTime.
     */
    private RemoteViews smallListRow(TasksRailModel.Row row, boolean compact) {
        RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.tasks_rail_list_wide_row);
        item.setOnClickFillInIntent(R.id.tasks_rail_row, open(row));
        node(item, row, R.id.tasks_rail_row_node);
        title(item, row);
        // An untitled locked task never gets the lock icon here; its muted title is shown instead
        // by title().
        boolean lock = !compact && row.task.locked && !row.task.untitledLocked;
        String meta;
        String late = null;
        String now = null;
        switch (row.kind) {
            case LATE:
                late = row.time;
                if (!compact) {
                    late = late + SEP + row.ago;
                }
                meta = null;
                break;
            case NOW:
                meta = compact ? null : row.time + SEP;
                now = context.getString(R.string.tasks_rail_now);
                break;
            case TOMORROW:
                if (compact) {
                    meta = row.time;
                } else {
                    meta = model.tomorrowTime(row);
                }
                break;
            default:
                // Example: time "9:00" with checklist "2/5" gives "9:00 · 2/5"; compact, locked or
                // an empty checklist give just "9:00".
                meta = compact || lock || row.checklist.isEmpty()
                        ? row.time : row.time + SEP + row.checklist;
                break;
        }
        // Значок замка идёт после последнего видимого текста, через разделитель.
        if (lock) {
            if (now != null) {
                now += SEP;
            } else if (late != null) {
                late += SEP;
            } else {
                meta = meta + SEP;
            }
        }
        text(item, R.id.tasks_rail_row_meta, meta);
        text(item, R.id.tasks_rail_row_meta_late, late);
        text(item, R.id.tasks_rail_row_meta_now, now);
        item.setViewVisibility(R.id.tasks_rail_row_lock, lock ? View.VISIBLE : View.GONE);
        item.setViewVisibility(R.id.tasks_rail_row_locked, lock ? View.VISIBLE : View.GONE);
        return item;
    }

    /** Время с уменьшенным маркером до или после него. */
    private CharSequence smallTime(TasksRailModel.Row row) {
        if (row.marker.isEmpty()) {
            return row.timeMain;
        }
        String text = row.markerFirst
                ? row.marker + " " + row.timeMain
                : row.timeMain + " " + row.marker;
        SpannableString span = new SpannableString(text);
        int start = row.markerFirst ? 0 : row.timeMain.length() + 1;
        int flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        span.setSpan(new RelativeSizeSpan(0.44117647f), start,
                start + row.marker.length(), flags);
        return span;
    }

    /**
     * On a cache miss, space for the pill is reserved only when more tasks remain and the strip is
     * at least 150 dp wide. Both themes are painted from one geometry, so light and dark bitmaps
     * match in layout.
     */
    private Bitmap[] strip(float widthDp) {
        int key = Math.round(widthDp * density);
        Bitmap[] pair = strips.get(key);
        if (pair == null) {
            float pill = model.more > 0 && widthDp >= 150f
                    ? painter.pillWidth(model.pillText()) : 0;
            TasksRailModel.Geometry geometry = model.geometry(widthDp, pill);
            pair = new Bitmap[]{
                    painter.strip(model, geometry, light()),
                    painter.strip(model, geometry, dark())
            };
            strips.put(key, pair);
        }
        return pair;
    }

    /**
     * Header, overdue banner, rail, then the timeline list. The rail is hidden when nothing is
     * planned or everything is done, and its label is always full width on a strip 32 dp narrower
     * than the cell.
     */
    private RemoteViews tall(int id, float widthDp) {
        RemoteViews root = new RemoteViews(context.getPackageName(), R.layout.tasks_rail_tall);
        root.setOnClickPendingIntent(R.id.tasks_rail_root, openTasks());
        root.setOnClickPendingIntent(R.id.tasks_rail_add, newTask());
        root.setTextViewText(R.id.tasks_rail_day, model.day());
        root.setTextViewText(R.id.tasks_rail_weekday, model.weekday());
        root.setTextViewText(R.id.tasks_rail_subtitle, model.tallSubtitle());

        int late = model.snapshot.overdue.size();
        root.setViewVisibility(R.id.tasks_rail_overdue, late > 0 ? View.VISIBLE : View.GONE);
        if (late > 0) {
            root.setTextViewText(R.id.tasks_rail_overdue_text, model.overdueText());
            root.setOnClickPendingIntent(R.id.tasks_rail_overdue, openTasks());
        }

        boolean nothing = model.tallTop == TasksRailModel.TallTop.NOTHING_PLANNED;
        boolean allDone = model.tallTop == TasksRailModel.TallTop.ALL_DONE;
        boolean shown = model.stripShown && !nothing && !allDone;
        setRail(root, shown, widthDp - 32, true);

        root.setViewVisibility(R.id.tasks_rail_timeline, nothing ? View.GONE : View.VISIBLE);
        root.setViewVisibility(R.id.tasks_rail_nothing_planned, nothing ? View.VISIBLE : View.GONE);
        // Nothing planned returns before the top block and list are set, leaving only the
        // nothing-planned view in the timeline area.
        if (nothing) {
            return root;
        }

        // The top status block gives way to the rail whenever the rail is shown.
        root.setViewVisibility(R.id.tasks_rail_top, shown ? View.GONE : View.VISIBLE);
        root.setViewVisibility(R.id.tasks_rail_top_next,
                model.tallTop == TasksRailModel.TallTop.NEXT ? View.VISIBLE : View.GONE);
        root.setViewVisibility(R.id.tasks_rail_top_nothing_else,
                model.tallTop == TasksRailModel.TallTop.NOTHING_ELSE ? View.VISIBLE : View.GONE);
        root.setViewVisibility(R.id.tasks_rail_top_all_done, allDone ? View.VISIBLE : View.GONE);
        root.setViewVisibility(R.id.tasks_rail_top_check, allDone ? View.VISIBLE : View.GONE);
        if (model.tallTop == TasksRailModel.TallTop.NEXT) {
            root.setTextViewText(R.id.tasks_rail_top_next, model.nextInText());
        }

        setList(root, id, ListStyle.TALL);
        return root;
    }

    /**
     * INVISIBLE rather than GONE keeps the segment's space, so a label at the list head stays
     * aligned with labels further down.
     */
    private RemoteViews tallLabel(boolean between) {
        RemoteViews label = new RemoteViews(context.getPackageName(), R.layout.tasks_rail_tall_label);
        label.setViewVisibility(R.id.tasks_rail_label_seg, between ? View.VISIBLE : View.INVISIBLE);
        return label;
    }

    /**
     * Tall timeline row with connecting segments above and below the node, one of four time views,
     * and one of three title styles.
     */
    private RemoteViews tallRow(TasksRailModel.Row row, boolean first, boolean last) {
        RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.tasks_rail_list_tall_row);
        item.setOnClickFillInIntent(R.id.tasks_rail_row, open(row));

        // Отступы строки зависят от того, завтрашняя ли она и есть ли у неё мета-строка.
        boolean tomorrow = row.kind == TasksRailModel.Kind.TOMORROW;
        boolean meta = row.tallHasMeta();
        int padDp = tomorrow ? 10 : meta ? 7 : 12;
        int top = toPixels(padDp);
        int nudge = toPixels(padDp - 1);
        item.setViewPadding(R.id.tasks_rail_row_text_col, 0, top, 0, top);
        item.setViewPadding(R.id.tasks_rail_row_time_col, 0, top, 0, 0);
        item.setViewPadding(R.id.tasks_rail_row_seg_top, 0, nudge, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The check toggle is only used on S and above, so it is padded only there.
            item.setViewPadding(R.id.tasks_rail_row_check, 0, nudge, 0, 0);
        }

        // INVISIBLE keeps the node column's width at the list ends while hiding the line that
        // would run past the first or last row.
        item.setViewVisibility(R.id.tasks_rail_row_seg_top, first ? View.INVISIBLE : View.VISIBLE);
        item.setViewVisibility(R.id.tasks_rail_row_seg_bottom, last ? View.INVISIBLE : View.VISIBLE);

        node(item, row, R.id.tasks_rail_row_node_col);

        int showTime = switch (row.kind) {
            case LATE -> R.id.tasks_rail_row_time_late;
            case NOW -> R.id.tasks_rail_row_time_now;
            case TOMORROW -> R.id.tasks_rail_row_time_tomorrow;
            default -> R.id.tasks_rail_row_time;
        };
        for (int id : new int[]{R.id.tasks_rail_row_time, R.id.tasks_rail_row_time_tomorrow,
                R.id.tasks_rail_row_time_late, R.id.tasks_rail_row_time_now}) {
            item.setViewVisibility(id, id == showTime ? View.VISIBLE : View.GONE);
        }
        // The NOW time view gets no text here, so it keeps whatever its layout defines.
        if (row.kind != TasksRailModel.Kind.NOW) {
            item.setTextViewText(showTime, row.timeMain);
        }

        boolean marker = !row.marker.isEmpty() && row.kind != TasksRailModel.Kind.NOW;
        text(item, R.id.tasks_rail_row_marker, marker ? row.marker : null);

        // untitledLocked wins over tomorrow, so an untitled locked tomorrow task shows the muted
        // title.
        int showTitle = row.task.untitledLocked ? R.id.tasks_rail_row_title_muted
                : tomorrow ? R.id.tasks_rail_row_title_body : R.id.tasks_rail_row_title;
        for (int id : new int[]{R.id.tasks_rail_row_title, R.id.tasks_rail_row_title_body,
                R.id.tasks_rail_row_title_muted}) {
            item.setViewVisibility(id, id == showTitle ? View.VISIBLE : View.GONE);
        }
        item.setTextViewText(showTitle, row.title);

        item.setViewVisibility(R.id.tasks_rail_row_meta_line, meta ? View.VISIBLE : View.GONE);
        boolean stats = meta;
        boolean locked = row.task.locked && !row.task.untitledLocked && stats;
        // The meta line is filled only when tallHasMeta is true; otherwise late stays null and
        // tally empty, so both fields hide.
        String late = stats ? row.ago : null;
        String tally = "";
        if (stats) {
            tally = row.tallMeta();
        }
        // Example: ago "2 h" with tally "1/3" and no lock gives late "2 h" and tally " · 1/3". The
        // same ago with a lock and an empty tally gives "2 h · ", and the meta field is hidden.
        if (late != null && (locked || !tally.isEmpty())) {
            late += locked ? SEP : "";
            if (!tally.isEmpty()) {
                tally = SEP + tally;
            }
        }
        text(item, R.id.tasks_rail_row_meta_late, late);
        text(item, R.id.tasks_rail_row_meta, tally.isEmpty() ? null : tally);
        item.setViewVisibility(R.id.tasks_rail_row_lock, stats && locked ? View.VISIBLE : View.GONE);
        item.setViewVisibility(R.id.tasks_rail_row_locked, stats && locked ? View.VISIBLE : View.GONE);
        return item;
    }

    /** Показывает текст или прячет поле, если текста нет. */
    private static void text(RemoteViews item, int id, String value) {
        item.setViewVisibility(id, value != null ? View.VISIBLE : View.GONE);
        if (value != null) {
            item.setTextViewText(id, value);
        }
    }

    /**
     * Shows either the normal title or the muted one for an untitled locked task, never both.
     */
    private static void title(RemoteViews item, TasksRailModel.Row row) {
        boolean mute = row.task.untitledLocked;
        item.setViewVisibility(R.id.tasks_rail_row_title, mute ? View.GONE : View.VISIBLE);
        item.setViewVisibility(R.id.tasks_rail_row_title_muted, mute ? View.VISIBLE : View.GONE);
        item.setTextViewText(mute ? R.id.tasks_rail_row_title_muted : R.id.tasks_rail_row_title, row.title);
    }

    /**
     * Header with count and overdue badge, then rail, status texts and list. The rail needs the
     * STRIP state and at least 130 dp of height, with its label from 170 dp. Example: STRIP at 150
     * dp high shows the rail without a label.
     */
    private RemoteViews wide(int id, float widthDp, float heightDp) {
        RemoteViews root = new RemoteViews(context.getPackageName(), R.layout.tasks_rail_wide);
        root.setOnClickPendingIntent(R.id.tasks_rail_root, openTasks());
        root.setOnClickPendingIntent(R.id.tasks_rail_add, newTask());

        root.setViewVisibility(R.id.tasks_rail_count,
                model.wideCount != null ? View.VISIBLE : View.GONE);
        if (model.wideCount != null) {
            root.setTextViewText(R.id.tasks_rail_count, model.wideCount);
        }
        int late = model.snapshot.overdue.size();
        root.setViewVisibility(R.id.tasks_rail_overdue, late > 0 ? View.VISIBLE : View.GONE);
        if (late > 0) {
            // The plural form is chosen by the overdue count, which is also passed as the format
            // argument.
            root.setTextViewText(R.id.tasks_rail_overdue, context.getResources().getQuantityString(
                    R.plurals.tasks_widget_overdue_count, late, late));
            root.setOnClickPendingIntent(R.id.tasks_rail_overdue, openTasks());
        }

        TasksRailModel.WideState state = model.wideState;
        boolean noRows = model.wideRows.isEmpty();
        setRail(root, state == TasksRailModel.WideState.STRIP && heightDp >= WIDE_RAIL_DP, widthDp - 32,
                heightDp >= WIDE_LABEL_DP);
        root.setViewVisibility(R.id.tasks_rail_nothing_else,
                state == TasksRailModel.WideState.NOTHING_ELSE && (heightDp >= WIDE_LABEL_DP) ? View.VISIBLE : View.GONE);
        // All-done text shows from 170 dp up, or at any height when the wide list has no rows to
        // fill the cell.
        root.setViewVisibility(R.id.tasks_rail_all_done,
                state == TasksRailModel.WideState.ALL_DONE && (heightDp >= WIDE_LABEL_DP || noRows) ? View.VISIBLE : View.GONE);

        setList(root, id, ListStyle.WIDE);
        // The spacer takes the list's place when there are no wide rows.
        root.setViewVisibility(R.id.tasks_rail_space, noRows ? View.VISIBLE : View.GONE);

        boolean empty = state == TasksRailModel.WideState.NOTHING_PLANNED;
        root.setViewVisibility(R.id.tasks_rail_nothing_planned, empty ? View.VISIBLE : View.GONE);
        root.setViewVisibility(R.id.tasks_rail_bottom_space, empty ? View.VISIBLE : View.GONE);
        return root;
    }

    /**
     * Two-line wide row whose end column shows exactly one of: the time (tomorrowTime for tomorrow
     * rows), the now badge for NOW, or the ago text for LATE.
     */
    private RemoteViews wideRow2(TasksRailModel.Row row) {
        RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.tasks_rail_list_wide_row2);
        item.setOnClickFillInIntent(R.id.tasks_rail_row, open(row));
        node(item, row, R.id.tasks_rail_row_node);
        title(item, row);

        String end = null;
        String late = null;
        boolean now = false;
        switch (row.kind) {
            case LATE:
                late = row.ago;
                break;
            case NOW:
                now = true;
                break;
            case TOMORROW:
                end = model.tomorrowTime(row);
                break;
            default:
                end = row.time;
                break;
        }
        text(item, R.id.tasks_rail_row_end_time, end);
        item.setViewVisibility(R.id.tasks_rail_row_end_now, now ? View.VISIBLE : View.GONE);
        text(item, R.id.tasks_rail_row_end_late, late);
        return item;
    }

    /**
     * На S и выше — отдельный вид на каждый размер из {@code appWidgetSizes}; иначе один вид по
     * минимальной ширине и максимальной высоте.
     */
    public RemoteViews build(int id, Bundle options) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && options != null) {
            ArrayList<SizeF> sizes = options.getParcelableArrayList(
                    AppWidgetManager.OPTION_APPWIDGET_SIZES);
            if (sizes != null && !sizes.isEmpty()) {
                ArrayMap<SizeF, RemoteViews> map = new ArrayMap<>();
                for (SizeF size : sizes) {
                    // Duplicate sizes are skipped so a view is not built twice for the same key.
                    if (map.containsKey(size)) continue;
                    map.put(size, forSize(id, size.getWidth(), size.getHeight()));
                }
                return new RemoteViews(map);
            }
        }
        // getInt returns 0 for a missing key, and the fallback below treats any non-positive value
        // as unknown.
        int width = options != null ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) : 0;
        int height = options != null ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) : 0;
        if (width <= 0 || height <= 0) {
            // Размер неизвестен — берём широкий вид.
            width = 356;
            height = 180;
        }
        return forSize(id, width, height);
    }
}
