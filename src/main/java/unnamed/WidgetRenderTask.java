/*
 * Runnable that re-renders one app widget off the caller's path. It stores the context, the widget
 * manager and the widget ID, and its selector picks which provider's static render method receives
 * them.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.valrarix.notepad.widget.nextUp.NextUpWidgetProvider;
import com.valrarix.notepad.widget.tasks.TasksRailProvider;
import com.valrarix.notepad.widget.tasks.TasksWidgetProvider;

public final class WidgetRenderTask implements Runnable {
    public WidgetRenderTask(Context context, AppWidgetManager appWidgetManager, int i, int i2) {
        this.selector = i2;
        this.context = context;
        this.manager = appWidgetManager;
        this.widgetId = i;
    }

    // chooses which widget provider renders
    public final int selector;

    public final Context context;

    public final AppWidgetManager manager;

    public final int widgetId;

    @Override
    public final void run() {
        int i = this.selector;
        int i2 = this.widgetId;
        Context context = this.context;
        // Selector 0 handles a NextUp options change and 1 renders the tasks rail. Any other value
        // renders the single tasks widget.
        switch (i) {
            case 0:
                AppWidgetManager manager = this.manager;
                NextUpWidgetProvider.renderOptionsChanged(context, manager, i2);
                break;
            case 1:
                AppWidgetManager manager2 = this.manager;
                TasksRailProvider.renderWidget(context, manager2, i2);
                break;
            default:
                TasksWidgetProvider.renderOne(context, this.manager, i2);
                break;
        }
    }
}
