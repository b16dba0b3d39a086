/*
 * Forwards each cursor row delivered through NotesStorage.HomeRowReader to one of
 * TasksWidgetData's row builders, chosen by the mode fixed at construction, together with the
 * formatter, lock filter and the rows list that the builders append to.
 */
package com.valrarix.notepad.widget.tasks;

import android.database.Cursor;

import com.valrarix.notepad.core.noteManager.NotesStorage;

import java.util.ArrayList;

/**
 * Row reader for the tasks widget's overdue, today and tomorrow lists, selected by mode.
 */
public final class TasksWidgetRowReader implements NotesStorage.HomeRowReader {

    public final int mode;
    public final TasksWidgetData.Formatter formatter;
    public final TasksWidgetData.LockFilter lockFilter;
    public final ArrayList rows;

    public TasksWidgetRowReader(TasksWidgetData.Formatter formatter, TasksWidgetData.LockFilter lockFilter, ArrayList rows, int mode) {
        this.mode = mode;
        this.formatter = formatter;
        this.lockFilter = lockFilter;
        this.rows = rows;
    }


    @Override
    public final void read(Cursor cursor) {
        // Mode 0 builds overdue rows and 1 builds today rows; any other value, not just 2, builds
        // tomorrow rows.
        switch (this.mode) {
            case 0:
                TasksWidgetData.addOverdueRow(formatter, lockFilter, rows, cursor);
                return;
            case 1:
                TasksWidgetData.addTodayRow(formatter, lockFilter, rows, cursor);
                return;
            default:
                TasksWidgetData.addTomorrowRow(formatter, lockFilter, rows, cursor);
        }
    }
}
