/*
 * Gives each placed new-note home-screen widget a tap action that opens EditNoteActivity with an
 * extra marking it as a new-note request from the widget button. updateAppWidget builds the click
 * PendingIntent and the layout for one widget id and pushes it to the widget manager. onUpdate and
 * the update branch of onReceive both loop over widget ids and call it, while onEnabled only logs
 * an event.
 */
package com.valrarix.notepad.widget.newNoteWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.valrarix.notepad.EditNoteActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;

public class NewNoteWidgetProvider extends AppWidgetProvider {

    private static final String PREF_PREFIX_KEY = "appwidget_";


    /**
     * Extra key and value put on the launch intent so the opened activity can tell that the
     * request came from this widget's button.
     */
    public static final String REQUEST_FROM_WIDGET = "REQUEST_FROM_WIDGET";
    public static final int REQUEST_NEW_NOTE_FROM_WIDGET_BUTTON_CREATE_NEW_ID = 11172;

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {


        Intent intent = new Intent(context, EditNoteActivity.class);
        intent.putExtra(REQUEST_FROM_WIDGET, REQUEST_NEW_NOTE_FROM_WIDGET_BUTTON_CREATE_NEW_ID);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        // Using the widget id as request code gives each widget its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras on one that already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, flags);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_new_note);
        // The whole widget root is the tap target, not a single button.
        views.setOnClickPendingIntent(R.id.new_note_parent, pendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onEnabled(Context context) {
        Tools.logEvent("widget_new_note_added");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // super.onReceive already forwards an update broadcast that carries ids to onUpdate, and
        // this branch then refreshes every id bound to this provider, so widgets are covered even
        // when the broadcast names none.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), NewNoteWidgetProvider.class.getName()));
            for (int appWidgetId : widgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
