package com.valrarix.notepad.widget.tasks;

import android.database.Cursor;

import com.valrarix.notepad.core.noteManager.NotesStorage;

import java.util.ArrayList;

/** TasksRowReader — passes each cursor row to {@link TasksWidgetData} together with the caller's
 *  formatter, lock filter and shared items list; {@code mode} picks the overdue handler (0) or
 *  the today handler (any other value). */
public final class TasksRowReader implements NotesStorage.HomeRowReader {

    /**
     * Only 0 selects the overdue handler; every other mode value, including negatives, falls
     * through to the today handler.
     */
    private static final int MODE_OVERDUE = 0;

    private final int mode;
    private final TasksWidgetData.Formatter formatter;
    private final TasksWidgetData.LockFilter lockFilter;
    /**
     * Shared with the caller and appended to on each read, so the caller sees rows as they are
     * added; not copied.
     */
    private final ArrayList items;

    public TasksRowReader(TasksWidgetData.Formatter formatter,
                   TasksWidgetData.LockFilter lockFilter,
                   ArrayList items,
                   int mode) {
        this.mode = mode;
        this.formatter = formatter;
        this.lockFilter = lockFilter;
        this.items = items;
    }

    @Override
    public final void read(Cursor cursor) {
        switch (mode) {
            case MODE_OVERDUE:
                TasksWidgetData.addOverdueRow(formatter, lockFilter, items, cursor);
                break;
            default:
                TasksWidgetData.addTodayRow(formatter, lockFilter, items, cursor);
                break;
        }
    }
}
