/*
 * Keeps one folder id per placed widget in SharedPreferences and draws each widget instance from
 * it. When a stored folder still exists, the widget shows the folder title and a tap opens
 * MainActivity on that folder. Otherwise a tap opens FolderSelectingActivity, which writes the
 * choice back through saveFolderToPrefs. updateWidget and the ACTION_APPWIDGET_UPDATE branch of
 * onReceive look up every instance of this provider and re-render each one through
 * updateAppWidget. onEnabled and onDisabled only log analytics events.
 */
package com.valrarix.notepad.widget.folder;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.utils.Tools;

/**
 * Implementation of App Widget functionality.
 */
public class FolderIconWidgetProvider extends AppWidgetProvider {

    private static final String PREFS_NAME = "com.valrarix.notepad.widget.folder.FolderIconWidgetProvider";
    /**
     * The key is this prefix plus the widget id, so widget 42 reads and writes
     * "folder_icon_widget_42" and each placed instance has its own entry.
     */
    private static final String PREF_PREFIX_KEY = "folder_icon_widget_";

    /**
     * Returns null when nothing has been saved for this widget id, which updateAppWidget treats as
     * an unconfigured widget.
     */
    public static String loadFolderFromPrefs(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        return prefs.getString(PREF_PREFIX_KEY + appWidgetId, null);
    }

    public static void saveFolderToPrefs(Context context, int appWidgetId, String folderId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(PREF_PREFIX_KEY + appWidgetId, folderId);
        // apply commits to disk in the background but updates the in-memory preferences at once,
        // so an immediate loadFolderFromPrefs already sees the new id.
        prefs.apply();
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {


        Log.d("FolderShortCutWidget", "updateAppWidget: " + appWidgetId);

        // showTitle starts as "a folder id is stored" and is cleared below if that folder no
        // longer exists, so it decides both the label and the tap target.
        boolean showTitle = loadFolderFromPrefs(context, appWidgetId) != null;

        String folderId = showTitle ? loadFolderFromPrefs(context, appWidgetId) : "";

        String folderName = "";

        // Reads the current user's id from UserManager to pick that user's folder set, so a user
        // must already be loaded when any widget is rendered.
        FolderManager folderManager = FolderManager.getInstance(context, UserManager.getInstance().user.getUserId());
        Log.d("FolderShortCutWidget", "updateAppWidget: " +  folderId + " " + showTitle);


        if(showTitle) {
            if(folderManager.isFolderExists(folderId)) {
                folderName = folderManager.getFolder(folderId).getTitle();
            } else {
                // A stored id whose folder has been deleted falls back to the unconfigured look,
                // so a tap offers the folder selector again.
                showTitle = false;
            }
        }

        Log.d("FolderShortCutWidget", "updateAppWidget: " +  folderId);

        Intent folderSelectionActivity = new Intent(context, FolderSelectingActivity.class);
        folderSelectionActivity.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("FOLDER_ID", folderId);
        intent.putExtra("OPEN_FOLDER_FROM_WIDGET", true);


        folderSelectionActivity.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Both PendingIntents use the widget id as request code, so each instance keeps its own
        // intents, and FLAG_UPDATE_CURRENT refreshes the extras of an existing matching one.
        PendingIntent pendingShowFolderSelectorIntent = PendingIntent.
                getActivity(context, appWidgetId, folderSelectionActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        PendingIntent pendingIntent = PendingIntent.
                getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_single_folder_shortcut);

        if (showTitle) {
            views.setTextViewText(R.id.widget_folder_select_folder, folderName);
            views.setViewVisibility(R.id.widget_folder_select_folder, View.VISIBLE);
        }

        // Only one action is bound to the shortcut view: open the saved folder when it resolved,
        // otherwise pick a folder.
        if (showTitle) {
            views.setOnClickPendingIntent(R.id.widget_folder_shortcut, pendingIntent);
        } else {
            views.setOnClickPendingIntent(R.id.widget_folder_shortcut, pendingShowFolderSelectorIntent);
        }

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Re-renders every placed instance of this provider, not just the ids of a single update
     * broadcast.
     */
    public static void updateWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Get all ids
        ComponentName dpComponent = new ComponentName(context.getPackageName(),
                FolderIconWidgetProvider.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(dpComponent);

        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Called when the first widget is created
        Tools.logEvent("widget_folder_shortcut_enabled");
    }

    @Override
    public void onDisabled(Context context) {
        // Called when the last widget is disabled
        Tools.logEvent("widget_folder_shortcut_disabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive already hands update broadcasts that carry ids to onUpdate, and the
        // branch below then re-renders all instances of this provider whichever ids the intent
        // named.
        super.onReceive(context, intent);
        String action = intent.getAction();

        // Проверяем действие обновления виджета
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context.getPackageName(), FolderIconWidgetProvider.class.getName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

            // Обновляем все экземпляры виджета
            for (int appWidgetId : appWidgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }
}
