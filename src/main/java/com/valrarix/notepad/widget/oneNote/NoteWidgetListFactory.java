/*
 * Serves a widget list's rows from a prebuilt list. Each onDataSetChanged loads the widget's
 * content, builds every row at once for the width and height carried in the intent, and replaces
 * the list. The count, the rows and the view types are then read from that list, and onDestroy
 * empties it.
 */
package com.valrarix.notepad.widget.oneNote;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the single-note widget's list before API 31 (WidgetService), the same items
 * NoteWidgetViews.listItems hands to the collection on API 31+, for the size in the intent.
 */
public class NoteWidgetListFactory implements RemoteViewsService.RemoteViewsFactory {
    private final Context context;
    private final int widgetId;
    private final Intent intent;
    private List<RemoteViews> items = new ArrayList<>();

    public NoteWidgetListFactory(Context context, int widgetId, Intent intent) {
        this.context = context;
        this.widgetId = widgetId;
        this.intent = intent;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        NoteWidgetContent content = SingleNoteWidgetProvider.content(context, widgetId);
        // Missing width or height extras read as 0, and the whole list is swapped, never updated
        // in place.
        items = new NoteWidgetViews(context, widgetId, content)
                .listItems(intent.getFloatExtra("width", 0f), intent.getFloatExtra("height", 0f));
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
        // One view type per distinct row layout, and at least 1, so an empty list still reports a
        // usable count.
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
