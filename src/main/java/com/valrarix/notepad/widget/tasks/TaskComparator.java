/*
 * Selects one of five comparison routines by the integer kind set at construction, so one class
 * can serve as the Comparator for several sorts. Kinds 0 to 2 compare rail tasks, while 3 and
 * every other value compare widget rows.
 */
package com.valrarix.notepad.widget.tasks;

import java.util.Comparator;

/**
 * One of the task or row orderings of {@link TasksRailData} and
 * {@link TasksWidgetData}, chosen by {@code kind}.
 */
public final class TaskComparator implements Comparator {
    public final int kind;

    public TaskComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0:
                return TasksRailData.compareOverdue((TasksRailData.Task) first, (TasksRailData.Task) second);
            case 1:
                return TasksRailData.compareToday((TasksRailData.Task) first, (TasksRailData.Task) second);
            case 2:
                return TasksRailData.compareTomorrow((TasksRailData.Task) first, (TasksRailData.Task) second);
            case 3:
                return TasksWidgetData.compareOverdue((TasksWidgetData.Row) first, (TasksWidgetData.Row) second);
            // Both elements must be of the type this kind casts to, or compare throws
            // ClassCastException.
            default:
                return TasksWidgetData.compareToday((TasksWidgetData.Row) first, (TasksWidgetData.Row) second);
        }
    }
}
