/*
 * Adapts the storage row callback to one of three static row readers, chosen by the integer kind
 * fixed at construction. Each read call passes the cursor to that reader along with the stored
 * formatter, lock filter, input and output.
 */
package com.valrarix.notepad.widget.tasks;

import android.database.Cursor;

import com.valrarix.notepad.core.noteManager.NotesStorage;

import java.util.ArrayList;

/**
 * Hands a cursor to one of the row readers of {@link TasksRailData} or
 * {@link TasksWidgetData}, chosen by {@code kind}.
 */
public final class CursorRowReader implements NotesStorage.HomeRowReader {
    public final int kind;
    public final TasksWidgetData.Formatter formatter;
    public final TasksWidgetData.LockFilter filter;
    /**
     * The runtime types of input and output must match kind: String[] and ArrayList for 0 and 1,
     * int[] and long[] otherwise, or read throws ClassCastException.
     */
    public final Object input;
    public final Object output;

    public CursorRowReader(TasksWidgetData.Formatter formatter, TasksWidgetData.LockFilter filter,
                           Object input, Object output, int kind) {
        this.kind = kind;
        this.formatter = formatter;
        this.filter = filter;
        this.input = input;
        this.output = output;
    }

    @Override
    public final void read(Cursor cursor) {
        switch (kind) {
            case 0:
                TasksRailData.readOverdueRows(formatter, filter, (String[]) input, (ArrayList) output, cursor);
                return;
            case 1:
                TasksRailData.readTodayRows(formatter, filter, (String[]) input, (ArrayList) output, cursor);
                return;
            // Any kind other than 0 or 1, negatives included, ends up here.
            default:
                TasksWidgetData.countTomorrowRows(formatter, filter, (int[]) input, (long[]) output, cursor);
                return;
        }
    }
}
