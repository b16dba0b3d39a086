/*
 * Supplies the list-item factory for each home-screen widget's collection view, choosing the
 * factory by the provider name that the widget puts in the WIDGET_PROVIDER_CLASS extra of its
 * adapter intent. Each name is matched exactly, so a provider and this service must spell it the
 * same way.
 */
package com.valrarix.notepad.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.valrarix.notepad.widget.allNotes.WidgetFactoryAllNotes;
import com.valrarix.notepad.widget.oneNote.NoteWidgetListFactory;
import com.valrarix.notepad.widget.reminders.WidgetFactoryMiniReminders;
import com.valrarix.notepad.widget.tasks.TasksRailListFactory;
import com.valrarix.notepad.widget.tasks.TasksWidgetTomorrowFactory;
import com.valrarix.notepad.widget.today.WidgetFactoryReminders;

public class WidgetService extends RemoteViewsService {
    public static final String ACTION_BACK_DATE_REMINDERS =
            "ACTION_BACK_DATE_REMINDERS";

    public static final String ACTION_NEXT_DATE_REMINDERS =
            "ACTION_NEXT_DATE_REMINDERS";

    public static final String WIDGET_PROVIDER_CLASS =
            "WIDGET_PROVIDER_CLASS";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A widget whose intent carries no id gets INVALID_APPWIDGET_ID, which is passed on to the
        // factory unchanged.
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

        // The provider name must be present: a null value makes the first equals call throw
        // NullPointerException.
        String widgetProviderClass = intent.getStringExtra(WIDGET_PROVIDER_CLASS);

        if (widgetProviderClass.equals("TodayReminderWidgetProvider")) {
            return new WidgetFactoryReminders(this.getApplicationContext(), widgetId);
        }
        if (widgetProviderClass.equals("TodayMiniWidgetProvider")) {
            return new WidgetFactoryMiniReminders(this.getApplicationContext(), widgetId);
        }
        if (widgetProviderClass.equals("AllNotesWidgetProvider")) {
            return new WidgetFactoryAllNotes(this.getApplicationContext(), widgetId);
        }
        if (widgetProviderClass.equals("TasksWidgetProvider")) {
            // Unlike the other factories, this one gets neither the widget id nor the intent.
            return new TasksWidgetTomorrowFactory(this.getApplicationContext());
        }
        if (widgetProviderClass.equals("TasksRailProvider")) {
            // The style extra is passed through as read, so it is null when the widget did not set
            // it.
            return new TasksRailListFactory(
                    this.getApplicationContext(),
                    intent.getStringExtra("style"));
        }
        if (widgetProviderClass.equals("SingleNoteWidgetProvider")) {
            return new NoteWidgetListFactory(this.getApplicationContext(), widgetId, intent);
        }
        // Fallback for any unmatched provider name.
        return new WidgetFactoryAllNotes(this.getApplicationContext(), widgetId);
    }
}
