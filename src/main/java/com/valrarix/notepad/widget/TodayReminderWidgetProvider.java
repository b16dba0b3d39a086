/*
 * Drives the full-size "today" reminders widget: a full update binds the reminder list to
 * WidgetService, writes today's date with full weekday and month names, and wires the click
 * handling. Row taps from this widget and from TodayMiniWidgetProvider both arrive here as the
 * OPEN_FROM_TODAY_WIDGET broadcast, and onReceive opens the tapped note in EditNoteActivity.
 * updateWidget refreshes the list data and the date on every instance, but it relies on the
 * adapter and intents installed by an earlier full update.
 */
package com.valrarix.notepad.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.valrarix.notepad.EditNoteActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.SplashActivity;
import com.valrarix.notepad.utils.Tools;

/**
 * Implementation of App Widget functionality.
 */
public class TodayReminderWidgetProvider extends AppWidgetProvider {

    /**
     * Must match the action on the template broadcast and the check in onReceive; the mini
     * provider uses the same string and addresses its row taps to this class.
     */
    public static final String OPEN_NOTE_FROM_TODAY_WIDGET = "com.valrarix.notepad.notes.widget.OPEN_FROM_TODAY_WIDGET";
    public static final String NOTE_ID = "NOTE_ID";

    private static CharSequence getTodayDayNumber(long date) {
        return DateFormat.format("dd", date);
    }

    /**
     * Full names make this header longer than the mini widget's: a Tuesday in January renders as
     * "Tuesday" and "January" in an English locale, while "dd" zero-pads, for example "05".
     */
    private static CharSequence getTodayWeekDay(long date) {
        return DateFormat.format("EEEE", date);
    }

    private static CharSequence getTodayMonth(long date) {
        return DateFormat.format("MMMM", date);
    }

    /**
     * Reached from onReceive, where the context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed; a null noteId is still put into KEY_NOTE_ID.
     */
    public static void openNoteEditor(Context context, String noteId) {
        Intent intent = new Intent(context, EditNoteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_NOTE_ID", noteId);
        intent.putExtra("KEY_REQUEST", 10005);
        context.startActivity(intent);
    }

    /**
     * onUpdate calls this once per instance; it installs everything that later partial updates
     * keep.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                       int appWidgetId) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_today_reminders);

        Intent intent = new Intent(context, WidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Apart from the widget id, this simple-name extra is the only difference from the mini
        // widget's adapter intent.
        intent.putExtra("WIDGET_PROVIDER_CLASS", "TodayReminderWidgetProvider");
        // Intent equality ignores extras, so storing the intent's URI form as data makes each
        // widget id's adapter intent distinct and prevents instances from sharing one list
        // binding.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_list_view, intent);

        // A single timestamp keeps the day, weekday and month consistent around midnight.
        long dateMillis = System.currentTimeMillis();

        views.setTextViewText(R.id.widget_today_day_number, getTodayDayNumber(dateMillis));
        views.setTextViewText(R.id.widget_today_day_of_week, getTodayWeekDay(dateMillis));
        views.setTextViewText(R.id.widget_today_day_month, getTodayMonth(dateMillis));

        Intent startActivityIntent = new Intent(context, SplashActivity.class);
        // Tapping the day number opens the app; nothing is filled in, so the intent can be
        // immutable.
        PendingIntent startActivityPendingIntent = PendingIntent.getActivity(context, 0, startActivityIntent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_today_day_number, startActivityPendingIntent);

        //Broadcast intent
        Intent intentBroadcast = new Intent(context, TodayReminderWidgetProvider.class);
        intentBroadcast.setAction(OPEN_NOTE_FROM_TODAY_WIDGET);
        intentBroadcast.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        // Request code 0 with the same target and action means both providers' instances share
        // this PendingIntent, and FLAG_UPDATE_CURRENT overwrites its widget-id extra; FLAG_MUTABLE
        // lets each row's fill-in intent add NOTE_ID.
        PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, 0,
                intentBroadcast, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // The host merges this template with the tapped row's fill-in intent, because collection
        // rows cannot carry their own PendingIntents.
        views.setPendingIntentTemplate(R.id.widget_list_view, toastPendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Called when the data or the day changes; it does nothing if no instance is placed.
     */
    public static void updateWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        ComponentName thisWidget =
                new ComponentName(context, TodayReminderWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (appWidgetIds.length > 0) {
            // Trigger data update to fetch reminders
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list_view);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_today_reminders);
            views.setTextViewText(R.id.widget_today_day_number, getTodayDayNumber(System.currentTimeMillis()));
            views.setTextViewText(R.id.widget_today_day_of_week, getTodayWeekDay(System.currentTimeMillis()));
            views.setTextViewText(R.id.widget_today_day_month, getTodayMonth(System.currentTimeMillis()));

            // Partial, so the adapter and click intents from the last full update survive; only
            // the three date texts change.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Runs once when the first instance is placed; onDisabled runs when the last one is removed.
     */
    @Override
    public void onEnabled(Context context) {
        Tools.logEvent("TodayWidget Enabled");
    }

    @Override
    public void onDisabled(Context context) {
        Tools.logEvent("TodayWidget Disabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Standard widget broadcasts skip the branch; super.onReceive then routes them to
        // onUpdate, onEnabled or onDisabled.
        if (action.equals(OPEN_NOTE_FROM_TODAY_WIDGET)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            // The id is read from the NOTE_ID extra that WidgetFactory or
            // WidgetFactoryMiniReminders set on the tapped row; if it is absent, null is passed to
            // the editor.
            String note_id = intent.getStringExtra(NOTE_ID);
            openNoteEditor(context, note_id);
        }
        super.onReceive(context, intent);
    }
}
