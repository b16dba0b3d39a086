/*
 * Drives the home-screen tasks widget. Broadcasts arrive in onReceive or the lifecycle callbacks,
 * which either start an activity directly or hand the work to one shared single-threaded executor,
 * using goAsync so the broadcast stays open until that work finishes. Each render loads one
 * TasksWidgetData snapshot, builds views for each widget id using that widget's fold and tomorrow
 * flags from shared preferences, and then re-arms a one-shot alarm just after the next midnight.
 * Done and move-to-today actions post EventBus events, then re-render this widget and ask the
 * next-up widget to update.
 */
package com.valrarix.notepad.widget.tasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.valrarix.notepad.R;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.ModifyReminderEventMarkAsDone;
import com.valrarix.notepad.core.service.event.MoveTasksToTodayEvent;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.widget.nextUp.NextUpWidgetProvider;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * Home-screen tasks widget. Tapping a row opens that note, the checkbox marks
 * it done and the header opens the app. Overdue rows can be folded and the
 * tomorrow list toggled, both persisted per widget. All work runs on a single
 * background worker.
 */
public class TasksWidgetProvider extends AppWidgetProvider {

    /** Mark a note done: extras note_id and the checkbox state. */
    static final String ACTION_DONE = "com.valrarix.notepad.widget.tasks.DONE";

    /** Open the note for editing: extras note_id, folder_id (nullable). */
    static final String ACTION_OPEN_NOTE = "com.valrarix.notepad.widget.tasks.OPEN_NOTE";

    /** Open the app's task list. */
    static final String ACTION_OPEN_TASKS = "com.valrarix.notepad.widget.tasks.OPEN_TASKS";

    /** Toggle folding of the overdue tasks: extras appWidgetId, show_overdue. */
    static final String ACTION_TOGGLE_FOLD = "com.valrarix.notepad.widget.tasks.TOGGLE_FOLD";

    /** Toggle the tomorrow list of one widget for the current day: extra appWidgetId. */
    static final String ACTION_TOGGLE_TOMORROW = "com.valrarix.notepad.widget.tasks.TOGGLE_TOMORROW";

    /** Move every currently overdue task to today. */
    static final String ACTION_MOVE_TO_TODAY = "com.valrarix.notepad.widget.tasks.MOVE_TO_TODAY";

    /** Internal: re-render on local midnight and time/date/timezone changes. */
    static final String ACTION_MIDNIGHT =
            "com.valrarix.notepad.widget.tasks.MIDNIGHT";

    static final String EXTRA_NOTE_ID = "note_id";
    static final String EXTRA_NOTE_TYPE = "note_type";
    static final String EXTRA_FOLDER_ID = "folder_id";
    static final String EXTRA_SHOW_OVERDUE = "show_overdue";
    /**
     * Values for EXTRA_OPEN; OPEN_TASKS is what a header tap passes to mainIntent.
     */
    public static final String OPEN_TASKS = "tasks";
    public static final String OPEN_NEW_TASK = "new_task";
    public static final String EXTRA_OPEN = "com.valrarix.notepad.widget.tasks.EXTRA_OPEN";

    private static final String PREFS = "tasks_widget";
    /**
     * Each widget's keys get its id appended: the folded key holds a boolean, and the tomorrow key
     * holds the start-of-day time on which that widget's tomorrow list was opened.
     */
    private static final String KEY_FOLDED = "folded_";
    private static final String KEY_TOMORROW_DAY = "tomorrow_day_";
    /**
     * A single thread serializes every preference toggle and render, so actions on one widget take
     * effect in the order they were queued.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /**
     * True while a refreshAll task waits on WORKER; updateAll won't queue another until refreshAll
     * clears it.
     */
    private static final AtomicBoolean refreshQueued = new AtomicBoolean();

    @Override
    public void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        Context app = context.getApplicationContext();
        // The application context is captured because the lambda runs after this callback has
        // returned.
        runAsync(() -> updateWidgets(app, mgr, ids));
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager mgr,
                                          int id, Bundle newOptions) {
        Context app = context.getApplicationContext();
        // Only the resized widget is re-rendered; render reads its new options itself.
        runAsync(() -> render(app, mgr, new int[]{id}));
    }

    @Override
    public void onDeleted(Context context, int[] ids) {
        // Drops both per-widget keys of the removed widgets; apply writes them to disk
        // asynchronously.
        SharedPreferences.Editor ed = prefs(context).edit();
        for (int id : ids) {
            ed.remove(KEY_FOLDED + id);
            ed.remove(KEY_TOMORROW_DAY + id);
        }
        ed.apply();
    }

    @Override
    public void onDisabled(Context context) {
        Tools.logEvent("tasks_widget_disabled");
        // midnightIntent rebuilds an equal PendingIntent, so cancel matches the alarm that
        // scheduleMidnight set.
        AlarmManager am = context.getSystemService(AlarmManager.class);
        if (am != null) {
            am.cancel(midnightIntent(context.getApplicationContext()));
        }
    }

    @Override
    public void onEnabled(Context context) {
        Tools.logEvent("tasks_widget_enabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            super.onReceive(context, intent);
            return;
        }

        Context app = context.getApplicationContext();
        switch (action) {
            case ACTION_DONE:
                String doneNoteId = intent.getStringExtra(EXTRA_NOTE_ID);
                // The checkbox state defaults to true when absent, so an intent without it still
                // marks the note done.
                boolean checked = intent.getBooleanExtra("android.widget.extra.CHECKED", true);
                runAsync(() -> markDoneAndRefresh(app, doneNoteId, checked));
                return;
            case ACTION_OPEN_NOTE:
                String noteId = intent.getStringExtra(EXTRA_NOTE_ID);
                // Nothing opens without a note id; the folder id may be null.
                if (noteId != null) {
                    // Started directly on the receiver thread; FLAG_ACTIVITY_NEW_TASK is required
                    // because this context is not an activity.
                    context.startActivity(TasksWidgetViews.noteIntent(
                            app, noteId, intent.getStringExtra(EXTRA_FOLDER_ID))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return;
            case ACTION_OPEN_TASKS:
                context.startActivity(TasksWidgetViews.mainIntent(
                        app, OPEN_TASKS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            case ACTION_TOGGLE_TOMORROW:
                int toggledTomorrowId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                // An intent without a widget id gets the default 0 and is ignored.
                if (toggledTomorrowId == 0) {
                    return;
                }
                runAsync(() -> toggleTomorrow(app, toggledTomorrowId));
                return;
            case ACTION_TOGGLE_FOLD:
                final int toggledId = intent.getIntExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                if (toggledId == 0) return;
                final boolean showOverdue =
                        intent.getBooleanExtra(EXTRA_SHOW_OVERDUE, false);
                runAsync(() -> {
                    // Showing the overdue rows unfolds them and closes the tomorrow list.
                    final boolean fold = !showOverdue && !isFolded(app, toggledId);
                    // With showOverdue false the stored flag flips, e.g. folded false becomes
                    // true; with showOverdue true, fold is false whatever was stored.
                    final SharedPreferences.Editor edit = prefs(app).edit()
                            .putBoolean(KEY_FOLDED + toggledId, fold);
                    if (showOverdue) {
                        edit.remove(KEY_TOMORROW_DAY + toggledId);
                    }
                    edit.apply();
                    Tools.logEvent(fold ? "tasks_widget_fold" : "tasks_widget_unfold");
                    // apply updates the in-memory preferences at once, so this render already
                    // reads the new flags.
                    render(app, AppWidgetManager.getInstance(app),
                            new int[]{toggledId});
                });
                return;
            case ACTION_MOVE_TO_TODAY:
                runAsync(() -> moveOverdueToToday(app));
                return;
            // The midnight alarm and any clock, date, timezone or locale change re-render every
            // placed widget.
            case ACTION_MIDNIGHT:
            case Intent.ACTION_TIME_CHANGED:
            case Intent.ACTION_TIMEZONE_CHANGED:
            case Intent.ACTION_DATE_CHANGED:
            case Intent.ACTION_LOCALE_CHANGED:
                runAsync(() -> renderAll(app));
                return;
            default:
                // Standard widget broadcasts reach the lifecycle callbacks through the base class.
                super.onReceive(context, intent);
        }
    }

    private void runAsync(Runnable work) {
        // goAsync keeps the broadcast open after onReceive returns, and runSafely finishes it even
        // when the work throws.
        PendingResult pendingResult = goAsync();
        WORKER.execute(() -> runSafely(work, pendingResult));
    }
    /** Re-renders every placed widget on the worker; calls made while a refresh
     *  is already queued are dropped. */
    public static void updateAll(Context context) {
        Context app = context.getApplicationContext();
        AppWidgetManager mgr = AppWidgetManager.getInstance(app);
        int[] ids = mgr.getAppWidgetIds(new ComponentName(app, TasksWidgetProvider.class));
        // The compare-and-set admits a single queued refresh: three calls before the worker runs
        // schedule one refreshAll, while a call after refreshAll cleared the flag schedules
        // another. With no widgets placed it returns without touching the flag.
        if (ids == null || ids.length == 0
                || !refreshQueued.compareAndSet(false, true)) return;
        // No goAsync is used here, so this can be called from any context, not only from a
        // receiver.
        WORKER.execute(() -> refreshAll(app));
    }

    private static PendingIntent midnightIntent(Context context) {
        Intent intent = new Intent(context, TasksWidgetProvider.class)
                .setAction(ACTION_MIDNIGHT);
        // A fixed request code and action make every call yield the same PendingIntent, so a new
        // alarm replaces the previous one and cancel finds it.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
    /** Renders the given widgets; a failure on one is logged and doesn't stop
     *  the others. */
    private static void render(Context context, AppWidgetManager mgr, int[] ids) {
        // One snapshot serves all ids, so widgets rendered together show the same data.
        TasksWidgetData.Snapshot snapshot = TasksWidgetData.load(context);

        for (int id : ids) {
            try {
                Bundle options = mgr.getAppWidgetOptions(id);
                boolean folded = isFolded(context, id);
                boolean tomorrowOpen = isTomorrowOpen(context, id);
                mgr.updateAppWidget(id, TasksWidgetViews.build(
                        context, id, options, snapshot, folded, tomorrowOpen));
                // Below Android 12 the tomorrow list's collection data is also told to reload;
                // from Android 12 on no notification is sent here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    mgr.notifyAppWidgetViewDataChanged(id,
                            R.id.tasks_widget_tomorrow_list);
                }
            } catch (RuntimeException e) {
                Tools.logException(e);
            }
        }
        // Re-armed after every render, even if every widget failed, which keeps the alarm set for
        // just after the coming midnight.
        scheduleMidnight(context);
    }

    private static boolean isFolded(Context c, int widgetId) {
        return prefs(c).getBoolean(KEY_FOLDED + widgetId, false);
    }

    private static boolean isTomorrowOpen(Context c, int widgetId) {
        // Open only while the stored day equals today's start: a value stored yesterday, or the
        // default 0, reads as closed, so the list closes at the day change without the key being
        // cleared.
        return prefs(c).getLong(KEY_TOMORROW_DAY + widgetId, 0L)
                == Tools.getTodayStartTime();
    }

    private static void updateWidgets(Context context, AppWidgetManager mgr, int[] ids) {
        render(context, mgr, ids);
    }

    private static void markDoneAndRefresh(Context context, String noteId, boolean done) {
        // Unchecking, or a missing note id, skips the event and only re-renders.
        if (noteId != null && done) {
            // When EventBus.getDefault().hasSubscriberForEvent(...) returns false for this event class,
            // NoteManagerService.getInstance() is called before the event is posted.
            if (!EventBus.getDefault().hasSubscriberForEvent(ModifyReminderEventMarkAsDone.class))
                NoteManagerService.getInstance();
            EventBus.getDefault().post(new ModifyReminderEventMarkAsDone(noteId));
            Tools.logEvent("tasks_widget_done");
        }
        // Both widgets refresh on the worker right after the post, regardless of whether the event
        // changed anything.
        renderAll(context);
        NextUpWidgetProvider.updateAll(context);
    }

    private static void toggleTomorrow(Context context, int widgetId) {
        SharedPreferences.Editor edit = prefs(context).edit();
        // Opening stores today's start and closing removes the key, e.g. a list opened yesterday
        // reads as closed, so the next tap opens it for today.
        if (isTomorrowOpen(context, widgetId)) {
            edit.remove(KEY_TOMORROW_DAY + widgetId);
        } else {
            edit.putLong(KEY_TOMORROW_DAY + widgetId, Tools.getTodayStartTime());
        }
        edit.apply();
        render(context, AppWidgetManager.getInstance(context), new int[]{widgetId});
    }

    private static void moveOverdueToToday(Context context) {
        ArrayList<String> ids = new ArrayList<>();
        // A fresh snapshot is loaded only to collect overdue ids; renderAll below loads another
        // one.
        for (TasksWidgetData.Row overdue
                : TasksWidgetData.load(context).overdue) {
            ids.add(overdue.id);
        }
        // With no overdue rows no event is posted, but the widgets still re-render.
        if (!ids.isEmpty()) {
            if (!EventBus.getDefault().hasSubscriberForEvent(MoveTasksToTodayEvent.class))
                NoteManagerService.getInstance();
            EventBus.getDefault().post(new MoveTasksToTodayEvent(ids));
            Tools.logEvent("tasks_widget_move_today");
        }
        renderAll(context);
        NextUpWidgetProvider.updateAll(context);
    }

    private static void refreshAll(Context context) {
        // Cleared before rendering, so an updateAll that arrives during this render queues one
        // more pass instead of being dropped.
        refreshQueued.set(false);
        renderAll(context);
    }

    private static void renderAll(Context context) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        int[] ids = mgr.getAppWidgetIds(new ComponentName(context, TasksWidgetProvider.class));
        if (ids != null && ids.length > 0) {
            render(context, mgr, ids);
        }
    }

    private static void scheduleMidnight(Context context) {
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        if (alarms != null) {
            // One second past the start of tomorrow, e.g. T + 1000 ms, so the render on wake-up
            // already falls on the new day. RTC doesn't wake a sleeping device; the alarm is
            // delivered when it next wakes.
            long nextLaunch = Tools.getTomorrowStartTime() + 1000L;
            alarms.set(AlarmManager.RTC, nextLaunch, midnightIntent(context));
        }
    }

    private static void runSafely(Runnable work, PendingResult result) {
        try {
            work.run();
        } catch (RuntimeException e) {
            Tools.logException(e);
        } finally {
            result.finish();
        }
    }
}
