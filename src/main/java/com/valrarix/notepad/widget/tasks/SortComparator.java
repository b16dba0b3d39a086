/*
 * Routes one Comparator object to one of six static comparison methods, chosen by the kind fixed
 * at construction. Kinds 0 to 2 compare TasksRailData.Task values, kinds 3 and 4 compare
 * TasksWidgetData.Row values by reminder, and any other kind falls back to compareRowsByReminder
 * on rows.
 */
package com.valrarix.notepad.widget.tasks;

import java.util.Comparator;

/** Comparators for the tasks widget's task and row lists, selected by kind. */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int comparison;
        int i = this.kind;
        // Elements must match the kind's type: passing a Row under kinds 0 to 2, or a Task under
        // any other kind, throws ClassCastException at the cast.
        switch (i) {
            case 0:
                comparison = TasksRailData.compareTasks((TasksRailData.Task) obj, (TasksRailData.Task) obj2);
                break;
            case 1:
                comparison = TasksRailData.compareTasksSecondary((TasksRailData.Task) obj, (TasksRailData.Task) obj2);
                break;
            case 2:
                comparison = TasksRailData.compareTasksTertiary((TasksRailData.Task) obj, (TasksRailData.Task) obj2);
                break;
            case 3:
                comparison = TasksWidgetData.compareByReminderDesc((TasksWidgetData.Row) obj, (TasksWidgetData.Row) obj2);
                break;
            case 4:
                comparison = TasksWidgetData.compareByReminderAsc((TasksWidgetData.Row) obj, (TasksWidgetData.Row) obj2);
                break;
            default:
                comparison = TasksWidgetData.compareRowsByReminder((TasksWidgetData.Row) obj, (TasksWidgetData.Row) obj2);
                break;
        }
        return comparison;
    }
}
