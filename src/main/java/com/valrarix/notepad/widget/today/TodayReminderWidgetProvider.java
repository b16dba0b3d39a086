/*
 * Drives a home-screen widget that shows one day's reminders: a header with day number, weekday
 * and month, a list filled through WidgetService, and back and next buttons that move the shown
 * day. The static currentDate holds that day in epoch milliseconds and is shared with
 * WidgetFactoryReminders, which loads the list for it; 0 means the current time. Back and next
 * taps arrive as broadcasts in onReceive, which shifts currentDate by one day, asks the lists to
 * reload and redraws the header through updateWidget. A tapped row also comes back as a broadcast
 * carrying the note id, and opens the note editor.
 */
package com.valrarix.notepad.widget.today;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.RemoteViews;

import com.valrarix.notepad.EditNoteActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.RoutingActivity;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.widget.WidgetEntry;
import com.valrarix.notepad.widget.WidgetService;

/**
 * Implementation of App Widget functionality.
 */
public class TodayReminderWidgetProvider extends AppWidgetProvider {

    /**
     * Action of the broadcast sent when a list row is tapped; onReceive matches it to open a note.
     */
    public static final String OPEN_NOTE_FROM_TODAY_WIDGET = "com.valrarix.notepad.notes.widget.OPEN_FROM_TODAY_WIDGET";
    /**
     * Extra key under which each row's fill-in intent carries the note id; WidgetFactoryReminders
     * writes it and onReceive reads it.
     */
    public static final String NOTE_ID = "NOTE_ID";
    /**
     * Shown day in epoch milliseconds, shared by every instance of this widget and read by
     * WidgetFactoryReminders; 0 means use System.currentTimeMillis(). Being static, it lasts only
     * as long as the process.
     */
    public static long currentDate = 0;

    /**
     * "dd" gives a two-digit day of the month, for example "05" on the fifth.
     */
    private static CharSequence getTodayDayNumber(long currentDate) {
        return DateFormat.format("dd", currentDate);
    }

    /**
     * "MMMM" gives the full month name and "EEEE" below the full weekday name, both in the default
     * locale.
     */
    private static CharSequence getTodayMonth(long currentDate) {
        return DateFormat.format("MMMM", currentDate);
    }

    private static CharSequence getTodayWeekDay(long currentDate) {
        return DateFormat.format("EEEE", currentDate);
    }

    /**
     * Builds the whole view for one widget id and replaces what it showed, wiring the list
     * adapter, the header text and every click target.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_today_reminders);
        Intent intent = new Intent(context, WidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("WIDGET_PROVIDER_CLASS", "TodayReminderWidgetProvider");
        // Extras are ignored when intents are compared, so encoding the intent, widget id
        // included, into its data URI keeps each widget's adapter intent distinct.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_list_view, intent);

        long currentDateInMillis = System.currentTimeMillis();
        if (currentDate != 0) {
            currentDateInMillis = currentDate;
        }
        views.setTextViewText(R.id.widget_today_day_number, getTodayDayNumber(currentDateInMillis));
        views.setTextViewText(R.id.widget_today_day_of_week, getTodayWeekDay(currentDateInMillis));
        views.setTextViewText(R.id.widget_today_day_month, getTodayMonth(currentDateInMillis));

        Intent openCurrentDayIntent = new Intent(context, RoutingActivity.class);
        PendingIntent openCurrentDayPendingIntent = PendingIntent.getActivity(
                context, 0, WidgetEntry.mark(openCurrentDayIntent), PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_today_day_number, openCurrentDayPendingIntent);


        Intent openEditNoteIntent = new Intent(context, TodayReminderWidgetProvider.class);
        openEditNoteIntent.setAction(OPEN_NOTE_FROM_TODAY_WIDGET);
        openEditNoteIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        // The template must be mutable so each row's fill-in intent, holding NOTE_ID, can be
        // merged into it when the row is tapped.
        PendingIntent openEditNoteClickPendingIntent = PendingIntent.getBroadcast(context, 0, openEditNoteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        views.setPendingIntentTemplate(R.id.widget_list_view, openEditNoteClickPendingIntent);

        // Back and next share request code 0 with the others; their distinct actions are what keep
        // the PendingIntents apart.
        Intent backDateIntent = new Intent(context, TodayReminderWidgetProvider.class);
        backDateIntent.setAction("ACTION_BACK_DATE_REMINDERS");
        PendingIntent backHourClickPendingIntent = PendingIntent.getBroadcast(context, 0, backDateIntent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.button_back_date, backHourClickPendingIntent);

        Intent nextDateIntent = new Intent(context, TodayReminderWidgetProvider.class);
        nextDateIntent.setAction("ACTION_NEXT_DATE_REMINDERS");
        PendingIntent nextHourClickPendingIntent = PendingIntent.getBroadcast(context, 0, nextDateIntent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.button_next_date, nextHourClickPendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a broadcast receiver
     * context, not from an activity.
     */
    public static void openNoteEditor(Context context, String noteId) {
        Intent openNote = EditNoteActivity.openNoteIntent(context, noteId);
        openNote.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(WidgetEntry.mark(openNote));
    }


    /**
     * Moves currentDate one day forward or back, first pinning it to now if it is unset. A day is
     * 24*60*60*1000 = 86,400,000 ms, which fits in an int before widening to long; two back taps
     * from now leave currentDate 172,800,000 ms earlier.
     */
    private void updateDateForWidget(boolean isPlus) {

        if (currentDate == 0) {
            currentDate = System.currentTimeMillis();
        }
        final long dayInMills = 24 * 60 * 60 * 1000;
        if (isPlus) {
            currentDate += dayInMills;
        } else {
            currentDate -= dayInMills;
        }
    }

    private void updateWidgetDate(Context context) {
        updateWidget(context);
    }

    /**
     * Refreshes every placed instance at once: reloads their lists, then merges new header text
     * and button intents with partiallyUpdateAppWidget, leaving the adapter and row template from
     * updateAppWidget in place. Does nothing when no instance exists.
     */
    public static void updateWidget(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, TodayReminderWidgetProvider.class);
        int[] ids = manager.getAppWidgetIds(provider);
        if (ids.length > 0) {
            manager.notifyAppWidgetViewDataChanged(ids, R.id.widget_list_view);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_today_reminders);
            long currentDateInMillis = System.currentTimeMillis();
            if (currentDate != 0) {
                currentDateInMillis = currentDate;
            }
            views.setTextViewText(R.id.widget_today_day_number, getTodayDayNumber(currentDateInMillis));
            views.setTextViewText(R.id.widget_today_day_of_week, getTodayWeekDay(currentDateInMillis));
            views.setTextViewText(R.id.widget_today_day_month, getTodayMonth(currentDateInMillis));

            Intent backDateIntent = new Intent(context, TodayReminderWidgetProvider.class);
            backDateIntent.setAction("ACTION_BACK_DATE_REMINDERS");
            PendingIntent backHourClickPendingIntent = PendingIntent.getBroadcast(context, 0, backDateIntent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.button_back_date, backHourClickPendingIntent);

            Intent nextDateIntent = new Intent(context, TodayReminderWidgetProvider.class);
            nextDateIntent.setAction("ACTION_NEXT_DATE_REMINDERS");
            PendingIntent nextHourClickPendingIntent = PendingIntent.getBroadcast(context, 0, nextDateIntent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.button_next_date, nextHourClickPendingIntent);
            manager.partiallyUpdateAppWidget(ids, views);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        Tools.logEvent("widget_tasks_2_enabled");
    }

    /**
     * Runs when the last instance is removed; it only logs, and currentDate keeps its value.
     */
    @Override
    public void onDisabled(Context context) {
        Tools.logEvent("widget_tasks_2_disabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("TodayReminderWidgetProv", "onReceive: " + intent.getAction());
        // Dispatches on the action; any other action, such as the standard widget update, only
        // reaches super.onReceive, which calls onUpdate, onEnabled or onDisabled.
        if (intent.getAction().equals(OPEN_NOTE_FROM_TODAY_WIDGET)) {

            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // The note id comes from the row's fill-in intent merged into the list template.
            String noteId = intent.getStringExtra(NOTE_ID);
            openNoteEditor(context, noteId);
        } else if (intent.getAction().equals("ACTION_BACK_DATE_REMINDERS")) {
            Tools.logEvent("widget_tasks_2_back_date");
            // The date is shifted before the reload request so the factory's onDataSetChanged
            // reads the new day; updateWidgetDate then requests the reload again and redraws the
            // header.
            updateDateForWidget(false);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TodayReminderWidgetProvider.class));
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list_view);
            updateWidgetDate(context);
        } else if (intent.getAction().equals("ACTION_NEXT_DATE_REMINDERS")) {
            Tools.logEvent("widget_tasks_2_next_date");
            updateDateForWidget(true);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TodayReminderWidgetProvider.class));
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list_view);
            updateWidgetDate(context);
        }
        super.onReceive(context, intent);
    }
}
