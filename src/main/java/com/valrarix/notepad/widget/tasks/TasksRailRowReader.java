/*
 * Adapts TasksRailData's static row readers to the NotesStorage.HomeRowReader callback. Each read
 * call forwards the cursor, along with the formatter, lock filter, id array and result list
 * captured at construction, to readPrimaryTasks when mode is 0 or to readSecondaryTasks for every
 * other mode.
 */
package com.valrarix.notepad.widget.tasks;

import android.database.Cursor;

import com.valrarix.notepad.core.noteManager.NotesStorage;

import java.util.ArrayList;

/**
 * Cursor row reader that hands each row to {@link TasksRailData}, selected by mode.
 */
public final class TasksRailRowReader implements NotesStorage.HomeRowReader {

    public final int mode;
    public final TasksWidgetData.Formatter formatter;
    public final TasksWidgetData.LockFilter lockFilter;
    public final String[] ids;
    public final ArrayList results;

    public TasksRailRowReader(TasksWidgetData.Formatter formatter, TasksWidgetData.LockFilter lockFilter, String[] ids, ArrayList results, int mode) {
        this.mode = mode;
        this.formatter = formatter;
        this.lockFilter = lockFilter;
        this.ids = ids;
        this.results = results;
    }


    @Override
    public final void read(Cursor cursor) {
        // Mode is fixed at construction, so every row of one query goes through the same reader
        // and lands in the same results list.
        switch (this.mode) {
            case 0:
                TasksRailData.readPrimaryTasks(formatter, lockFilter, ids, results, cursor);
                return;
            default:
                TasksRailData.readSecondaryTasks(formatter, lockFilter, ids, results, cursor);
        }
    }
}
