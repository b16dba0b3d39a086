/*
 * Supplies the rows of the today-reminders widget list. onDataSetChanged loads the notes whose
 * reminder falls within the day held in TodayReminderWidgetProvider.currentDate, or the current
 * time when that is 0, and sorts them by reminder time. getViewAt turns each note into a row whose
 * tap carries the note id back to the provider.
 */
package com.valrarix.notepad.widget.today;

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

public class WidgetFactoryReminders implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    private int appWidgetId;
    private List<MinimizedNote> notes;

    public WidgetFactoryReminders(Context context, int appWidgetId) {
        this.context = context;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void onCreate() {

    }


    /**
     * Short time style fixed to the locale current when the factory is created.
     */
    DateFormat formatTime = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());


    /**
     * Ascending by reminder millis, so a note at 08:30 comes before one at 09:00 on the same day.
     */
    private void sortNotes() {
        Collections.sort(notes, new Comparator<MinimizedNote>() {
            @Override
            public int compare(MinimizedNote note1, MinimizedNote note2) {
                return Long.compare(note1.getReminder(), note2.getReminder());
            }
        });
    }

    @Override
    public void onDataSetChanged() {

        NotesStorage notesStorage = NotesStorage.getInstance(context);
        if (TodayReminderWidgetProvider.currentDate == 0) {
            // The map's values go into a new list, so sorting reorders only that list and not the
            // storage's map.
            notes = new ArrayList<MinimizedNote>(notesStorage.findNotesWithinTheReminderDate(System.currentTimeMillis()).values());
        } else {
            notes = new ArrayList<MinimizedNote>(notesStorage.findNotesWithinTheReminderDate(TodayReminderWidgetProvider.currentDate).values());
        }
        sortNotes();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return (notes != null) ? notes.size() : 0;
    }

    @Override
    public RemoteViews getViewAt(int i) {
        // Returns null for an invalid position, before the first load, or for a null entry.
        if (i == AdapterView.INVALID_POSITION || notes == null || notes.get(i) == null) {
            return null;
        }
        RemoteViews rView = new RemoteViews(context.getPackageName(), R.layout.widget_item_today_reminders);

        MinimizedNote note = notes.get(i);

        // A missing or empty title hides the title view instead of leaving a blank line.
        if (note.getTitle() != null && !note.getTitle().isEmpty()) {
            rView.setViewVisibility(R.id.widget_item_title, View.VISIBLE);
            rView.setTextViewText(R.id.widget_item_title, note.getTitle());
        } else {
            rView.setViewVisibility(R.id.widget_item_title, View.GONE);
        }

        rView.setTextViewText(R.id.widget_item_body, note.getPreview());
        long time = note.getReminder();

        String timeStr = formatTime.format(time);

        rView.setTextViewText(R.id.widget_item_time, timeStr);

        // The fill-in intent holds only NOTE_ID; it is merged into the provider's template, which
        // supplies the action and target.
        Bundle extras = new Bundle();
        extras.putString(TodayReminderWidgetProvider.NOTE_ID, note.getId());
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        rView.setOnClickFillInIntent(R.id.widget_row_item, fillInIntent);

        return rView;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the item id.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
