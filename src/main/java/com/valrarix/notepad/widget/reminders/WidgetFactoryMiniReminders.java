/*
 * Supplies the rows of a home-screen collection widget that lists the notes NotesStorage returns
 * for the current time. onDataSetChanged rebuilds the list and sorts it by reminder time, earliest
 * first. getCount and getViewAt read that list. Each row shows an optional title, a preview and
 * the reminder's short local time. Each row also carries the note id in a click fill-in intent.
 */
package com.valrarix.notepad.widget.reminders;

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

public class WidgetFactoryMiniReminders implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Null until the first onDataSetChanged, so getCount reports 0 and getViewAt returns null
     * before then.
     */
    private List<MinimizedNote> notes;
    private Context context;
    private int appWidgetId;

    /**
     * Built once per factory, so the short time style follows the default locale at creation, not
     * later changes.
     */
    DateFormat formatTime = DateFormat.getTimeInstance(DateFormat.SHORT,
            Locale.getDefault());

    public WidgetFactoryMiniReminders(Context context, int appWidgetId) {
        this.context = context;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        NotesStorage notesStorage = NotesStorage.getInstance(context);
        // Copies the returned map's values into a new ArrayList so sortNotes can reorder them; the
        // map's own order is discarded.
        notes = new ArrayList<>(notesStorage.findNotesWithinTheReminderDate(System.currentTimeMillis()).values());
        sortNotes();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return notes != null ? notes.size() : 0;
    }


    @Override
    public RemoteViews getViewAt(int position) {
        if (position == AdapterView.INVALID_POSITION || notes == null || notes.get(position) == null)
            return null;

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_item_today_mini_row);
        MinimizedNote note = notes.get(position);

        // A null or empty title hides the title view instead of leaving a blank line above the
        // body.
        if (note.getTitle() == null || note.getTitle().isEmpty()) {
            views.setViewVisibility(R.id.widget_item_title, View.GONE);
        }else {
            views.setViewVisibility(R.id.widget_item_title, View.VISIBLE);
            views.setTextViewText(R.id.widget_item_title, note.getTitle());
        }

        views.setTextViewText(R.id.widget_item_body, note.getPreview());
        // Only the time is shown, not the date, so two reminders on different days with the same
        // time look alike.
        views.setTextViewText(R.id.widget_item_time, formatTime.format(note.getReminder()));

        Bundle extras = new Bundle();
        extras.putString("NOTE_ID", note.getId());
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        // The host merges this intent into the collection's pending-intent template, so a tap
        // delivers NOTE_ID for this row.
        views.setOnClickFillInIntent(R.id.widget_row_item, fillInIntent);

        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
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

    private void sortNotes() {
        Collections.sort(notes, new Comparator<MinimizedNote>() {
            @Override
            public int compare(MinimizedNote note, MinimizedNote t1) {
                // Long.compare sorts ascending by reminder and avoids the overflow that
                // subtracting two long timestamps could cause.
                return Long.compare(note.getReminder(), t1.getReminder());
            }
        });
    }
}
