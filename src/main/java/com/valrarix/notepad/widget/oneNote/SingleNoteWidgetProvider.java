package com.valrarix.notepad.widget.oneNote;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.valrarix.notepad.FragmentTodoNote;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.noteManager.ChecklistTick;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.ChecklistTickEvent;
import com.valrarix.notepad.utils.Tools;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

/**
 * A home-screen widget that pins one note: checklist items can be ticked in
 * place, and tapping the widget opens the note in the editor.
 *
 * <p>The pinned note id is stored per widget id in the preferences.
 */
public class SingleNoteWidgetProvider extends AppWidgetProvider {

    private static final String PREFS_NAME = "com.valrarix.notepad.widget.oneNote.SingleNoteWidgetProvider";
    /**
     * Pins are stored as "appwidget_<widget id>", for example "appwidget_42"; shown() relies on
     * this prefix.
     */
    private static final String PREF_PREFIX_KEY = "appwidget_";

    /** Single background thread that runs all widget work in order. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /** Main-thread handler; tick events are posted from here. */
    private static final Handler MAIN =
            new Handler(Looper.getMainLooper());

    /** Extras carried by the widget's tick broadcasts. */
    static final String EXTRA_NOTE_ID = "note_id";
    static final String EXTRA_ITEM_TEXT = "item_text";
    static final String EXTRA_ITEM_INDEX = "item_index";
    static final String EXTRA_ITEM_CHECKED = "item_checked";

    static final String ACTION_TICK = "com.valrarix.notepad.widget.oneNote.TICK";

    /** Sent by the refresh alarm (see {@link #scheduleRefresh}). */
    static final String ACTION_REFRESH = "com.valrarix.notepad.widget.oneNote.REFRESH";

    /** Opens the pinned note, or redraws the widget if there is none. */
    static final String ACTION_OPEN = "com.valrarix.notepad.widget.oneNote.OPEN";

    /**
     * The note ids pinned by any widget, read from the preferences on first
     * use; reset to null whenever the pins change.
     */
    private static volatile Set<String> shown;

    /** Set while a full redraw is queued on the worker. */
    private static final AtomicBoolean refreshQueued = new AtomicBoolean();

    /** Posted after a tick event, so its runnable runs once the event has been handled. */
    public static final class QueuePassed {
        private final Runnable then;

        public QueuePassed(Runnable then) {
            this.then = then;
        }
    }

    /**
     * A single, lifetime-long subscriber that runs the follow-up of each
     * {@link QueuePassed} on a background thread.
     */
    public static final class QueueWatcher {

        private static final QueueWatcher INSTANCE = new QueueWatcher();

        private QueueWatcher() { }

        public static void register() {
            // Registers at most once, however many ticks arrive.
            if (!EventBus.getDefault().isRegistered(INSTANCE)) {
                EventBus.getDefault().register(INSTANCE);
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onMessageEvent(QueuePassed event) {
            event.then.run();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Work continues on the worker after onReceive returns, so only the application context is
        // handed over.
        Context appContext = context.getApplicationContext();
        runAsync(() -> render(appContext, appWidgetManager, appWidgetIds));
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context,
                                          AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        Context appContext = context.getApplicationContext();
        runAsync(() -> renderWidgetWith(appContext, appWidgetManager, appWidgetId));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (int appWidgetId : appWidgetIds) {
            editor.remove(PREF_PREFIX_KEY + appWidgetId);
        }
        editor.apply();
        // The next shown() call rebuilds the set from the remaining pins.
        shown = null;
    }

    @Override
    public void onDisabled(Context context) {
        Tools.logEvent("widget_specific_note_disabled");
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        if (alarmManager != null) {
            // This runs when the last widget is removed, so no further refreshes are needed.
            alarmManager.cancel(refreshIntent(context.getApplicationContext()));
        }
    }

    @Override
    public void onEnabled(Context context) {
        Tools.logEvent("widget_specific_note_enabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action go to the default handling.
        if (action == null) {
            super.onReceive(context, intent);
            return;
        }
        Context appContext = context.getApplicationContext();
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

        switch (action) {
            case ACTION_TICK:
                String noteId = intent.getStringExtra(EXTRA_NOTE_ID);
                String itemText = intent.getStringExtra(EXTRA_ITEM_TEXT);
                // -1 when the extra is missing; the text is still passed along with it.
                int itemIndex = intent.getIntExtra(EXTRA_ITEM_INDEX, -1);
                // On Android 12 and later a checkable item reports its new state in
                // RemoteViews.EXTRA_CHECKED. Older widgets fall back to our own extra, which
                // defaults to true (checked).
                boolean itemChecked = intent.getBooleanExtra(RemoteViews.EXTRA_CHECKED,
                        intent.getBooleanExtra(EXTRA_ITEM_CHECKED, true));
                if (noteId != null && itemText != null) {
                    // goAsync() is taken here on the main thread, while the broadcast is live.
                    // Every path in tick() must call finish() on it exactly once.
                    tick(appContext, appWidgetId, noteId,
                            new ChecklistTick.Change(itemIndex, itemText, itemChecked), goAsync());
                }
                break;
            case ACTION_REFRESH:
                runAsync(() -> renderAll(appContext));
                break;
            case ACTION_OPEN:
                runAsync(() -> openOrRender(appContext, appWidgetId));
                break;
            // Date and time texts depend on these.
            case Intent.ACTION_LOCALE_CHANGED:
            case Intent.ACTION_DATE_CHANGED:
            case Intent.ACTION_TIMEZONE_CHANGED:
            case Intent.ACTION_TIME_CHANGED:
                runAsync(() -> renderAll(appContext));
                break;
            default:
                super.onReceive(context, intent);
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String[] oldNoteIds = new String[oldWidgetIds.length];
        for (int i = 0; i < oldWidgetIds.length; i++) {
            oldNoteIds[i] = prefs.getString(PREF_PREFIX_KEY + oldWidgetIds[i], null);
            // Old keys are removed so stale ids stop counting as pinned in shown().
            editor.remove(PREF_PREFIX_KEY + oldWidgetIds[i]);
        }
        // Old and new ids are paired by position. Extra new ids get no pin, and old ids without a
        // note are skipped.
        for (int i = 0; i < newWidgetIds.length && i < oldNoteIds.length; i++) {
            if (oldNoteIds[i] != null) {
                editor.putString(PREF_PREFIX_KEY + newWidgetIds[i], oldNoteIds[i]);
            }
        }
        editor.apply();
        shown = null;
    }

    /**
     * Runs the task on the worker while keeping the broadcast alive until it
     * has finished.
     */
    private void runAsync(Runnable task) {
        // goAsync() may only be called once per broadcast, from onReceive or the callbacks it
        // dispatches. Finishing in the finally block ends the broadcast even when the task throws.
        BroadcastReceiver.PendingResult result = goAsync();
        WORKER.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Tools.logException(e);
            } finally {
                result.finish();
            }
        });
    }

    // --- pinning ---------------------------------------------------------

    /** Pins the note to the widget and redraws it. */
    public static void bind(Context context, int appWidgetId, String noteId) {
        Context appContext = context.getApplicationContext();
        saveNotePref(appContext, appWidgetId, noteId);
        // No goAsync() here, because this is not called from a broadcast.
        WORKER.execute(() -> {
            try {
                render(appContext, AppWidgetManager.getInstance(appContext), new int[]{appWidgetId});
            } catch (RuntimeException e) {
                Tools.logException(e);
            }
        });
    }

    private static void saveNotePref(Context context, int appWidgetId, String noteId) {
        prefs(context).edit().putString(PREF_PREFIX_KEY + appWidgetId, noteId).apply();
        // The cache is cleared after apply(). apply() updates the in-memory preferences at once,
        // so the next rebuild already sees the new pin.
        shown = null;
    }

    /** The note pinned to this widget, or null. */
    public static String loadNotePref(Context context, int appWidgetId) {
        return prefs(context).getString(PREF_PREFIX_KEY + appWidgetId, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static Set<String> shown(Context context) {
        // The field is read once into a local, so a concurrent reset to null cannot make this
        // return null. The set is published only after it has been filled.
        Set<String> current = shown;
        if (current == null) {
            Set<String> noteIds = new HashSet<>();
            current = noteIds;
            for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
                if (entry.getKey().startsWith(PREF_PREFIX_KEY) && entry.getValue() instanceof String) {
                    noteIds.add((String) entry.getValue());
                }
            }
            shown = current;
        }
        return current;
    }

    // --- change signals --------------------------------------------------

    /** Redraws all widgets if any note is pinned. */
    public static void foldersChanged(Context context) {
        noteChanged(context, null);
    }

    /**
     * Redraws the widgets if the given note is pinned; a null id means any
     * pinned note may have changed.
     */
    public static void noteChanged(Context context, String noteId) {
        try {
            Set<String> noteIds = shown(context);
            // A null id redraws when at least one note is pinned; nothing is redrawn when no
            // widget pins a note.
            if (noteId == null ? !noteIds.isEmpty() : noteIds.contains(noteId)) {
                updateWidget(context);
            }
        } catch (RuntimeException e) {
            Tools.logException(e);
        }
    }

    /** Queues a redraw of all widgets, unless one is already queued. */
    public static void updateWidget(Context context) {
        Context appContext = context.getApplicationContext();
        // Bursts of changes collapse into one queued redraw.
        if (refreshQueued.compareAndSet(false, true)) {
            WORKER.execute(() -> refreshAll(appContext));
        }
    }

    /** The queued redraw: clears the flag first so later changes queue again. */
    private static void refreshAll(Context context) {
        // The flag is cleared before rendering, so a change arriving mid-render queues another
        // pass instead of being lost.
        refreshQueued.set(false);
        try {
            renderAll(context);
        } catch (RuntimeException e) {
            Tools.logException(e);
        }
    }

    // --- ticks -----------------------------------------------------------

    /**
     * Applies a checklist tick from the widget. If the widget no longer shows
     * that note it is just redrawn; otherwise the tick is handed to the
     * editor and the note service, and all widgets are redrawn after the
     * event has been handled.
     */
    private static void tick(Context context, int appWidgetId, String noteId,
                             ChecklistTick.Change change, BroadcastReceiver.PendingResult result) {
        // The tick is checked against what the widget shows now: if the widget no longer pins this
        // note, or shows no note, the tick is dropped and only this widget is redrawn.
        WORKER.execute(() -> {
            try {
                NoteWidgetContent content = content(context, appWidgetId);
                if (content.state != NoteWidgetContent.State.NOTE || !noteId.equals(content.noteId)) {
                    render(context, AppWidgetManager.getInstance(context), new int[]{appWidgetId});
                    result.finish();
                    return;
                }
                // Make sure someone handles the tick event.
                if (!EventBus.getDefault().hasSubscriberForEvent(ChecklistTickEvent.class)) {
                    NoteManagerService.getInstance();
                }
                QueueWatcher.register();
            } catch (RuntimeException e) {
                Tools.logException(e);
                result.finish();
                return;
            }
            // The editor is told first and the tick event is posted before QueuePassed, so the
            // follow-up redraw runs only after the event has been handled. The broadcast stays
            // open until that follow-up calls finish().
            MAIN.post(() -> {
                List<ChecklistTick.Change> changes = Collections.singletonList(change);
                FragmentTodoNote.tickedOutside(noteId, changes);
                EventBus.getDefault().post(new ChecklistTickEvent(noteId, changes));
                EventBus.getDefault().post(new QueuePassed(() -> WORKER.execute(() -> {
                    try {
                        renderAll(context);
                    } catch (RuntimeException e) {
                        Tools.logException(e);
                    } finally {
                        result.finish();
                    }
                })));
            });
        });
    }

    // --- rendering -------------------------------------------------------

    private static PendingIntent refreshIntent(Context appContext) {
        Intent intent = new Intent(appContext, SingleNoteWidgetProvider.class);
        intent.setAction(ACTION_REFRESH);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Request code 0 and the same intent always give the same PendingIntent, so set() replaces
        // the earlier alarm and cancel() finds it. FLAG_IMMUTABLE is required for apps targeting
        // Android 12 or later.
        return PendingIntent.getBroadcast(appContext, 0, intent, flags);
    }

    /**
     * Sets the refresh alarm to the earliest future refresh time of all
     * widgets, or cancels it if there is none.
     */
    private static void scheduleRefresh(Context context) {
        long now = System.currentTimeMillis();
        int[] ids = widgetIds(context);
        long next = Long.MAX_VALUE;
        for (int appWidgetId : ids) {
            long refreshAt = content(context, appWidgetId).refreshAt;
            // Times at or before now are ignored. Long.MAX_VALUE marks that no widget needs a
            // refresh.
            if (refreshAt > now) {
                next = Math.min(next, refreshAt);
            }
        }
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        if (alarmManager == null) {
            return;
        }
        if (next == Long.MAX_VALUE) {
            alarmManager.cancel(refreshIntent(context));
            return;
        }
        // RTC does not wake the device; the refresh waits until the device is awake.
        alarmManager.set(AlarmManager.RTC, next, refreshIntent(context));
    }

    private static void render(Context context, AppWidgetManager appWidgetManager,
                                 int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            try {
                NoteWidgetContent content = content(context, appWidgetId);
                appWidgetManager.updateAppWidget(appWidgetId,
                        new NoteWidgetViews(context, appWidgetId, content)
                                .build(appWidgetManager.getAppWidgetOptions(appWidgetId)));
                // Before Android 12 the list has to be told to reload its items.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    appWidgetManager.notifyAppWidgetViewDataChanged(
                            appWidgetId, R.id.note_widget_list);
                }
            } catch (RuntimeException e) {
                // A single widget failing shouldn't stop the others from
                // being redrawn.
                Tools.logException(e);
            }
        }
        // This runs after every render, even for a single widget, and recomputes the alarm across
        // all widgets.
        scheduleRefresh(context);
    }

    private static void renderAll(Context context) {
        int[] ids = widgetIds(context);
        if (ids.length > 0) {
            render(context, AppWidgetManager.getInstance(context), ids);
        }
    }

    private static int[] widgetIds(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Never returns null, so callers can loop over the result directly.
        int[] ids = manager == null
                ? null
                : manager.getAppWidgetIds(new ComponentName(context, SingleNoteWidgetProvider.class));
        return ids == null ? new int[0] : ids;
    }

    private static void renderWidgetWith(Context context, AppWidgetManager appWidgetManager,
                                           int appWidgetId) {
        render(context, appWidgetManager, new int[]{appWidgetId});
    }

    /** Loads what the widget currently shows. */
    public static NoteWidgetContent content(Context context, int appWidgetId) {
        return NoteWidgetContent.load(context.getApplicationContext(),
                loadNotePref(context, appWidgetId), System.currentTimeMillis());
    }

    /** Opens the pinned note in the editor, or redraws the widget if it shows none. */
    private static void openOrRender(Context context, int appWidgetId) {
        NoteWidgetContent content = content(context, appWidgetId);
        if (content.state == NoteWidgetContent.State.NOTE) {
            Intent openEditor = NoteWidgetViews.openNote(context, appWidgetId, content)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openEditor);
        } else {
            render(context, AppWidgetManager.getInstance(context), new int[]{appWidgetId});
        }
    }
}
