/*
 * Renders the quick note home-screen widget and picks its layout from the size the launcher
 * reports. Every layout wires the voice and photo buttons to the note editor through
 * PendingIntents, and the larger ones also wire the input card to QuickNoteActivity. Layouts are
 * rebuilt on each update and whenever the widget's size options change.
 */
package com.valrarix.notepad.widget.quickNote;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.SizeF;
import android.view.Display;
import android.view.View;
import android.widget.RemoteViews;

import com.valrarix.notepad.EditNoteActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.widget.WidgetEntry;

import java.util.ArrayList;


public class QuickNoteWidgetProvider extends AppWidgetProvider {

    public static final String EXTRA_EDITOR_ACTION = "com.valrarix.notepad.widget.quickNote.EDITOR_ACTION";
    public static final String ACTION_VOICE = "voice";
    public static final String ACTION_PHOTO = "photo";

    /**
     * Width and height limits as fractions of the screen's short and long edges in dp; forSize
     * uses them.
     */
    private static final float TWO_COLUMNS = 0.51f;
    private static final float ONE_COLUMN = 0.26f;
    private static final float ONE_ROW = 0.187f;
    private static final int TWO_LINES_DP = 110;

    @Override
    public void onEnabled(Context context) {
        Tools.logEvent("quick_note_enabled");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
        for (int widgetId : widgetIds) {
            manager.updateAppWidget(widgetId, build(context, manager.getAppWidgetOptions(widgetId)));
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager, int widgetId,
                                           Bundle options) {
        manager.updateAppWidget(widgetId, build(context, options));
    }

    @Override
    public void onDisabled(Context context) {
        Tools.logEvent("quick_note_disabled");
    }

    private static RemoteViews build(Context context, Bundle options) {
        // Android 12 and later report every size the widget may be shown at. One layout is built
        // per distinct size, and the launcher picks among them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && options != null) {
            ArrayList<SizeF> sizes = options.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES);
            if (sizes != null && !sizes.isEmpty()) {
                ArrayMap<SizeF, RemoteViews> layouts = new ArrayMap<>();
                for (SizeF size : sizes) {
                    if (!layouts.containsKey(size)) {
                        layouts.put(size, forSize(context, size.getWidth(), size.getHeight()));
                    }
                }
                return new RemoteViews(layouts);
            }
        }
        // Older path: minimum width with maximum height. If either is missing, the full layout is
        // used.
        int width = options != null ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) : 0;
        int height = options != null ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) : 0;
        return width > 0 && height > 0 ? forSize(context, width, height) : full(context, false);
    }

    /**
     * Example: a 1080 x 2400 px screen at density 2.75 is about 392.7 by 872.7 dp. That gives
     * limits of 102.1 dp for one column, 200.3 dp for two, and 163.2 dp of height for vertical. A
     * 180 x 200 dp widget is two columns wide and vertical, so it gets the compact full layout.
     */
    private static RemoteViews forSize(Context context, float widthDp, float heightDp) {
        DisplayMetrics screen = new DisplayMetrics();
        context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY).getRealMetrics(screen);
        float density = context.getResources().getDisplayMetrics().density;
        float shortEdge = Math.min(screen.widthPixels, screen.heightPixels) / density;
        float longEdge = Math.max(screen.widthPixels, screen.heightPixels) / density;
        boolean vertical = heightDp > longEdge * ONE_ROW;
        if (widthDp <= shortEdge * ONE_COLUMN) {
            // Narrowest widths: a tall widget gets the stacked buttons, a short one only the icon.
            return vertical ? buttons(context, R.layout.quick_note_widget_column) : icon(context);
        }
        if (widthDp <= shortEdge * TWO_COLUMNS) {
            return vertical ? full(context, true) : buttons(context, R.layout.quick_note_widget_row);
        }
        // Wider than two columns: the full layout when at least TWO_LINES_DP tall, otherwise the
        // single-line layout.
        return heightDp >= TWO_LINES_DP ? full(context, false) : line(context);
    }

    /**
     * The whole card opens the text entry; no buttons are wired.
     */
    private static RemoteViews icon(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.quick_note_widget_icon);
        views.setOnClickPendingIntent(R.id.quick_note_widget_card, input(context));
        return views;
    }

    private static RemoteViews line(Context context) {
        RemoteViews views = buttons(context, R.layout.quick_note_widget_line);
        setInput(context, views);
        return views;
    }

    private static RemoteViews full(Context context, boolean compact) {
        RemoteViews views = buttons(context, R.layout.quick_note_widget);
        setInput(context, views);
        // Compact hides the pencil and uses less padding. Padding in dp becomes px: at density
        // 2.75 the card gets 28 px when compact and 39 px otherwise.
        views.setViewVisibility(R.id.quick_note_widget_pencil, compact ? View.GONE : View.VISIBLE);
        float density = context.getResources().getDisplayMetrics().density;
        int cardPadding = Math.round((compact ? 10 : 14) * density);
        views.setViewPadding(R.id.quick_note_widget_card, cardPadding, cardPadding, cardPadding, cardPadding);
        int fieldPadding = Math.round((compact ? 12 : 14) * density);
        views.setViewPadding(R.id.quick_note_widget_field, fieldPadding, 0, fieldPadding, 0);
        return views;
    }

    private static RemoteViews buttons(Context context, int layout) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        views.setOnClickPendingIntent(R.id.quick_note_widget_voice, editor(context, ACTION_VOICE));
        views.setOnClickPendingIntent(R.id.quick_note_widget_photo, editor(context, ACTION_PHOTO));
        return views;
    }

    /**
     * The card and the field both open the text entry.
     */
    private static void setInput(Context context, RemoteViews views) {
        PendingIntent pi = input(context);
        views.setOnClickPendingIntent(R.id.quick_note_widget_card, pi);
        views.setOnClickPendingIntent(R.id.quick_note_widget_field, pi);
    }

    private static PendingIntent input(Context context) {
        Intent intent = new Intent(context, QuickNoteActivity.class);
        // Each target gets its own data URI, which keeps the input, voice and photo PendingIntents
        // distinct. All three use request code 0, so without it FLAG_UPDATE_CURRENT would let one
        // replace another's extras.
        intent.setData(Uri.parse("quick-note-widget://input"));
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static PendingIntent editor(Context context, String action) {
        Intent intent = new Intent(context, EditNoteActivity.class);
        intent.setData(Uri.parse("quick-note-widget://" + action));
        intent.putExtra("REQUEST_FROM_WIDGET", 11172);
        intent.putExtra(EXTRA_EDITOR_ACTION, action);
        return PendingIntent.getActivity(context, 0, WidgetEntry.mark(intent),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
