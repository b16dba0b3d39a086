/*
 * Lets the user pick the folder shown by one folder-shortcut widget. onCreate hosts
 * FragmentSelectFolderForWidget in the content container, and its listener either finishes on
 * close or passes the chosen id to saveWidgetConfiguration. That method reads the widget id from
 * the launching intent and stores the folder through FolderIconWidgetProvider.saveFolderToPrefs.
 * It then draws the widget directly and finishes with RESULT_OK and the widget id, while leaving
 * any other way keeps the RESULT_CANCELED set at creation.
 */
package com.valrarix.notepad.widget.folder;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.Slide;

import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.listener.ChooseFolderListener;

public class FolderSelectingActivity extends FragmentActivity {

    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;


    /**
     * Static entry point the fragment listener calls with the chosen folder id; it delegates to
     * the private save routine.
     */
    public static void onFolderChosen(FolderSelectingActivity activity, String folderId) {
        activity.saveWidgetConfiguration(folderId);
    }

    private void saveWidgetConfiguration(String folderId) {
        Intent sourceIntent = getIntent();
        int widgetId = sourceIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

        // Without a widget id in the launching intent there is nothing to configure, so it
        // finishes without saving and the result stays RESULT_CANCELED.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // Save selected folder ID to SharedPreferences
        FolderIconWidgetProvider.saveFolderToPrefs(this, widgetId, folderId);

        // Update the widget to reflect the selected folder
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // Builds the same configured layout the provider would, so the widget changes as soon as
        // the folder is picked instead of waiting for the next provider update.
        RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.widget_single_folder_shortcut);


        String folderName = "";

        FolderManager folderManager = FolderManager.getInstance(this, UserManager.getInstance().user.getUserId());

        if(folderManager.isFolderExists(folderId))
            folderName = folderManager.getFolder(folderId).getTitle();



        // The title appears only when the folder resolves to a non-empty name, but the tap target
        // below opens MainActivity either way.
        if(!folderName.isEmpty()) {
            views.setTextViewText(R.id.widget_folder_select_folder, folderName);
            views.setViewVisibility(R.id.widget_folder_select_folder, View.VISIBLE);
        }


        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FOLDER_ID", folderId);
        intent.putExtra("OPEN_FOLDER_FROM_WIDGET", true);

        // The request code is the widget id, the same one the provider uses for this widget's
        // MainActivity intent, so FLAG_UPDATE_CURRENT makes the two share one PendingIntent with
        // the latest folder id.
        PendingIntent pendingIntent = PendingIntent.
                getActivity(this, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        views.setOnClickPendingIntent(R.id.widget_folder_shortcut, pendingIntent);




        appWidgetManager.updateAppWidget(widgetId, views);

        // Finish the activity with a result indicating success
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // A widget host reads RESULT_OK plus EXTRA_APPWIDGET_ID from a configuration activity as a
        // confirmed placement.
        setResult(RESULT_OK, resultValue);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_activity_folder_selection);
        // Cancelled is the default result, so backing out or closing the fragment without a choice
        // reports cancellation to the host.
        setResult(RESULT_CANCELED);


        if (findViewById(R.id.content_folder_selection) == null) {
            return;
        }

        // However, if we're being restored from a previous state,
        // then don't create the entire fragment again.
        if (savedInstanceState != null) {
            // After recreation the fragment manager restores the selection fragment itself, and
            // adding it again would stack a second copy.
            return;
        }

        FragmentSelectFolderForWidget selectFolderForPasteFragment = new FragmentSelectFolderForWidget();
        selectFolderForPasteFragment.setListener(new ChooseFolderListener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onSelect(String folderId) {
                onFolderChosen(FolderSelectingActivity.this, folderId);
            }
        });
        selectFolderForPasteFragment.setSourceFolderId("_main");

        // One top-edge Slide serves as both enter and exit transition, so the picker slides in and
        // out from the same side.
        Slide slideTransition = new Slide(Gravity.TOP);
        selectFolderForPasteFragment.setEnterTransition(slideTransition);
        selectFolderForPasteFragment.setExitTransition(slideTransition);
        // Add the fragment to the folder selection container
        getSupportFragmentManager().beginTransaction()
                .addToBackStack("fragment_choose_folder")
                .add(R.id.content_folder_selection, selectFolderForPasteFragment, "fragment_choose_folder")
                .commit();

    }
}
