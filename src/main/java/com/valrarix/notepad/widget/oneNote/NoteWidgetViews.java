/*
 * Turns one note's prepared content into home-screen widget views, choosing a card, tile or line
 * layout from the Look that NoteWidgetSetter computes for a given width and height. build is the
 * entry point: on API 31 and later it maps each distinct reported size to its own views, and
 * otherwise it builds a portrait view plus an optional landscape view from the min and max size
 * options. Every layout first paints the sheet (tinted shapes, key button, picture), then fills in
 * its text, reminder, chips and rows. Click targets use pending intents whose data URIs are unique
 * per widget. The light and dark ink flags, worked out once in the constructor, pick colours and
 * drawables throughout. A scrolling list gets its rows inline on API 31 and later, or through
 * WidgetService on older systems; listItems produces the same list rows for a given size.
 */
package com.valrarix.notepad.widget.oneNote;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.valrarix.notepad.EditNoteActivity;
import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.noteManager.ChecklistDigest;
import com.valrarix.notepad.widget.WidgetEntry;
import com.valrarix.notepad.widget.WidgetService;

import java.util.ArrayList;
import java.util.List;


/**
 * Builds the single-note widget's RemoteViews for each size and note state.
 */
final class NoteWidgetViews {

    static final int LIST_LAYOUTS = 4;

    /** Height of the line layout's sheet, in dp. */
    private static final float LINE_SHEET = 72;

    /** Most checklist rows one list hands out; the rest are behind a "more" row. */
    private static final int ROW_LIMIT = 60;

    /** The cells a table row can show. */
    private static final int[] CELLS = {R.id.note_widget_cell_1, R.id.note_widget_cell_2, R.id.note_widget_cell_3, R.id.note_widget_cell_4};

    /**
     * Separator used to join a checklist name and its count, two chip names, a meta line and a
     * chip, or the cells of a table block in firstLine.
     */
    private static final String SEP = " \u00b7 ";
    private final Context context;
    private final NoteWidgetSetter setter;
    private final DisplayMetrics metrics;
    /**
     * Read once here; pad mirrors start and end padding with it, and the paper bitmaps receive it
     * when they are drawn.
     */
    private final boolean rtl;
    private final int widgetId;
    /**
     * light and dark are both true only when the note draws its own background, and they split on
     * lightInk. When both are false, ink and inkIcon leave the layout's own colours in place, and
     * the drawable choices fall back to the plain variants.
     */
    private final boolean light;
    private final boolean dark;
    private final NoteWidgetContent content;

    public NoteWidgetViews(Context context, int widgetId, NoteWidgetContent content) {
        this.context = context;
        this.widgetId = widgetId;
        this.content = content;
        // The setter shares this content and turns each width and height into a Look that
        // describes what to show.
        setter = new NoteWidgetSetter(context, content);
        metrics = context.getResources().getDisplayMetrics();
        rtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        light = content.ownBackground() && content.lightInk;
        dark = content.ownBackground() && !content.lightInk;
    }

    // -- The body's answer, by state --

    private PendingIntent activity(Intent intent) {
        // The widget id is the request code. PendingIntent matching ignores extras but compares
        // action and data, so the distinct URIs from uri() keep separate targets apart, while
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
        return PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The whole widget's tap target. A locked note opens the main screen with a locked hint, a
     * normal note opens the editor, and any other state (empty, gone) opens the note chooser.
     */
    private PendingIntent body() {
        switch (content.state) {
            case LOCKED:
                return activity(openLocked());
            case NOTE:
                return activity(openNote());
            default:
                return choose();
        }
    }

    // -- The layouts --

    private RemoteViews card(NoteWidgetSetter.Look look) {
        RemoteViews views = root(R.layout.note_widget, R.layout.note_widget_ink, R.layout.note_widget_state);
        sheet(views, look);
        views.setOnClickPendingIntent(android.R.id.background, body());

        // The page shows only when the look is neither a poster nor a photo. A photo look
        // therefore leaves just the picture, and page() and the list stay hidden.
        views.setViewVisibility(R.id.note_widget_poster, look.poster ? View.VISIBLE : View.GONE);
        boolean page = !look.poster && look.photo == null;
        views.setViewVisibility(R.id.note_widget_page, page ? View.VISIBLE : View.GONE);

        // Clearing first leaves the rows that page() appends below as the container's only
        // children.
        views.removeAllViews(R.id.note_widget_rows);
        // The scrolling list is visible only for page looks that scroll. page() then calls list()
        // to set its adapter and template.
        views.setViewVisibility(R.id.note_widget_list, page && look.scrolls ? View.VISIBLE : View.GONE);

        if (look.poster) poster(views, look);
        if (page) page(views, look);

        // Only the photo-only case gets a spoken description: the title, or a generic photo-note
        // label. Poster and page looks get null.
        views.setContentDescription(android.R.id.background,
                !look.poster && !page ? photoDescription() : null);
        return views;
    }

    /**
     * Square layout. For empty, gone and locked notes it shows a state icon whose label becomes
     * the spoken description. For a normal note it shows either a poster title and text or only
     * the picture.
     */
    private RemoteViews tile(NoteWidgetSetter.Look look) {
        RemoteViews views = root(R.layout.note_widget_tile, R.layout.note_widget_tile_ink, R.layout.note_widget_tile_state);
        sheet(views, look);
        views.setOnClickPendingIntent(android.R.id.background, body());

        int icon;
        int label;
        switch (content.state) {
            case EMPTY:
                icon = R.drawable.note_widget_ic_plus;
                label = R.string.note_widget_choose;
                break;
            case GONE:
                icon = R.drawable.note_widget_ic_bin;
                label = R.string.next_up_deleted;
                break;
            case LOCKED:
                icon = R.drawable.note_widget_ic_lock;
                label = R.string.next_up_locked;
                break;
            default:
                // Zero marks the normal-note case. The icon view is then hidden and the
                // description comes from the photo rule instead.
                icon = 0;
                label = 0;
        }
        views.setViewVisibility(R.id.note_widget_state_icon, icon != 0 ? View.VISIBLE : View.GONE);
        if (icon != 0) {
            views.setImageViewResource(R.id.note_widget_state_icon, icon);
            views.setContentDescription(android.R.id.background, context.getString(label));
        } else {
            views.setContentDescription(android.R.id.background, look.poster ? null : photoDescription());
        }

        views.setViewVisibility(R.id.note_widget_poster_title, look.poster ? View.VISIBLE : View.GONE);
        boolean stat = look.posterText.length() > 0;
        views.setViewVisibility(R.id.note_widget_poster_text, stat ? View.VISIBLE : View.GONE);
        if (look.poster) {
            // The poster title gets its size and line cap through text(). The poster text only has
            // its content set, so it keeps the layout's size.
            text(views, R.id.note_widget_poster_title, look.posterTitle, look.posterTitleSize, look.posterTitleLines);
            views.setTextViewText(R.id.note_widget_poster_text, look.posterText);
            ink(views, R.id.note_widget_poster_title, R.color.note_widget_light_text, R.color.note_widget_dark_text);
            ink(views, R.id.note_widget_poster_text, R.color.note_widget_light_muted, R.color.note_widget_dark_muted);
        }
        return views;
    }

    /**
     * One-row strip. It shows the first checklist item with its checkbox when items remain open,
     * otherwise a title with one meta line, all on a fixed 72dp sheet.
     */
    private RemoteViews line(NoteWidgetSetter.Look look) {
        RemoteViews views = root(R.layout.note_widget_line, R.layout.note_widget_line_ink, R.layout.note_widget_line_state);

        // Centres the 72dp sheet vertically. For a height of 100dp, vertical is (100 − 72) / 2 =
        // 14dp top and bottom. Heights of 72dp or less give 0.
        float vertical = Math.max(0, look.height - LINE_SHEET) / 2;
        pad(views, android.R.id.background, 0, vertical, 0, vertical);
        fill(views, R.id.note_widget_sheet_full);
        key(views);
        // The paper is drawn 50dp narrower than the widget and as tall as the padded area: 100 −
        // 28 = 72 in the example above. A null look means only a background image, never the
        // photo, can appear here.
        picture(views, NoteWidgetPaper.Shape.LINE, look.width - 50, look.height - vertical * 2, null);
        views.setOnClickPendingIntent(android.R.id.background, body());

        // An item is used only while content.left is above zero, and it is always the first entry
        // of content.items.
        NoteWidgetContent.Item item = content.left > 0 ? content.items.get(0) : null;
        views.setViewVisibility(R.id.note_widget_check, item != null ? View.VISIBLE : View.GONE);
        // The checkbox and the plain line-start mark replace each other.
        views.setViewVisibility(R.id.note_widget_line_start, item != null ? View.GONE : View.VISIBLE);
        if (item != null) check(views, item, false);

        String name = content.title.length() > 0 ? content.title.toString()
                : context.getString(R.string.note_widget_checklist);

        CharSequence title;
        CharSequence meta = "";
        boolean reminder = false;
        switch (content.state) {
            case LOCKED:
                title = context.getString(R.string.next_up_locked);
                meta = context.getString(R.string.note_widget_locked_hint);
                break;
            case GONE:
                title = context.getString(R.string.next_up_deleted);
                meta = context.getString(R.string.note_widget_change);
                break;
            case EMPTY:
                title = context.getString(R.string.note_widget_choose);
                break;
            default:
                if (item != null) {
                    // Newlines become spaces, so a multi-line item reads as one line.
                    title = content.styled(ChecklistDigest.shownText(item.text).replace('\n', ' '));
                    // Below 230dp the meta is the count alone; wider strips show the name, SEP,
                    // then the count.
                    meta = look.width < 230 ? content.count(context)
                            : new StringBuilder().append(name).append(SEP).append(content.count(context)).toString();
                } else if (content.checklist && content.total > 0) {
                    title = content.styled(name);
                    meta = content.count(context);
                } else {
                    CharSequence first = firstLine(0);
                    title = content.title.length() > 0 ? content.title : first;
                    // Without a title the first line is the title, so the second line goes under it.
                    if (content.title.length() <= 0) first = firstLine(1);
                    // A reminder takes the meta slot; it is drawn by reminder() further down.
                    reminder = !content.reminder.isEmpty();
                    // With no reminder and no further text line, the first chip's text fills in.
                    if (!reminder && first.length() == 0 && !content.chips.isEmpty()) first = content.chips.get(0).text;
                    if (title.length() == 0) {
                        // An attachment note shows the attachment's name.
                        title = content.chips.isEmpty() && content.photo == null
                                ? context.getString(R.string.v2_home_empty_note) : first;
                        if (title != first) meta = first;
                    } else {
                        meta = first;
                    }
                }
        }

        // The title is 15sp under 230dp and 16sp otherwise. It may use two lines only when nothing
        // goes under it.
        text(views, R.id.note_widget_title, title, look.width < 230 ? 15 : 16,
                meta.length() != 0 || reminder ? 1 : 2);
        ink(views, R.id.note_widget_title, R.color.note_widget_light_text, R.color.note_widget_dark_text);

        // The meta line needs at least 46dp of widget height.
        boolean showMeta = look.height >= 46;
        // The reminder path returns early because reminder() manages both meta views itself. It
        // hides both views when the strip is too short.
        if (reminder) {
            reminder(views, R.id.note_widget_meta, R.id.note_widget_meta_late, 0, content.reminder);
            if (!showMeta) {
                views.setViewVisibility(R.id.note_widget_meta, View.GONE);
                views.setViewVisibility(R.id.note_widget_meta_late, View.GONE);
            }
            return views;
        }
        // Without a reminder the late view stays hidden, and the meta view shows only when there
        // is room and text.
        views.setViewVisibility(R.id.note_widget_meta_late, View.GONE);
        views.setViewVisibility(R.id.note_widget_meta, showMeta && meta.length() > 0 ? View.VISIBLE : View.GONE);
        views.setTextViewText(R.id.note_widget_meta, meta);
        ink(views, R.id.note_widget_meta, R.color.note_widget_light_muted, R.color.note_widget_dark_muted);
        return views;
    }

    /**
     * Fills the poster block: title, optional text, a lock or bin badge, an optional reminder line
     * and chips. Only the first two chips have views.
     */
    private void poster(RemoteViews views, NoteWidgetSetter.Look look) {
        // Start padding comes from the look; the other sides are fixed at 14, 16 and 14dp.
        pad(views, R.id.note_widget_poster, look.posterStart, 14, 16, 14);
        text(views, R.id.note_widget_poster_title, look.posterTitle, look.posterTitleSize, look.posterTitleLines);
        boolean stat = look.posterText.length() > 0;
        views.setViewVisibility(R.id.note_widget_poster_text, stat ? View.VISIBLE : View.GONE);
        if (stat) text(views, R.id.note_widget_poster_text, look.posterText, look.posterTextSize, look.posterTextLines);
        ink(views, R.id.note_widget_poster_title, R.color.note_widget_light_text, R.color.note_widget_dark_text);
        ink(views, R.id.note_widget_poster_text, R.color.note_widget_light_body, R.color.note_widget_dark_body);

        // A badge appears only for locked or deleted notes; every other state gets 0 and the icon
        // is hidden.
        int badge = content.state == NoteWidgetContent.State.LOCKED ? R.drawable.note_widget_ic_lock
                : content.state == NoteWidgetContent.State.GONE ? R.drawable.note_widget_ic_bin : 0;
        views.setViewVisibility(R.id.note_widget_state_icon, badge != 0 ? View.VISIBLE : View.GONE);
        if (badge != 0) views.setImageViewResource(R.id.note_widget_state_icon, badge);

        views.setViewVisibility(R.id.note_widget_poster_meta_line, look.posterReminder ? View.VISIBLE : View.GONE);
        if (look.posterReminder) {
            reminder(views, R.id.note_widget_poster_meta, R.id.note_widget_poster_meta_late,
                    R.id.note_widget_poster_meta_icon, content.reminder);
        }

        views.setViewVisibility(R.id.note_widget_chips, look.chips ? View.VISIBLE : View.GONE);
        if (look.chips) {
            // Under 250dp only one chip is counted. The strip is split as ((width − 32 − (count −
            // 1) × 8) / count) − 44. For 300dp and two chips that gives (300 − 32 − 8) / 2 − 44 =
            // 86dp of text per chip. For 200dp and one chip it gives 124dp.
            int count = look.width < 250 ? 1 : content.chips.size();
            float width = ((look.width - 32 - (count - 1) * 8) / count) - 44;
            chip(views, 0, count, width, R.id.note_widget_chip_1, R.id.note_widget_chip_1_icon, R.id.note_widget_chip_1_text);
            chip(views, 1, count, width, R.id.note_widget_chip_2, R.id.note_widget_chip_2_icon, R.id.note_widget_chip_2_text);
        }
    }

    /**
     * The card body. It holds a header with either a lead or a title, an optional meta line and
     * progress bar, then the body text, inline rows or a scrolling list, each placed below the
     * header.
     */
    private void page(RemoteViews views, NoteWidgetSetter.Look look) {
        // A non-empty lead replaces the title and is drawn at the body text size, capped at three
        // lines.
        boolean lead = look.lead.length() > 0;
        views.setViewVisibility(R.id.note_widget_lead, lead ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.note_widget_title, lead ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.note_widget_meta_line, look.meta ? View.VISIBLE : View.GONE);

        if (lead) {
            text(views, R.id.note_widget_lead, look.lead, look.textSize, 3);
        } else {
            text(views, R.id.note_widget_title, look.title, look.titleSize, look.titleLines);
        }
        // A lone one-line title sits lower in the header.
        boolean short_ = !lead && !look.meta && look.titleLines == 1;
        // Header top padding: look.leadTop with a lead, 15dp for a lone one-line title, and 11dp
        // otherwise.
        pad(views, R.id.note_widget_header, 16, lead ? look.leadTop : short_ ? 15 : 11, 0, 0);
        ink(views, R.id.note_widget_title, R.color.note_widget_light_text, R.color.note_widget_dark_text);
        ink(views, R.id.note_widget_lead, R.color.note_widget_light_text, R.color.note_widget_dark_text);

        if (look.meta) meta(views);

        // The bar counts done items out of total. With a total of 5 and 2 left, it shows 3 of 5. A
        // note with no items never shows it.
        boolean bar = look.progress && content.total > 0;
        views.setViewVisibility(R.id.note_widget_progress, bar ? View.VISIBLE : View.GONE);
        if (bar) {
            views.setProgressBar(R.id.note_widget_progress, content.total, content.total - content.left, false);
            // The tint goes through setColorStateList, which RemoteViews offers only from API 31.
            if (android.os.Build.VERSION.SDK_INT >= 31) progressTint(views);
        }

        // Gap under the header: 2dp after a lead and 4dp after a title. Text, rows and list all
        // use it.
        float below = lead ? 2 : 4;
        boolean stat = look.text.length() > 0;
        views.setViewVisibility(R.id.note_widget_text, stat ? View.VISIBLE : View.GONE);
        if (stat) {
            pad(views, R.id.note_widget_text, 16, below, 16, 0);
            views.setTextViewText(R.id.note_widget_text, look.text);
            views.setTextViewTextSize(R.id.note_widget_text, TypedValue.COMPLEX_UNIT_SP, look.textSize);
            ink(views, R.id.note_widget_text, R.color.note_widget_light_text, R.color.note_widget_dark_text);
        }

        // Inline rows appear only when there is no body text and no scrolling list. items(look,
        // false) gives them direct pending intents rather than fill-ins.
        boolean rows = !stat && !look.scrolls;
        views.setViewVisibility(R.id.note_widget_rows, rows ? View.VISIBLE : View.GONE);
        if (rows) {
            pad(views, R.id.note_widget_rows, 0, below, 0, 0);
            for (RemoteViews row : items(look, false)) views.addView(R.id.note_widget_rows, row);
        }

        if (look.scrolls) {
            // The list also gets 10dp of bottom padding.
            pad(views, R.id.note_widget_list, 0, below, 0, 10);
            list(views, look);
        }
    }

    /** Tints the key and makes it open the note chooser. */
    private void key(RemoteViews views) {
        // The key's disc takes the same level and tint as the sheet.
        fill(views, R.id.note_widget_key_disc);
        // colorLevel is passed as the glyph's image level, so the drawable's levels decide which
        // variant shows.
        views.setInt(R.id.note_widget_key_glyph, "setImageLevel", content.colorLevel);
        views.setInt(R.id.note_widget_key_glyph, "setColorFilter", !content.ownBackground() ? 0
                : context.getColor(content.lightInk ? R.color.note_widget_light_text : R.color.note_widget_dark_text));
        // The key always opens the chooser, whatever body() does for the rest of the widget.
        views.setOnClickPendingIntent(R.id.note_widget_key, choose());
    }

    /**
     * Passes colorLevel as the image level. It applies the note's solid colour as a filter only
     * when the note has its own background, and 0 otherwise.
     */
    private void fill(RemoteViews views, int id) {
        views.setInt(id, "setImageLevel", content.colorLevel);
        views.setInt(id, "setColorFilter", content.ownBackground() ? content.solid : 0);
    }

    /**
     * Tints the three sheet pieces, sets up the key and draws the picture at the full look size.
     * Passing the look is what allows a photo here.
     */
    private void sheet(RemoteViews views, NoteWidgetSetter.Look look) {
        fill(views, R.id.note_widget_sheet_top);
        fill(views, R.id.note_widget_sheet_corner);
        fill(views, R.id.note_widget_sheet_bottom);
        key(views);
        picture(views,
                look.frame == NoteWidgetSetter.Frame.TILE ? NoteWidgetPaper.Shape.TILE : NoteWidgetPaper.Shape.CARD,
                look.width, look.height, look);
    }

    /** Shows the note's photo, or else its background image, if it has one. */
    private void picture(RemoteViews views, NoteWidgetPaper.Shape shape, float width, float height,
                         NoteWidgetSetter.Look look) {
        Bitmap bitmap = null;
        // A photo needs both a photo in the look and one in the content. Otherwise a non-zero
        // background image resource is drawn, tiled or not, over the solid colour. With neither,
        // the picture view is hidden.
        if (look != null && look.photo != null && content.photo != null) {
            bitmap = NoteWidgetPaper.photo(context, content.photo, shape, width, height, look.photo, rtl);
        } else if (content.backgroundImage != 0) {
            bitmap = NoteWidgetPaper.background(context, content.backgroundImage, content.backgroundTiled,
                    content.solid, shape, width, height, rtl);
        }
        views.setViewVisibility(R.id.note_widget_picture, bitmap != null ? View.VISIBLE : View.GONE);
        if (bitmap != null) views.setImageViewBitmap(R.id.note_widget_picture, bitmap);
    }

    // -- Rows, chips, time --

    private void meta(RemoteViews views) {
        String base = content.meta(context);
        if (!content.reminder.isEmpty()) {
            reminder(views, R.id.note_widget_meta, R.id.note_widget_meta_late, R.id.note_widget_meta_icon,
                    !content.checklist && !content.chips.isEmpty() ? new StringBuilder().append(base).append(SEP).append(content.chips.get(0).text).toString() : base);
            return;
        }

        views.setViewVisibility(R.id.note_widget_meta_late, View.GONE);
        views.setViewVisibility(R.id.note_widget_meta, View.VISIBLE);
        ink(views, R.id.note_widget_meta, R.color.note_widget_light_muted, R.color.note_widget_dark_muted);
        boolean chip = !content.checklist && !content.chips.isEmpty();
        views.setViewVisibility(R.id.note_widget_meta_icon, chip ? View.VISIBLE : View.GONE);
        CharSequence text = base;
        if (chip) {
            views.setImageViewResource(R.id.note_widget_meta_icon, icon(content.chips.get(0).kind));
            inkIcon(views, R.id.note_widget_meta_icon, R.color.note_widget_light_muted, R.color.note_widget_dark_muted);
            text = content.chips.size() > 1 ? content.chips.get(0).text + SEP + content.chips.get(1).text
                    : content.chips.get(0).text;
        }
        views.setTextViewText(R.id.note_widget_meta, text);
    }

    /**
     * Checklist looks yield at most ROW_LIMIT item rows, plus a more row when there are extra
     * items: 75 items give 60 rows and a more row, 61 in all. Other looks give one table or text
     * row per block, plus a more row when the text was truncated. list decides between fill-in and
     * direct intents.
     */
    private List<RemoteViews> items(NoteWidgetSetter.Look look, boolean list) {
        List<RemoteViews> rows = new ArrayList<>();
        if (look.items) {
            for (NoteWidgetContent.Item item : content.items) {
                if (rows.size() >= ROW_LIMIT) {
                    break;
                }
                rows.add(checkRow(item, list));
            }
            if (content.items.size() > ROW_LIMIT) rows.add(moreRow());
            return rows;
        }
        for (NoteWidgetText.Block block : look.rows) {
            rows.add(block.cells != null ? tableRow(block, look, list) : textRow(block, look, list));
        }
        if (content.text.truncated) rows.add(moreRow());
        return rows;
    }

    private RemoteViews checkRow(NoteWidgetContent.Item item, boolean list) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.note_widget_check_row);
        String text = ChecklistDigest.shownText(item.text).replace('\n', ' ');
        // Done and open items use separate views, so the done view can carry the muted colour and
        // the strikethrough.
        row.setViewVisibility(R.id.note_widget_row_text, item.checked ? View.GONE : View.VISIBLE);
        row.setViewVisibility(R.id.note_widget_row_text_done, item.checked ? View.VISIBLE : View.GONE);
        if (item.checked) row.setTextViewText(R.id.note_widget_row_text_done, struck(content.styled(text), text.length()));
        else row.setTextViewText(R.id.note_widget_row_text, content.styled(text));
        ink(row, R.id.note_widget_row_text, R.color.note_widget_light_text, R.color.note_widget_dark_text);
        ink(row, R.id.note_widget_row_text_done, R.color.note_widget_light_muted, R.color.note_widget_dark_muted);
        check(row, item, list);

        // Inside the list, a tap sends the OPEN fill-in, which is merged into the list's template.
        // Inline rows instead reuse the widget's body intent.
        if (list) row.setOnClickFillInIntent(R.id.note_widget_row, openFillIn());
        else row.setOnClickPendingIntent(R.id.note_widget_row, body());
        return row;
    }

    /**
     * Sets the checkbox description from the item's shown text. On API 31 and later it uses a real
     * compound button with a checked-change response. Earlier systems swap on and off background
     * drawables and use a plain click.
     */
    private void check(RemoteViews row, NoteWidgetContent.Item item, boolean list) {
        String text = ChecklistDigest.shownText(item.text);
        row.setContentDescription(R.id.note_widget_check, context.getString(
                item.checked ? R.string.note_widget_mark_open : R.string.tasks_widget_mark_done, text));

        if (android.os.Build.VERSION.SDK_INT >= 31) {
            row.setInt(R.id.note_widget_check, "setBackgroundResource", light ? R.drawable.note_widget_check_light
                    : dark ? R.drawable.note_widget_check_dark : R.drawable.note_widget_check);
            row.setCompoundButtonChecked(R.id.note_widget_check, item.checked);
            row.setOnCheckedChangeResponse(R.id.note_widget_check, list
                    ? RemoteViews.RemoteResponse.fromFillInIntent(tickExtras(new Intent("com.valrarix.notepad.widget.oneNote.TICK"), item))
                    : RemoteViews.RemoteResponse.fromPendingIntent(tick(item)));
            return;
        }

        int off = light ? R.drawable.note_widget_check_off_light : dark ? R.drawable.note_widget_check_off_dark : R.drawable.note_widget_check_off;
        int on = light ? R.drawable.note_widget_check_on_light : dark ? R.drawable.note_widget_check_on_dark : R.drawable.note_widget_check_on;
        row.setInt(R.id.note_widget_check, "setBackgroundResource", item.checked ? on : off);
        if (list) row.setOnClickFillInIntent(R.id.note_widget_check, tickExtras(new Intent("com.valrarix.notepad.widget.oneNote.TICK"), item));
        else row.setOnClickPendingIntent(R.id.note_widget_check, tick(item));
    }

    /**
     * Shows at most two cells under 250dp and up to four otherwise. A 300dp widget with a
     * five-cell block shows four. Even block.row values get the shaded fill and odd ones none,
     * which gives rows 0, 2, 4 a stripe.
     */
    private RemoteViews tableRow(NoteWidgetText.Block block, NoteWidgetSetter.Look look, boolean list) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.note_widget_table_row);
        List<CharSequence> cells = block.cells;
        // Narrow widgets show only the first two cells.
        int most = look.width < 250 ? 2 : CELLS.length;
        for (int index = 0; index < CELLS.length; index++) {
            boolean filled = cells != null && index < most && index < cells.size();
            row.setViewVisibility(CELLS[index], filled ? View.VISIBLE : View.GONE);
            if (filled) {
                row.setTextViewText(CELLS[index], content.styled(cells.get(index)));
                ink(row, CELLS[index], R.color.note_widget_light_text, R.color.note_widget_dark_text);
            }
        }
        int fill = light ? R.drawable.note_widget_table_row_light : dark ? R.drawable.note_widget_table_row_dark
                : R.drawable.note_widget_table_row;
        row.setInt(R.id.note_widget_row, "setBackgroundResource", block.row % 2 == 0 ? fill : 0);
        // Only inside a list does a table row respond to taps.
        if (list) row.setOnClickFillInIntent(R.id.note_widget_row, openFillIn());
        return row;
    }

    private RemoteViews textRow(NoteWidgetText.Block block, NoteWidgetSetter.Look look, boolean list) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.note_widget_text_row);
        // A blank block is set to a single space instead of an empty text.
        row.setTextViewText(R.id.note_widget_row_text, block.isBlank() ? " " : content.styled(block.text));
        row.setTextViewTextSize(R.id.note_widget_row_text, TypedValue.COMPLEX_UNIT_SP, look.textSize);
        ink(row, R.id.note_widget_row_text, R.color.note_widget_light_text, R.color.note_widget_dark_text);
        if (list) row.setOnClickFillInIntent(R.id.note_widget_row_text, openFillIn());
        return row;
    }

    private RemoteViews moreRow() {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.note_widget_more_row);
        ink(row, R.id.note_widget_row_text, R.color.note_widget_light_muted, R.color.note_widget_dark_muted);
        // The more row always carries the OPEN fill-in, which takes effect through the list's
        // template.
        row.setOnClickFillInIntent(R.id.note_widget_row_text, openFillIn());
        return row;
    }

    private void chip(RemoteViews views, int index, int count, float width, int box, int icon, int text) {
        boolean shown = index < count && index < content.chips.size();
        views.setViewVisibility(box, shown ? View.VISIBLE : View.GONE);
        if (!shown) return;

        NoteWidgetContent.Chip chip = content.chips.get(index);
        // Ellipsizes the chip's text to its share of the strip, never below 20dp.
        TextPaint paint = new TextPaint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, metrics));
        views.setTextViewText(text, TextUtils.ellipsize(chip.text, paint, Math.max(20, width) * metrics.density, TextUtils.TruncateAt.MIDDLE));
        views.setImageViewResource(icon, icon(chip.kind));
        views.setInt(box, "setBackgroundResource", light ? R.drawable.note_widget_chip_light
                : dark ? R.drawable.note_widget_chip_dark : R.drawable.note_widget_chip);
        ink(views, text, R.color.note_widget_light_text, R.color.note_widget_dark_text);
        inkIcon(views, icon, R.color.note_widget_light_text, R.color.note_widget_dark_text);
    }

    /**
     * Audio chips get the mic, file chips the file icon, and any other kind the photo icon.
     */
    private static int icon(NoteWidgetContent.ChipKind kind) {
        switch (kind) {
            case AUDIO:
                return R.drawable.note_widget_ic_mic;
            case FILE:
                return R.drawable.note_widget_ic_file;
            default:
                return R.drawable.note_widget_ic_photo;
        }
    }

    /**
     * A late reminder goes into the late view with the late colours, and the regular view is
     * hidden; otherwise the reverse. A done reminder strikes only the first
     * content.reminder.length() characters of value. An icon id of 0, as line() passes, skips the
     * icon. Otherwise it shows a repeat or clock icon, each in a late variant when needed.
     */
    private void reminder(RemoteViews views, int text, int late, int icon, String value) {
        views.setViewVisibility(text, content.reminderLate ? View.GONE : View.VISIBLE);
        views.setViewVisibility(late, content.reminderLate ? View.VISIBLE : View.GONE);
        views.setTextViewText(content.reminderLate ? late : text,
                content.reminderDone ? struck(value, content.reminder.length()) : value);
        ink(views, text, R.color.note_widget_light_muted, R.color.note_widget_dark_muted);
        ink(views, late, R.color.note_widget_light_late, R.color.note_widget_dark_late);

        if (icon != 0) {
            views.setViewVisibility(icon, View.VISIBLE);
            views.setImageViewResource(icon, content.reminderRepeats
                    ? (content.reminderLate ? R.drawable.note_widget_ic_repeat_late : R.drawable.note_widget_ic_repeat)
                    : (content.reminderLate ? R.drawable.note_widget_ic_clock_late : R.drawable.note_widget_ic_clock));
            if (content.reminderLate) inkIcon(views, icon, R.color.note_widget_light_late, R.color.note_widget_dark_late);
            else inkIcon(views, icon, R.color.note_widget_light_muted, R.color.note_widget_dark_muted);
        }
    }

    // -- Collections, templates, answers --

    /** The list's rows for this size, or none when the layout does not scroll. */
    public List<RemoteViews> listItems(float width, float height) {
        NoteWidgetSetter.Look look = setter.set(width, height);
        return look.scrolls ? items(look, true) : new ArrayList<>();
    }

    private void list(RemoteViews views, NoteWidgetSetter.Look look) {
        // The template must be set for the rows' fill-in intents to be sent.
        views.setPendingIntentTemplate(R.id.note_widget_list, template());

        if (android.os.Build.VERSION.SDK_INT >= 31) {
            RemoteViews.RemoteCollectionItems.Builder collection = new RemoteViews.RemoteCollectionItems.Builder();
            // On API 31 and later the rows are embedded directly, with ids 0, 1, 2 and so on in
            // row order.
            long id = 0;
            for (RemoteViews row : items(look, true)) {
                collection.addItem(id++, row);
            }
            views.setRemoteAdapter(R.id.note_widget_list, collection.build());
            return;
        }

        Intent intent = new Intent(context, WidgetService.class);
        intent.setData(uri("list/" + Math.round(look.width) + "x" + Math.round(look.height)));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("WIDGET_PROVIDER_CLASS", "SingleNoteWidgetProvider");
        intent.putExtra("width", look.width);
        intent.putExtra("height", look.height);
        views.setRemoteAdapter(R.id.note_widget_list, intent);
    }

    /**
     * FLAG_MUTABLE exists only from API 31; below that, pending intents are mutable without a
     * flag.
     */
    private static int mutable() {
        // The list's template must be mutable so its rows' fill-in intents can complete it.
        return android.os.Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
    }

    /**
     * Broadcast to the widget provider, with no action of its own, so each row's fill-in supplies
     * the TICK or OPEN action and its extras.
     */
    private PendingIntent template() {
        Intent intent = new Intent(context, SingleNoteWidgetProvider.class);
        intent.setData(uri("row"));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return PendingIntent.getBroadcast(context, widgetId, intent, mutable() | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent tick(NoteWidgetContent.Item item) {
        Intent intent = new Intent(context, SingleNoteWidgetProvider.class);
        intent.setAction("com.valrarix.notepad.widget.oneNote.TICK");
        intent.setData(uri("tick/" + Uri.encode(content.noteId) + "/" + item.index));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return PendingIntent.getBroadcast(context, widgetId, tickExtras(intent, item), mutable() | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Intent tickExtras(Intent intent, NoteWidgetContent.Item item) {
        intent.putExtra("note_id", content.noteId);
        intent.putExtra("item_index", item.index);
        intent.putExtra("item_text", ChecklistDigest.shownText(item.text));
        // Carries the state being requested, the opposite of the current one: tapping an unchecked
        // item sends true.
        intent.putExtra("item_checked", !item.checked);
        return intent;
    }

    private Intent openNote() {
        return openNote(context, widgetId, content);
    }

    /** The intent that opens the note in the editor from this widget. */
    public static Intent openNote(Context context, int widgetId, NoteWidgetContent content) {
        Intent intent = EditNoteActivity.openNoteIntent(context, content.noteId);
        intent.setData(Uri.parse(new StringBuilder("note-widget://").append(widgetId).append("/note/").append(Uri.encode(content.noteId)).toString()));
        intent.putExtra("KEY_SOURCE_FOLDER_ID", content.folderId);
        return WidgetEntry.mark(intent);
    }

    private Intent openLocked() {
        Intent intent = new Intent(context, MainActivity.class);
        // The note id is sent under two keys, and the URI keeps this intent apart from the other
        // activity targets.
        intent.setData(uri("locked/" + Uri.encode(content.noteId)));
        intent.putExtra("NOTE_ID", content.noteId);
        intent.putExtra("com.valrarix.notepad.widget.nextUp.OPEN_LOCKED", content.noteId);
        return WidgetEntry.mark(intent);
    }

    /**
     * Only the action is set here; the template supplies the target, data and widget id.
     */
    private Intent openFillIn() {
        return new Intent("com.valrarix.notepad.widget.oneNote.OPEN");
    }

    private PendingIntent choose() {
        Intent intent = new Intent(context, NoteSelectionActivity.class);
        intent.setData(uri("choose"));
        // Asks for a cleared task that returns to the home screen on back.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return activity(WidgetEntry.mark(intent));
    }

    private Uri uri(String path) {
        return Uri.parse("note-widget://" + widgetId + "/" + path);
    }

    // -- Views, text, colour, space --

    /** Picks the plain, inked or state layout for the note. */
    private RemoteViews root(int card, int ink, int vacant) {
        // Any state other than NOTE uses the state layout. A note with its own background uses the
        // inked layout, and any other note the plain one.
        int layout = content.state != NoteWidgetContent.State.NOTE ? vacant
                : content.ownBackground() ? ink : card;
        return new RemoteViews(context.getPackageName(), layout);
    }

    private RemoteViews views(NoteWidgetSetter.Look look) {
        // Any frame other than TILE or LINE is drawn as a card.
        switch (look.frame) {
            case TILE:
                return tile(look);
            case LINE:
                return line(look);
            default:
                return card(look);
        }
    }

    private RemoteViews forSize(float width, float height) {
        return views(setter.set(width, height));
    }

    private void text(RemoteViews views, int id, CharSequence text, int size, int lines) {
        views.setTextViewText(id, text);
        views.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, size);
        // Line counts below one are raised to one, so 0 gives a single line.
        views.setInt(id, "setMaxLines", Math.max(1, lines));
    }

    /** Sets the light or dark text colour when the note has its own background. */
    private void ink(RemoteViews views, int id, int lightText, int darkText) {
        // When neither flag is set, the layout's colour stays in place.
        if (light || dark) views.setTextColor(id, context.getColor(light ? lightText : darkText));
    }

    private void inkIcon(RemoteViews views, int id, int lightText, int darkText) {
        if (light || dark) views.setInt(id, "setColorFilter", context.getColor(light ? lightText : darkText));
    }

    private void progressTint(RemoteViews views) {
        if (android.os.Build.VERSION.SDK_INT < 31) {
            return;
        }
        // Light ink uses the light text colour and dark ink the dark muted colour. Otherwise it
        // takes the note colour's fg, or the accent colour when the note has none; the value is
        // passed as a colour resource id.
        int color = light ? R.color.note_widget_light_text
                : dark ? R.color.note_widget_dark_muted
                : content.color != null ? content.color.fg : R.color.v2_accent;
        views.setColorStateList(R.id.note_widget_progress, "setProgressTintList", color);
    }

    /** Sets a view's padding in dp, mirrored for right-to-left layouts. */
    private void pad(RemoteViews views, int id, float start, float top, float end, float bottom) {
        // For start 16 and end 0 in a right-to-left layout at density 2, left becomes 0px and
        // right 32px.
        int left = Math.round((rtl ? end : start) * metrics.density);
        int right = Math.round((rtl ? start : end) * metrics.density);
        views.setViewPadding(id, left, Math.round(top * metrics.density), right, Math.round(bottom * metrics.density));
    }

    // -- Helpers --

    /** The note's non-empty block after skipping {@code skip} of them, as one line; table cells are joined. */
    private CharSequence firstLine(int skip) {
        // Empty blocks are skipped without counting against skip. With blocks "", "Hello" and a
        // table [a, "", b], skip 0 returns "Hello" and skip 1 returns "a · b". When no block
        // matches, the result is the empty string.
        for (NoteWidgetText.Block block : content.text.blocks) {
            CharSequence text = block.text;
            if (block.cells != null) {
                SpannableStringBuilder joined = new SpannableStringBuilder();
                text = joined;
                for (CharSequence cell : block.cells) {
                    if (cell.length() > 0) joined.append(joined.length() > 0 ? SEP : "").append(cell);
                }
            }
            if (text.length() == 0) continue;
            if (skip-- > 0) continue;
            return content.styled(text);
        }
        return "";
    }

    private String photoDescription() {
        // Uses the title when there is one, otherwise the generic photo-note label.
        return content.title.length() > 0 ? content.title.toString() : context.getString(R.string.note_widget_photo_note);
    }

    private static CharSequence struck(CharSequence text, int length) {
        SpannableString spanned = new SpannableString(text);
        // The span end is capped at the text's length, so a length longer than the text still
        // stays in range.
        spanned.setSpan(new StrikethroughSpan(), 0, Math.min(length, spanned.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanned;
    }

    /** Portrait and, if it differs, landscape looks from the widget's min and max sizes. */
    private NoteWidgetSetter.Look[] legacyLooks(Bundle options) {
        // Missing options read as 0 for every size.
        int minWidth = options != null ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) : 0;
        int maxWidth = options != null ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) : 0;
        int minHeight = options != null ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) : 0;
        int maxHeight = options != null ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) : 0;
        // Portrait pairs the minimum width with the maximum height, and landscape the reverse.
        // With widths 250 and 400 and heights 110 and 200, portrait is 250×200 and landscape
        // 400×110. Landscape is left null when both pairs match or a value is missing. Without a
        // usable width and height, a single 320×180 look is used.
        if (minWidth > 0 && maxHeight > 0) {
            boolean landscape = maxWidth > 0 && minHeight > 0 && (maxWidth != minWidth || minHeight != maxHeight);
            return new NoteWidgetSetter.Look[]{setter.set(minWidth, maxHeight),
                    landscape ? setter.set(maxWidth, minHeight) : null};
        }
        return new NoteWidgetSetter.Look[]{setter.set(320, 180), null};
    }

    /** The widget's views: one per reported size, or a portrait and landscape pair. */
    public RemoteViews build(Bundle options) {
        // Reported sizes are available only from API 31.
        if (android.os.Build.VERSION.SDK_INT >= 31 && options != null) {
            ArrayList<SizeF> sizes = options.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES);
            if (sizes != null && !sizes.isEmpty()) {
                ArrayMap<SizeF, RemoteViews> bySize = new ArrayMap<>();
                for (SizeF size : sizes) {
                    // Repeated sizes are built only once; the map from size to views goes into the
                    // size-mapped RemoteViews constructor.
                    if (!bySize.containsKey(size)) bySize.put(size, forSize(size.getWidth(), size.getHeight()));
                }
                return new RemoteViews(bySize);
            }
        }

        NoteWidgetSetter.Look[] looks = legacyLooks(options);
        RemoteViews views = views(looks[0]);
        // The two-view constructor takes landscape first and portrait second, so looks[1] comes
        // first.
        return looks[1] == null ? views : new RemoteViews(views(looks[1]), views);
    }
}
