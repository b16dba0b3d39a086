/*
 * Serves the tomorrow list's rows from a prebuilt list, which each onDataSetChanged rebuilds from
 * freshly loaded task data. Count and rows are read from that list until the next refresh, and
 * onDestroy empties it.
 */
package com.valrarix.notepad.widget.tasks;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the tasks widget's tomorrow list before API 31 (WidgetService), the same items
 * TasksWidgetViews.tomorrowListItems hands to the collection on API 31+.
 */
public class TasksWidgetTomorrowFactory implements RemoteViewsService.RemoteViewsFactory {
    private final Context context;
    private List<RemoteViews> items = new ArrayList<>();

    public TasksWidgetTomorrowFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        items = TasksWidgetViews.tomorrowListItems(context, TasksWidgetData.load(context));
    }

    @Override
    public void onDestroy() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        return items.get(position);
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // A fixed count taken from TasksWidgetViews, not from the rows currently built, so it
        // holds even for an empty list.
        return TasksWidgetViews.TOMORROW_LIST_LAYOUTS;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
