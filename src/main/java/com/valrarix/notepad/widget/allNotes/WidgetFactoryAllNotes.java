/*
 * Feeds the all-notes widget list: onDataSetChanged loads the 100 most recently edited notes at
 * most and drops those in passcode-locked folders. getCount and getViewAt then render each kept
 * note as a row with title, preview, reminder time and colour bar. Each row attaches a fill-in
 * intent carrying the note id, which the provider's click template turns into an open-note
 * broadcast.
 */
package com.valrarix.notepad.widget.allNotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.valrarix.notepad.R;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.utils.Tools;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class WidgetFactoryAllNotes implements RemoteViewsService.RemoteViewsFactory {
    private Context context;
    private int appWidgetId;

    /**
     * Null until onDataSetChanged first runs; getCount reports 0 meanwhile.
     */
    private List<MinimizedNote> notes;
    /**
     * Short time style in the locale current when the factory is built, so reminders show a time
     * of day without a date.
     */
    DateFormat formatTime = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

    public WidgetFactoryAllNotes(Context context, int appWidgetId) {
        this.context = context;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        NotesStorage notesStorage = NotesStorage.getInstance(context);
        FolderManager folderManager = FolderManager.getInstance(context, Tools.getUserId());

        // Copied into a new ArrayList so the filtering loop below can remove entries through the
        // iterator.
        notes = new ArrayList<>(notesStorage.getLastEditedNotes(100));

        // Drop notes that live in locked folders
        Iterator<MinimizedNote> iterator = notes.iterator();
        while (iterator.hasNext()) {
            MinimizedNote note = iterator.next();

            String folderId = note.getFolderId();

            // Notes with no folder or in _main are always kept, as are notes whose folder cannot
            // be found; only a found folder with a passcode type other than NOT_LOCKED removes the
            // note.
            if (folderId != null && !folderId.equals("_main")) {
                Folder folder = folderManager.getFolder(folderId);
                if (folder != null && folder.getPasscodeType() != PasscodeType.NOT_LOCKED) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        if (notes != null) {
            return notes.size();
        }

        return 0;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Returns null for position -1 or for an empty or missing list rather than building a row.
        if (position == -1 || notes == null || notes.isEmpty() || notes.get(position) == null) {
            return null;
        }

        final RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_item_all_notes);

        MinimizedNote note = notes.get(position);

        if (note.getTitle() == null || note.getTitle().isEmpty()) {
            row.setViewVisibility(R.id.widget_item_title, View.GONE);
        } else {
            row.setViewVisibility(R.id.widget_item_title, View.VISIBLE);
            row.setTextViewText(R.id.widget_item_title, note.getTitle());
        }

        if (note.getPreview() == null || note.getPreview().isEmpty()) {
            row.setViewVisibility(R.id.widget_item_body, View.GONE);
        } else {
            row.setViewVisibility(R.id.widget_item_body, View.VISIBLE);
            row.setTextViewText(R.id.widget_item_body, note.getPreview());
        }

        // No reminder: hide the time view
        if (note.getReminder() == 0) {
            row.setViewVisibility(R.id.widget_item_time, View.GONE);
        } else {
            row.setViewVisibility(R.id.widget_item_time, View.VISIBLE);
            row.setTextViewText(R.id.widget_item_time, formatTime.format(note.getReminder()));
        }


        int color = note.getColor();
        Log.d("WidgetFactoryAllNotes", "color == 0 " + note.getColor());
        // Zero and -1 both fall back to the marker colour resource; as an ARGB int, -1 is
        // 0xFFFFFFFF (opaque white), so white notes also get the default bar.
        if (color == 0 || color == -1) {
            row.setInt(R.id.color_bar, "setBackgroundColor", context.getColor(R.color.widget_color_marker_bar));
        } else {
            row.setInt(R.id.color_bar, "setBackgroundColor", note.getColor());
        }


        // These extras are merged into the provider's PendingIntent template, so a tap broadcasts
        // OPEN_NOTE_FROM_TODAY_WIDGET with this note's id.
        Bundle extras = new Bundle();
        extras.putString(AllNotesWidgetProvider.NOTE_ID, note.getId());

        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        row.setOnClickFillInIntent(R.id.widget_row_item, fillInIntent);

        return row;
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
            public int compare(MinimizedNote lhs, MinimizedNote rhs) {
                // Ascending by reminder timestamp, so notes with reminder 0 sort before any with a
                // positive time.
                return Long.compare(lhs.getReminder(), rhs.getReminder());
            }
        });
    }
}
