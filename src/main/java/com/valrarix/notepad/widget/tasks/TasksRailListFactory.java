/*
 * Serves the rail's list rows from a prebuilt list. Each onDataSetChanged loads the task data,
 * builds a model for the current time, and renders every row in the style given at construction.
 * Count, rows and view types come from that list until the next refresh, and onDestroy empties it.
 */
package com.valrarix.notepad.widget.tasks;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the tasks rail's list before API 31 (WidgetService), the same items TasksRailViews.items
 * hands to the collection on API 31+, for the list style the rail put in the intent.
 */
public class TasksRailListFactory implements RemoteViewsService.RemoteViewsFactory {
    private final Context context;
    private final String style;
    private List<RemoteViews> items = new ArrayList<>();

    public TasksRailListFactory(Context context, String style) {
        this.context = context;
        this.style = style;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // The model takes the time of each refresh, so rows reflect the moment the list was last
        // rebuilt.
        TasksRailModel model = new TasksRailModel(context, TasksRailData.load(context), System.currentTimeMillis());
        // valueOf needs the exact name of a ListStyle constant: any other string throws
        // IllegalArgumentException, and null throws NullPointerException.
        items = new TasksRailViews(context, model).items(TasksRailViews.ListStyle.valueOf(style));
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
        Set<Integer> layouts = new HashSet<>();
        for (RemoteViews item : items) {
            layouts.add(item.getLayoutId());
        }
        // One view type per distinct row layout, and at least 1 for an empty list.
        return Math.max(1, layouts.size());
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
