/*
 * Supplies the rows of the today reminders list. onDataSetChanged loads notes from NotesStorage
 * for the current time, copies them into a list and sorts it by reminder time, and getCount and
 * getViewAt then read that list. Each row shows an optional title, a preview and the short
 * reminder time, and carries the note id as a fill-in extra for the provider's click template. The
 * list changes only when the host calls onDataSetChanged, which notifyAppWidgetViewDataChanged
 * triggers.
 */
package com.valrarix.notepad.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.valrarix.notepad.R;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.MinimizedNote;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class WidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Null until the first onDataSetChanged; getCount and getViewAt treat null as an empty list.
     */
    private List<MinimizedNote> notes;

    private Context context;
    private int appWidgetId;

    /**
     * Locale short time style, for example a 15:45 reminder shows as "3:45 PM" in a US locale and
     * "15:45" in many others.
     */
    DateFormat formatTime = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

    public WidgetFactory(Context context, int appWidgetId){
        this.context = context;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void onCreate() {

    }

    /**
     * The storage query is repeated on every refresh with the time read at that moment, so the
     * result follows the current clock.
     */
    @Override
    public void onDataSetChanged() {
        NotesStorage notesStorage = NotesStorage.getInstance(context);
        long dateMillis = System.currentTimeMillis();
        Map<Long, com.valrarix.notepad.domain.MinimizedNote> notesMap = notesStorage.findNotesWithinTheReminderDate(dateMillis);
        // The map keys are dropped; the values keep the map's iteration order until they are
        // sorted.
        notes = new ArrayList<>(notesMap.values());
        sortNotes();
    }

    private void sortNotes(){
        Collections.sort(notes, new Comparator<com.valrarix.notepad.domain.MinimizedNote>() {
            @Override
            public int compare(com.valrarix.notepad.domain.MinimizedNote o1, com.valrarix.notepad.domain.MinimizedNote o2) {
                // Long.compare avoids the overflow a subtraction could hit, and Collections.sort
                // is stable, so reminders at 9:00, 8:30 and 9:00 become 8:30, 9:00, 9:00 with the
                // ties in their prior order.
                return Long.compare(o1.getReminder(), o2.getReminder());
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return notes == null ? 0 : notes.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Returning null makes the host show its loading view for that slot.
        if(position == AdapterView.INVALID_POSITION || notes == null || notes.get(position) == null)
            return null;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_item_today_reminders);
        com.valrarix.notepad.domain.MinimizedNote note = notes.get(position);

        // GONE collapses the title when it is null or empty, so the body moves up instead of
        // leaving a blank line.
        if(note.getTitle() != null && !note.getTitle().isEmpty()) {
            remoteViews.setViewVisibility(R.id.widget_item_title, View.VISIBLE);
            remoteViews.setTextViewText(R.id.widget_item_title, note.getTitle());
        }else{
            remoteViews.setViewVisibility(R.id.widget_item_title, View.GONE);
        }

        remoteViews.setTextViewText(R.id.widget_item_body, note.getPreview());

        remoteViews.setTextViewText(R.id.widget_item_time, formatTime.format(note.getReminder()));

        Bundle extras = new Bundle();
        // The key must equal the providers' NOTE_ID constant, which their onReceive reads back.
        extras.putString("NOTE_ID", note.getId());

        // Make it possible to distinguish the individual on-click
        // action of a given item
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        remoteViews.setOnClickFillInIntent(R.id.widget_row_item, fillInIntent);

        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null selects the host's default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the one item layout.
        return 1;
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
