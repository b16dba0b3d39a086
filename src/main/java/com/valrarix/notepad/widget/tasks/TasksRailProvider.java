package com.valrarix.notepad.widget.tasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.ModifyReminderEventMarkAsDone;
import com.valrarix.notepad.utils.Tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class TasksRailProvider extends AppWidgetProvider {

    public static final String OPEN_TASKS = "rail_tasks";
    public static final String OPEN_NEW_TASK = "rail_new_task";

    static final String ACTION_TICK = "com.valrarix.notepad.widget.tasks.RAIL_TICK";
    /** Check state handed over by a checkable widget item. */
    private static final String EXTRA_CHECKED = "android.widget.extra.CHECKED";
    /** Carries the note id in {@link #EXTRA_NOTE_ID} and the check state in EXTRA_CHECKED. */
    static final String ACTION_DONE = "com.valrarix.notepad.widget.tasks.RAIL_DONE";
    static final String EXTRA_NOTE_ID = "note_id";

    /**
     * A single thread runs renders one at a time, in submission order.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /** Set while a queued render waits for the worker, so at most one is pending. */
    private static final AtomicBoolean refreshQueued = new AtomicBoolean();

    // ------------------------------------------------------------------
    // Entrypoints
    // ------------------------------------------------------------------

    @Override
    public void onEnabled(Context context) {
        Tools.logEvent("tasks_rail_enabled");
    }

    @Override
    public void onDisabled(Context context) {
        Tools.logEvent("tasks_rail_disabled");
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        if (alarmManager != null) {
            // The application context is used here so the PendingIntent matches the one created in
            // scheduleTick, which is the only way cancel() can find it.
            alarmManager.cancel(tickIntent(context.getApplicationContext()));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            super.onReceive(context, intent);
            return;
        }
        Context ctx = context.getApplicationContext();
        switch (action) {
            case ACTION_DONE: {
                String noteId = intent.getStringExtra(EXTRA_NOTE_ID);
                // This defaults to true when the extra is absent, so a done broadcast without a
                // check state still marks the task done.
                boolean checked = intent.getBooleanExtra(EXTRA_CHECKED, true);
                // The application context is captured because the broadcast's context must not
                // outlive onReceive.
                runAsync(() -> markTaskDoneAndRender(ctx, noteId, checked));
                return;
            }
            // Row fill-ins of the rail's list (TasksRailViews.open and "see all").
            case "com.valrarix.notepad.widget.tasks.RAIL_OPEN_NOTE": {
                String noteId = intent.getStringExtra(EXTRA_NOTE_ID);
                if (noteId != null) {
                    context.startActivity(TasksRailViews.noteIntent(ctx, noteId, intent.getStringExtra("folder_id"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return;
            }
            case "com.valrarix.notepad.widget.tasks.RAIL_OPEN_TASKS":
                context.startActivity(TasksRailViews.mainIntent(ctx, OPEN_TASKS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            // Clock, time zone, date and locale changes alter what the rail shows.
            case ACTION_TICK:
            case Intent.ACTION_TIME_CHANGED:
            case Intent.ACTION_TIMEZONE_CHANGED:
            case Intent.ACTION_LOCALE_CHANGED:
            case Intent.ACTION_DATE_CHANGED:
            case Intent.ACTION_BOOT_COMPLETED:
                runAsync(() -> renderAll(ctx));
                return;
            default:
                super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Context ctx = context.getApplicationContext();
        runAsync(() -> renderWidgets(ctx, appWidgetManager, appWidgetIds));
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        Context ctx = context.getApplicationContext();
        runAsync(() -> renderWidget(ctx, appWidgetManager, appWidgetId));
    }

    /** Runs {@code render} on the worker, keeping the broadcast alive until it is done. */
    private void runAsync(Runnable render) {
        // goAsync keeps the broadcast alive past onReceive. runAndFinish must always call finish,
        // or the receiver is held until it times out.
        BroadcastReceiver.PendingResult pendingResult = goAsync();
        WORKER.execute(() -> runAndFinish(render, pendingResult));
    }

    // ------------------------------------------------------------------
    // Render
    // ------------------------------------------------------------------

    /** Renders one instance, used from the options-changed callback. */
    public static void renderWidget(Context context, AppWidgetManager appWidgetManager,
                                    int appWidgetId) {
        render(context, appWidgetManager, new int[]{appWidgetId});
    }

    /** Renders a set of instances, loading the snapshot ONCE. */
    public static void renderWidgets(Context context, AppWidgetManager appWidgetManager,
                                     int[] appWidgetIds) {
        render(context, appWidgetManager, appWidgetIds);
    }

    /** Renders every live instance. */
    public static void refreshAllWidgets(Context context) {
        renderAll(context);
    }

    /** Runs {@code render}, logging failures, then finishes {@code pendingResult}. */
    public static void runAndFinish(Runnable render, PendingResult pendingResult) {
        try {
            render.run();
        } catch (RuntimeException e) {
            Tools.logException(e);
        } finally {
            // This is in finally so that errors other than RuntimeException still release the
            // broadcast.
            pendingResult.finish();
        }
    }

    /**
     * Marks the note's reminder done when the item was checked, then renders
     * every live instance.
     */
    public static void markTaskDoneAndRender(Context context, String noteId, boolean checked) {
        if (noteId != null && checked) {
            // Without a subscriber the posted event would be lost. This assumes getInstance
            // registers the subscriber synchronously.
            if (!EventBus.getDefault().hasSubscriberForEvent(ModifyReminderEventMarkAsDone.class)) {
                // Bring up the service so the event has a subscriber.
                NoteManagerService.getInstance();
            }
            EventBus.getDefault().post(new ModifyReminderEventMarkAsDone(noteId));
            Tools.logEvent("tasks_rail_done");
        }
        renderAll(context);
    }

    /**
     * Runs the queued refresh. The flag is cleared FIRST so an update
     * requested mid-render queues another pass instead of being dropped.
     */
    public static void renderAllQueued(Context context) {
        // This runs on the worker. An updateAll call after this line can queue one more pass.
        refreshQueued.set(false);
        try {
            renderAll(context);
        } catch (RuntimeException e) {
            Tools.logException(e);
        }
    }

    private static void render(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        TasksRailData.Snapshot snapshot = TasksRailData.load(context);
        long now = System.currentTimeMillis();
        TasksRailModel model;
        try {
            // The snapshot is loaded once and one model serves every instance. Each instance
            // differs only in its options.
            model = new TasksRailModel(context, snapshot, now);
        } catch (RuntimeException e) {
            // Fall back to an empty rail if the model can't be built.
            Tools.logException(e);
            model = new TasksRailModel(context, TasksRailData.Snapshot.empty(), now);
        }
        TasksRailViews views = new TasksRailViews(context, model);
        for (int appWidgetId : appWidgetIds) {
            try {
                Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
                appWidgetManager.updateAppWidget(appWidgetId, views.build(appWidgetId, options));
            } catch (RuntimeException e) {
                // One failing instance must not stop the rest.
                Tools.logException(e);
            }
        }
        // The next alarm is always rescheduled, capped at the start of tomorrow. This keeps the
        // rail current even with no tasks.
        scheduleTick(context, model.nextChangeAt(Tools.getTomorrowStartTime()));
    }

    private static void renderAll(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, TasksRailProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
        if (appWidgetIds == null || appWidgetIds.length <= 0) {
            return;
        }
        render(context, appWidgetManager, appWidgetIds);
    }

    // ------------------------------------------------------------------
    // Clock
    // ------------------------------------------------------------------

    private static void scheduleTick(Context context, long triggerAtMillis) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        if (alarmManager == null) {
            return;
        }
        PendingIntent intent = tickIntent(context);
        // From Android 12 onward, exact alarms need permission; without it, setExact throws
        // SecurityException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !alarmManager.canScheduleExactAlarms()) {
            // Exact alarms not permitted: use an inexact one.
            try {
                alarmManager.set(AlarmManager.RTC, triggerAtMillis, intent);
                return;
            } catch (SecurityException e) {
                // Retried once below.
            }
        } else {
            try {
                alarmManager.setExact(AlarmManager.RTC, triggerAtMillis, intent);
                return;
            } catch (SecurityException e) {
                // Falls back to an inexact alarm below.
            }
        }
        // This is the last attempt. A SecurityException here propagates to runAndFinish and is
        // logged.
        alarmManager.set(AlarmManager.RTC, triggerAtMillis, intent);
    }

    private static PendingIntent tickIntent(Context context) {
        Intent intent = new Intent(context, TasksRailProvider.class);
        intent.setAction(ACTION_TICK);
        // Request code 0 with one fixed action means every call returns the same PendingIntent. A
        // new alarm therefore replaces the previous one.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Re-renders every live instance off the main thread. */
    public static void updateAll(Context context) {
        Context ctx = context.getApplicationContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(ctx, TasksRailProvider.class));
        if (ids == null || ids.length == 0) {
            return;
        }
        // At most one queued render at a time.
        if (refreshQueued.compareAndSet(false, true)) {
            WORKER.execute(() -> renderAllQueued(ctx));
        }
    }
}
