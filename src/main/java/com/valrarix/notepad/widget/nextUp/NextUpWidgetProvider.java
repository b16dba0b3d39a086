/*
 * Runs a home-screen widget that shows one bound note per widget slot and whose buttons change
 * that note's reminder. Button broadcasts reach onReceive, are moved off the main thread with
 * goAsync onto one shared worker thread, become reminder events posted on the EventBus, and then
 * MainActivity.updateWidget is called. The note bound to each slot and a per-slot "seen" flag live
 * in a private SharedPreferences file keyed by widget id. render reads that file, builds each
 * slot's views from NextUpState, and then sets one alarm for the earliest future refresh time
 * across all slots; that alarm comes back as ACTION_REFRESH.
 */
package com.valrarix.notepad.widget.nextUp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.ModifyReminderEvent;
import com.valrarix.notepad.core.service.event.ModifyReminderEventMarkAsDone;
import com.valrarix.notepad.core.service.event.SkipRepeatedReminderEvent;
import com.valrarix.notepad.core.service.event.UndoTaskDoneEvent;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.utils.Tools;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import unnamed.AndroidApiCompat2;

public class NextUpWidgetProvider extends AppWidgetProvider {

    static final String ACTION_REFRESH = "com.valrarix.notepad.widget.nextUp.REFRESH";
    static final String ACTION_DONE = "com.valrarix.notepad.widget.nextUp.DONE";
    static final String ACTION_SKIP = "com.valrarix.notepad.widget.nextUp.SKIP";
    static final String ACTION_UNDO = "com.valrarix.notepad.widget.nextUp.UNDO";
    static final String ACTION_SNOOZE_HOUR = "com.valrarix.notepad.widget.nextUp.SNOOZE_HOUR";
    static final String ACTION_TOMORROW = "com.valrarix.notepad.widget.nextUp.TOMORROW";
    static final String ACTION_PINNED = "com.valrarix.notepad.widget.nextUp.PINNED";
    static final String EXTRA_NOTE_ID = "note_id";

    public static final String EXTRA_OPEN_REMINDER = "com.valrarix.notepad.widget.nextUp.OPEN_REMINDER";
    public static final String EXTRA_OPEN_LOCKED = "com.valrarix.notepad.widget.nextUp.OPEN_LOCKED";

    private static final String PREFS = "next_up_widget";
    private static final String KEY_NOTE = "note_";
    private static final String KEY_SEEN = "seen_";
    private static final long REFRESH_WINDOW = 15_000L;
    private static final int TOMORROW_HOUR = 9;
    /**
     * A single thread runs every action and render in arrival order, so a button's event is always
     * posted before any render queued after it starts.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /**
     * True from the moment updateAll queues a render until that render begins, so bursts of
     * updateAll calls produce one render.
     */
    private static final AtomicBoolean refreshQueued = new AtomicBoolean();

    /** Applies a widget button action to the note and refreshes the widgets. */
    public static void handleAction(Context context, String action, String noteId) {
        act(context, action, noteId);
        MainActivity.updateWidget(context);
    }

    /**
     * Silently does nothing for a note that no longer exists, a note whose status is not NORMAL,
     * or an action without a case below.
     */
    private static void act(Context context, String action, String noteId) {
        Note note = NotesStorage.getInstance(context).getNote(noteId);
        if (note == null || note.getStatus() != Status.NORMAL) return;
        long now = System.currentTimeMillis();
        Object event;
        switch (action) {
            case ACTION_DONE:
                // For a repeating reminder (repeat type above 0), Done posts the same skip event
                // as Skip, so the reminder moves on instead of being marked done.
                event = note.getReminderRepeatType() > 0
                        ? new SkipRepeatedReminderEvent(noteId)
                        : new ModifyReminderEventMarkAsDone(noteId);
                break;
            case ACTION_SKIP:
                event = new SkipRepeatedReminderEvent(noteId);
                break;
            case ACTION_UNDO:
                event = new UndoTaskDoneEvent(noteId);
                break;
            case ACTION_SNOOZE_HOUR:
                // Snooze counts from the later of now and the current reminder, cut to the whole
                // minute, plus one hour. A future reminder at 10:30:45 becomes 11:30:00; a
                // reminder already past, with now at 10:42:20, becomes 11:42:00.
                long alarm = Math.max(now, note.getReminder());
                event = new ModifyReminderEvent(noteId, alarm / 60_000L * 60_000L + 3_600_000L);
                break;
            case ACTION_TOMORROW:
                // The day is added before the fields are set, so Calendar rolls month and year
                // ends over. For example, Jan 31 gives Feb 1 at 09:00:00.000 local time.
                Calendar tomorrow = Calendar.getInstance();
                tomorrow.add(Calendar.DAY_OF_MONTH, 1);
                tomorrow.set(Calendar.HOUR_OF_DAY, TOMORROW_HOUR);
                tomorrow.set(Calendar.MINUTE, 0);
                tomorrow.set(Calendar.SECOND, 0);
                tomorrow.set(Calendar.MILLISECOND, 0);
                event = new ModifyReminderEvent(noteId, tomorrow.getTimeInMillis());
                break;
            default:
                return;
        }
        // EventBus delivers a normal post only to subscribers registered at that moment. So when
        // nothing listens for this event class, NoteManagerService.getInstance() is called first.
        if (!EventBus.getDefault().hasSubscriberForEvent(event.getClass())) {
            NoteManagerService.getInstance();
        }
        EventBus.getDefault().post(event);
    }

    /** Clears the queued-refresh flag and renders all widgets. */
    public static void clearQueueAndRender(Context context) {
        // Cleared before rendering rather than after, so an updateAll that arrives while this
        // render runs queues a new render instead of being dropped.
        refreshQueued.set(false);
        try {
            renderAll(context);
        } catch (RuntimeException e) {
            Tools.logException(e);
        }
    }

    /** Binds a widget slot to a note and renders it. */
    public static void bind(Context context, int appWidgetId, String noteId) {
        Context app = context.getApplicationContext();
        // Rebinding removes the seen flag, so the new note shows the loading view until it is
        // found in storage.
        prefs(app).edit()
                .putString(KEY_NOTE + appWidgetId, noteId)
                .remove(KEY_SEEN + appWidgetId)
                .apply();
        WORKER.execute(() -> renderWidgetSafely(app, appWidgetId));
    }

    /**
     * Maps a button action to the name passed to Tools.logEvent. Any action not listed, UNDO
     * included, gives the undo name.
     */
    private static String buttonEvent(String action) {
        switch (action) {
            case ACTION_DONE:
                return "next_up_done";
            case ACTION_SKIP:
                return "next_up_skip";
            case ACTION_SNOOZE_HOUR:
                return "next_up_plus_hour";
            case ACTION_TOMORROW:
                return "next_up_tomorrow";
            case ACTION_UNDO:
            default:
                return "next_up_undo";
        }
    }

    public static void renderWidgets(Context context, AppWidgetManager manager,
            int[] appWidgetIds) {
        render(context, manager, appWidgetIds);
    }

    public static boolean canPin(Context context) {
        // Pin requests need API 26 and a launcher that reports support for them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
        AppWidgetManager manager = context.getSystemService(AppWidgetManager.class);
        return manager != null && manager.isRequestPinAppWidgetSupported();
    }

    /**
     * finish runs in finally, so the broadcast's PendingResult is released even when the action
     * throws. RuntimeExceptions are logged and not rethrown.
     */
    public static void runAndFinish(Runnable action, PendingResult pending) {
        try {
            action.run();
        } catch (RuntimeException e) {
            Tools.logException(e);
        } finally {
            pending.finish();
        }
    }

    /**
     * Unlike renderWidget, this also catches failures outside the per-slot loop, such as those
     * raised while scheduling the refresh alarm.
     */
    public static void renderWidgetSafely(Context context, int appWidgetId) {
        try {
            render(context, AppWidgetManager.getInstance(context), new int[]{appWidgetId});
        } catch (RuntimeException e) {
            Tools.logException(e);
        }
    }

    public static void renderWidget(Context context, int appWidgetId) {
        render(context, AppWidgetManager.getInstance(context), new int[]{appWidgetId});
    }

    public static void renderWidgetWithManager(Context context, AppWidgetManager manager,
            int appWidgetId) {
        render(context, manager, new int[]{appWidgetId});
    }

    public static void renderAllWidgets(Context context) {
        renderAll(context);
    }

    /** Returns whether the note is bound to any Next-up widget. */
    public static boolean isOnHome(Context context, String noteId) {
        if (noteId == null) return false;
        SharedPreferences prefs = prefs(context);
        // Only ids the AppWidgetManager still reports are checked, so leftover preference entries
        // for removed widgets never count.
        for (int id : widgetIds(context)) {
            if (noteId.equals(prefs.getString(KEY_NOTE + id, null))) return true;
        }
        return false;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static PendingIntent refreshIntent(Context context) {
        // Request code 0 and the same action give the same PendingIntent every time. That lets a
        // new alarm replace the old one and lets cancel match it.
        Intent intent = new Intent(context, NextUpWidgetProvider.class)
                .setAction(ACTION_REFRESH);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void render(Context context, AppWidgetManager manager, int[] ids) {
        SharedPreferences prefs = prefs(context);
        NotesStorage storage = NotesStorage.getInstance(context);
        long now = System.currentTimeMillis();
        // Each slot is rendered on its own, so a failure affects only that widget.
        for (int id : ids) {
            try {
                String noteId = prefs.getString(KEY_NOTE + id, null);
                // A slot with no bound note shows the loading view.
                if (noteId == null) {
                    manager.updateAppWidget(id, NextUpWidgetViews.loading(context));
                    continue;
                }
                Note note = storage.getNote(noteId);
                // Until the bound note has been found once, a missing note shows loading.
                if (note == null && !prefs.getBoolean(KEY_SEEN + id, false)) {
                    manager.updateAppWidget(id, NextUpWidgetViews.loading(context));
                    continue;
                }
                // Once the note has been found, the flag stays set. After that a missing note goes
                // to NextUpState.of as null instead of showing loading.
                if (note != null && !prefs.getBoolean(KEY_SEEN + id, false)) {
                    prefs.edit().putBoolean(KEY_SEEN + id, true).apply();
                }
                NextUpState state = NextUpState.of(context, noteId, note, now);
                RemoteViews views = NextUpWidgetViews.build(context, id,
                        manager.getAppWidgetOptions(id), state);
                manager.updateAppWidget(id, views);
            } catch (RuntimeException e) {
                Tools.logException(e);
            }
        }
        // Runs after every render, even one for a single slot, and looks at all widgets, so one
        // alarm covers them all.
        scheduleRefresh(context, prefs, storage, now);
    }

    private static void renderAll(Context context) {
        int[] ids = widgetIds(context);
        if (ids.length > 0) render(context, AppWidgetManager.getInstance(context), ids);
    }

    public static boolean requestPin(Context context, String noteId) {
        if (!canPin(context)) return false;
        Context app = context.getApplicationContext();
        Intent intent = new Intent(app, NextUpWidgetProvider.class)
                .setAction(ACTION_PINNED)
                .setData(Uri.parse("next-up-widget://pin/" + Uri.encode(noteId)))
                .putExtra(EXTRA_NOTE_ID, noteId);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Mutable on API 31 and up so the system can add EXTRA_APPWIDGET_ID to the callback
            // intent, which the ACTION_PINNED case reads.
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        PendingIntent success = PendingIntent.getBroadcast(app, noteId.hashCode(), intent,
                flags);
        AppWidgetManager manager = app.getSystemService(AppWidgetManager.class);
        try {
            return AndroidApiCompat2.requestPinWidget(manager,
                    new ComponentName(app, NextUpWidgetProvider.class), success);
        } catch (RuntimeException e) {
            Tools.logException(e);
            return false;
        }
    }

    private void runAsync(Runnable action) {
        // goAsync keeps the broadcast alive past onReceive; runAndFinish calls finish once the
        // worker has run the action.
        PendingResult pending = goAsync();
        WORKER.execute(() -> runAndFinish(action, pending));
    }

    private static void scheduleRefresh(Context context, SharedPreferences prefs,
            NotesStorage storage, long now) {
        // Long.MAX_VALUE marks that no slot needs a future refresh, which cancels the alarm below.
        long next = Long.MAX_VALUE;
        for (int id : widgetIds(context)) {
            String noteId = prefs.getString(KEY_NOTE + id, null);
            if (noteId == null) continue;
            Note note = storage.getNote(noteId);
            if (note == null) continue;
            long at = NextUpState.of(context, noteId, note, now).refreshAt;
            // Only times strictly after now count. With now 1000 and slot times 5000, 3000 and
            // 900, next becomes 3000.
            if (at > now) next = Math.min(next, at);
        }
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        if (alarms == null) return;
        if (next == Long.MAX_VALUE) {
            alarms.cancel(refreshIntent(context));
            return;
        }
        // Without the exact-alarm permission, fall back to a 15-second window.
        if (Build.VERSION.SDK_INT >= 31 && !alarms.canScheduleExactAlarms()) {
            // RTC, not RTC_WAKEUP, so a sleeping device is not woken; the refresh fires when it
            // next wakes.
            alarms.setWindow(AlarmManager.RTC, next, REFRESH_WINDOW,
                    refreshIntent(context));
        } else {
            alarms.setExact(AlarmManager.RTC, next, refreshIntent(context));
        }
    }

    /**
     * Queues a render of all widgets on the worker, unless one is already queued.
     */
    public static void updateAll(Context context) {
        Context app = context.getApplicationContext();
        // With no widgets placed, nothing is queued and the flag stays as it was.
        if (widgetIds(app).length == 0) return;
        // Only the caller that flips the flag from false to true queues a render; the others rely
        // on the render already waiting.
        if (refreshQueued.compareAndSet(false, true)) {
            WORKER.execute(() -> clearQueueAndRender(app));
        }
    }

    private static int[] widgetIds(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager == null ? null : manager.getAppWidgetIds(
                new ComponentName(context, NextUpWidgetProvider.class));
        // Never returns null, so callers can loop over the result directly.
        return ids == null ? new int[0] : ids;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager,
            int appWidgetId, Bundle newOptions) {
        Context app = context.getApplicationContext();
        runAsync(() -> renderWidgetWithManager(app, manager, appWidgetId));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Drops the binding and seen flag of each removed widget, so a reused id starts unbound.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (int id : appWidgetIds) {
            editor.remove(KEY_NOTE + id).remove(KEY_SEEN + id);
        }
        editor.apply();
    }

    @Override
    public void onDisabled(Context context) {
        Tools.logEvent("next_up_disabled");
        // Called when the last widget of this provider is removed; the refresh alarm is cancelled
        // so it stops firing.
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        if (alarms != null) {
            alarms.cancel(refreshIntent(context.getApplicationContext()));
        }
    }

    @Override
    public void onEnabled(Context context) {
        Tools.logEvent("next_up_enabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast with no action is passed to the base class unchanged.
        if (action == null) {
            super.onReceive(context, intent);
            return;
        }
        Context app = context.getApplicationContext();
        String noteId = intent.getStringExtra(EXTRA_NOTE_ID);
        switch (action) {
            case ACTION_DONE:
            case ACTION_SKIP:
            case ACTION_UNDO:
            case ACTION_SNOOZE_HOUR:
            case ACTION_TOMORROW:
                // A button intent without a note id is ignored, and nothing is logged.
                if (noteId == null) return;
                Tools.logEvent(buttonEvent(action));
                runAsync(() -> handleAction(app, action, noteId));
                return;
            case ACTION_PINNED:
                // The default 0 is treated as no widget id, and the binding is skipped.
                int pinnedId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                if (noteId != null && pinnedId != 0) {
                    prefs(app).edit().putString(KEY_NOTE + pinnedId, noteId)
                            .remove(KEY_SEEN + pinnedId).apply();
                    Tools.logEvent("next_up_pinned");
                    runAsync(() -> renderWidget(app, pinnedId));
                    // Posted sticky, so a subscriber that registers after the pin still receives
                    // it.
                    EventBus.getDefault().postSticky(new NextUpWidgetPinnedEvent(noteId));
                }
                return;
            case ACTION_REFRESH:
            // Date, time, time-zone and locale changes can change what every widget shows, so all
            // slots are re-rendered.
            case Intent.ACTION_DATE_CHANGED:
            case Intent.ACTION_TIME_CHANGED:
            case Intent.ACTION_TIMEZONE_CHANGED:
            case Intent.ACTION_LOCALE_CHANGED:
                runAsync(() -> renderAllWidgets(app));
                return;
            default:
                super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        Context app = context.getApplicationContext();
        // Only the ids the system passed are rendered, on the worker thread.
        runAsync(() -> renderWidgets(app, manager, appWidgetIds));
    }
}
