/*
 * Drives the all-notes widget: it binds each widget's list to WidgetService, installs a broadcast
 * template that row clicks complete with a note id, and on that broadcast opens the note editor
 * through the WidgetEntry shim. updateWidget is the entry point for refreshing every placed
 * instance after notes change.
 */
package com.valrarix.notepad.widget.allNotes;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.valrarix.notepad.EditNoteActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.widget.WidgetEntry;
import com.valrarix.notepad.widget.WidgetService;

public class AllNotesWidgetProvider extends AppWidgetProvider {

    public static final String OPEN_NOTE_FROM_TODAY_WIDGET = "com.valrarix.notepad.notes.widget.ALL_NOTES_WIDGET";
    public static final String NOTE_ID = "NOTE_ID";

    /**
     * Launches go through WidgetEntry.mark so WidgetEntryActivity can tell the application the
     * note was opened from a widget before forwarding to the editor with the original flags;
     * FLAG_ACTIVITY_NEW_TASK is needed when starting from a non-activity context.
     */
    public static void openNoteEditor(Context context, String noteId) {
        Intent intent = EditNoteActivity.openNoteIntent(context, noteId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(WidgetEntry.mark(intent));
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_all_notes);


        // Setup the intent
        Intent intent = new Intent(context, WidgetService.class);

        // Add the app widget ID to the intent extras.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Must equal the name WidgetService tests for, or the service falls back to its default
        // factory.
        intent.putExtra(WidgetService.WIDGET_PROVIDER_CLASS, "AllNotesWidgetProvider");

        // Intents that differ only in extras compare equal, so encoding the whole intent, id
        // included, into its data URI keeps each widget's adapter intent distinct.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        // Bind intent to the RemoteViews Service
        rv.setRemoteAdapter(R.id.widget_list_view, intent);



        // Setup the intent template for the item click
        Intent toastIntent = new Intent(context, AllNotesWidgetProvider.class);
        toastIntent.setAction(AllNotesWidgetProvider.OPEN_NOTE_FROM_TODAY_WIDGET);
        toastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        // FLAG_MUTABLE lets each row's fill-in intent add its NOTE_ID extra to this template when
        // the row is tapped.
        PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, 0, toastIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        rv.setPendingIntentTemplate(R.id.widget_list_view, toastPendingIntent);


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, rv);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the open-note action is handled here; every broadcast, this one included, still
        // reaches super so that update broadcasts get to onUpdate.
        if (intent.getAction().equals(OPEN_NOTE_FROM_TODAY_WIDGET)) {

            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            // Set by the fill-in intent from WidgetFactoryAllNotes.getViewAt for the tapped row.
            String noteId = intent.getStringExtra(NOTE_ID);

            openNoteEditor(context, noteId);
        }


        super.onReceive(context, intent);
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
        Tools.logEvent("widget_all_notes_enabled");
    }

    @Override
    public void onDisabled(Context context) {
        Tools.logEvent("widget_all_notes_disabled");
    }

    public static void updateWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, AllNotesWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        // notifyAppWidgetViewDataChanged makes each list's factory run onDataSetChanged again, and
        // the views are then rebuilt too. With no widgets placed, nothing happens.
        if (appWidgetIds.length > 0) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list_view);
            for (int appWidgetId : appWidgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }
}
