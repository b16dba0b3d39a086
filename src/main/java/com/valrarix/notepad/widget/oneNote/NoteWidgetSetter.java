/*
 * Decides how a note widget should be drawn for a given size in dp, and records the choice in a
 * Look that the rest of the widget reads. The entry point, set, first picks a frame from the size:
 * tile, single line, or card. For a card it picks one layout from the note's state, checklist
 * flag, photo and text: state message, checklist, photo poster, large-type poster or scrolling
 * page. Every decision measures text with StaticLayout at the real display density and font scale,
 * so results change with the user's text size. A NoteWidgetSetter reads one NoteWidgetContent and
 * can be asked for many sizes.
 */
package com.valrarix.notepad.widget.oneNote;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.valrarix.notepad.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


final class NoteWidgetSetter {
    /**
     * Frame thresholds in dp used by set: widths under TILE_WIDTH give a tile, and heights under
     * LINE_HEIGHT give a bare single-line frame.
     */
    static final float LINE_HEIGHT = 104f, TILE_WIDTH = 140f;
    /**
     * Layout constants in dp; NOTCH is the space above a poster or page body, and CHIPS is the
     * strip removed from the poster height when the note has chips.
     */
    private static final float TALL = 250f, WIDE = 250f, PAD = 16f, HEADER_END = 58f + 4f,
            CHIPS = 38f, NOTCH = 56f, POSTER_BOTTOM = 18f - 4f;
    /**
     * Candidate text sizes in sp, tried largest first by fitPoster, so the first size whose layout
     * fits wins.
     */
    private static final int[] POSTER_WIDE = { 40, 34, 30, 26, 22, 20 },
            POSTER_TALL = { 56, 48, 40, 34, 30, 26, 22 },
            POSTER_SMALL = { 34, 30, 26, 22, 20, 18 },
            POSTER_TITLE_WIDE = { 34, 30, 26, 22, 20 },
            POSTER_TITLE_SMALL = { 22, 20, 18 },
            BESIDE_PHOTO = { 26, 22, 20, 18 },
            UNDER_PHOTO = { 30, 26, 22, 20, 17 },
            UNDER_PHOTO_SMALL = { 20, 17, 16 };

    public enum Frame { CARD, LINE, TILE }

    /**
     * Result of set; only the fields for the chosen layout are filled in, and the rest keep the
     * defaults shown here.
     */
    public static final class Look {
        final Frame frame;
        final float width, height;
        boolean poster, chips, progress, items, meta, scrolls, posterReminder;
        CharSequence posterTitle = "", posterText = "";
        RectF photo;
        float posterStart = 16f;
        int posterTitleSize, posterTitleLines, posterTextSize, posterTextLines;
        CharSequence title = "";
        int titleSize = 17, titleLines = 1; float leadTop;
        CharSequence lead = "";
        int textSize = 15;
        CharSequence text = "";
        List<NoteWidgetText.Block> rows = Collections.emptyList();
        private Look(Frame frame, float width, float height) { this.frame = frame; this.width = width; this.height = height; }
    }

    private final Context context;
    private final NoteWidgetContent content;
    private final DisplayMetrics metrics;
    private final Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    private final Typeface regular = Typeface.create("sans-serif", Typeface.NORMAL);

    public NoteWidgetSetter(Context context, NoteWidgetContent content) {
        this.context = context; this.content = content;
        this.metrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Checks run in this order, so a narrow widget is always a tile even when it is short, and
     * only card-sized widgets look at the note's content.
     */
    public Look set(float width, float height) {
        if (width < TILE_WIDTH) return tile(width, height);
        if (height < LINE_HEIGHT) return new Look(Frame.LINE, width, height);
        Look look = new Look(Frame.CARD, width, height);
        if (content.state != NoteWidgetContent.State.NOTE) state(look);
        else if (content.checklist && content.total > 0) list(look);
        else if (content.photo != null && !content.text.hasTable) photo(look);
        else words(look);
        return look;
    }

    /**
     * Non-note states show a fixed title and hint as a poster. If no size fits both, only the
     * title is kept at 16 sp over two lines.
     */
    private void state(Look look) {
        look.poster = true;
        String title, hint;
        switch (content.state) {
            case GONE: title = context.getString(R.string.next_up_deleted); hint = context.getString(R.string.note_widget_change); break;
            case LOCKED: title = context.getString(R.string.next_up_locked); hint = context.getString(R.string.note_widget_locked_hint); break;
            default: title = context.getString(R.string.note_widget_choose); hint = context.getString(R.string.note_widget_choose_hint); break;
        }
        boolean wide = look.width >= WIDE;
        // The poster area loses side padding and the notch and bottom margin, the same space
        // budget used by words.
        float width = look.width - PAD * 2, height = look.height - NOTCH - POSTER_BOTTOM;
        if (!fitPoster(look, title, hint, wide ? 15 : 14,
                wide ? new int[]{ 26, 22, 20 } : new int[]{ 20, 18, 16 }, width, height)) {
            look.posterTitle = title; look.posterTitleSize = 16;
            look.posterTitleLines = 2; look.posterText = "";
        }
    }

    /**
     * Places the photo either beside or above the text, then fits the text into what is left. A
     * note with no title, body or reminder gets the photo over the whole widget.
     */
    private void photo(Look look) {
        float width = look.width, height = look.height;
        CharSequence body = content.text.joined();
        if (content.title.length() <= 0 && body.length() <= 0 && content.reminder.isEmpty()) {
            look.photo = new RectF(0, 0, width, height);
            return;
        }
        // Side-by-side only for a short, wide widget. For example 400 by 200 passes (400 > 280),
        // while 300 by 240 fails (300 < 336) and stacks the photo on top.
        boolean wide = width >= WIDE && height < TALL && width > height * 1.4f;
        float max, body_, available = 14;
        int[] sizes;
        if (wide) {
            // For 400 by 200 this gives min(172, 180) = 172, text starting at 188 and a text width
            // of 400 - 172 - 32 = 196.
            float split = Math.min(height * .86f, width * .45f);
            look.photo = new RectF(0, 0, split, height);
            look.posterStart = split + PAD;
            max = width - split - PAD * 2;
            body_ = height - NOTCH - POSTER_BOTTOM;
            sizes = BESIDE_PHOTO;
            look.posterReminder = !content.reminder.isEmpty();
        } else {
            // A 300 dp tall widget gets a 168 dp photo, leaving 300 - 168 - 12 - 14 = 106 dp for
            // text.
            float split = height * (height >= TALL ? .56f : .60f);
            look.photo = new RectF(0, 0, width, split);
            max = width - PAD * 2;
            body_ = height - split - 12 - POSTER_BOTTOM;
            sizes = width >= WIDE && height >= TALL ? UNDER_PHOTO : UNDER_PHOTO_SMALL;
            if (width >= WIDE) available = 15;
        }
        // The headline falls back from title to styled body to reminder, and the smaller text is
        // the body only when a real title took the headline.
        CharSequence title = content.title.length() > 0 ? content.title
                : body.length() > 0 ? content.styled(body) : content.reminder;
        CharSequence text = content.title.length() > 0 ? content.styled(body) : "";
        // When stacked, the reminder is put in front of the text unless it is already the
        // headline; this uses an identity check against the same reminder object.
        if (!wide && !content.reminder.isEmpty() && title != content.reminder)
            text = text.length() > 0 ? TextUtils.concat(content.reminder, "\n", text) : content.reminder;
        look.poster = true;
        if (fitPoster(look, title, text, (int)available, sizes, max, body_)) return;
        // Fallback when no size fits: the smallest candidate for a real title, otherwise one sp
        // above the body size, with at most 2 title lines when text follows, or 10 when it does
        // not.
        int size = content.title.length() > 0 ? sizes[sizes.length - 1] : (int)available + 1;
        int need = text.length() > 0 ? 2 : 10;
        StaticLayout laid = layout(title, size, medium, max, 0, false);
        float line = dp(laid.getLineBottom(0) - laid.getLineTop(0));
        // Line count is capped by the lines the title needs and by how many first-line heights fit
        // the space, but at least one line is always shown.
        int show = Math.max(1, Math.min(need, Math.min(laid.getLineCount(), (int)(body_ / line))));
        look.posterTitle = title; look.posterTitleSize = size; look.posterTitleLines = show;
        body_ = body_ - show * line - 5;
        // Text rows are estimated from the space left after the title and a 5 dp gap, using 1.17
        // times the scaled text size plus 3 dp per row.
        int rows = text.length() == 0 ? 0 : (int)(body_ / (available * 1.17f * fontScale() + 3));
        look.posterText = rows > 0 ? text : "";
        look.posterTextSize = (int)available; look.posterTextLines = Math.max(1, rows);
    }

    /**
     * Tries a large-type poster for plain notes and drops to page when the note has a table, was
     * cut short, is too long or fits no size.
     */
    private void words(Look look) {
        boolean wide = look.width >= WIDE, tall = look.height >= TALL;
        // Available poster height; the chip strip is removed only when there are chips to show.
        float width = look.width - PAD * 2, height = look.height - NOTCH - POSTER_BOTTOM - (content.chips.isEmpty() ? 0 : CHIPS);
        CharSequence body = content.text.joined();
        if (!content.text.hasTable && !content.text.truncated) {
            // A note without title and text shows its first attachment or the empty-note label.
            if (content.title.length() == 0 && body.length() == 0) {
                // An empty note shows its first chip's text, a recording label for audio, or the
                // empty-note label. The chip row stays when there is audio or more than one chip.
                boolean audio = !content.chips.isEmpty()
                        && content.chips.get(0).kind == NoteWidgetContent.ChipKind.AUDIO;
                fallback(look, content.chips.isEmpty()
                        ? context.getString(R.string.v2_home_empty_note)
                        : audio ? context.getString(R.string.note_widget_recording)
                        : content.chips.get(0).text);
                look.chips = audio || content.chips.size() > 1;
                return;
            }
            boolean fits;
            if (content.title.length() == 0) {
                int[] sizes = !wide ? POSTER_SMALL : tall ? POSTER_TALL : POSTER_WIDE;
                // Body-only notes must be at most 220 characters, and title-plus-body notes at
                // most 320, before any measuring is tried.
                fits = body.length() <= 220 && fitPoster(look, content.styled(body), "", 0, sizes, width, height);
            } else if (body.length() == 0) {
                int[] sizes = !wide ? POSTER_SMALL : tall ? POSTER_TALL : POSTER_WIDE;
                fits = fitPoster(look, content.title, "", 0, sizes, width, height);
            } else {
                int[] sizes = !wide ? POSTER_TITLE_SMALL : tall ? POSTER_TALL : POSTER_TITLE_WIDE;
                fits = body.length() <= 320 && fitPoster(look, content.title, content.styled(body),
                        wide ? (tall ? 17 : 16) : 14, sizes, width, height);
            }
            if (fits) {
                look.poster = true;
                look.posterReminder = !content.reminder.isEmpty();
                look.chips = !content.chips.isEmpty();
                return;
            }
        }
        // Anything not placed as a poster above ends here.
        page(look);
    }

    /**
     * Poster with a two-line title and no text, sized by width only and not measured.
     */
    private void fallback(Look look, CharSequence title) {
        look.poster = true;
        look.posterTitle = title;
        look.posterTitleSize = look.width >= WIDE ? 22 : 18;
        look.posterTitleLines = 2;
        look.posterReminder = !content.reminder.isEmpty();
    }

    /**
     * Returns true and fills the poster fields for the first size that fits. The text, if any, is
     * laid out at textSize with 3 sp extra spacing and a 5 dp gap under the title.
     */
    private boolean fitPoster(Look look, CharSequence title, CharSequence text, int textSize,
                              int[] sizes, float width, float height) {
        for (int size : sizes) {
            // Skips sizes where a single word is wider than the space, since that word would have
            // to be broken mid-word.
            if (longestWord(title, size) > width) continue;
            StaticLayout laid = layout(title, size, medium, width, 0, false);
            // Bigger type is allowed fewer lines: 48 sp and up gives 2 lines, 34 gives 3, 26 gives
            // 4, and smaller gives 6.
            int limit = size >= 48 ? 2 : size >= 34 ? 3 : size >= 26 ? 4 : 6;
            if (laid.getLineCount() > limit) continue;
            float total = dp(laid.getHeight());
            int body = 0;
            if (text.length() > 0) {
                StaticLayout body_ = layout(text, textSize, regular, width, 3, false);
                body = body_.getLineCount();
                total += dp(body_.getHeight()) + 5;
            }
            if (total <= height) {
                look.poster = true; look.posterTitle = title; look.posterTitleSize = size;
                // Line counts stored are one above the measured count, and are used as the maximum
                // lines for the poster.
                look.posterTitleLines = laid.getLineCount() + 1;
                look.posterText = text; look.posterTextSize = textSize;
                look.posterTextLines = body + 1;
                return true;
            }
        }
        return false;
    }

    /**
     * Widest whitespace-separated word of the title in dp, measured in the medium face; empty text
     * yields 0.
     */
    private float longestWord(CharSequence text, int size) {
        Paint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(medium);
        paint.setTextSize(px(size));
        float longest = 0;
        for (String word : text.toString().split("\\s+"))
            longest = Math.max(longest, paint.measureText(word));
        // Styled text gets a margin for its spans.
        if (text instanceof Spanned &&
                ((Spanned) text).getSpans(0, text.length(), Object.class).length > 0) longest *= 1.08f;
        // Converts measured pixels back to dp so the result can be compared with the dp width in
        // fitPoster.
        return longest / metrics.density;
    }

    /**
     * Checklist card: header with title, progress and meta, then items. Scrolling is needed once
     * the summed item heights exceed the space under the header.
     */
    private void list(Look look) {
        boolean wide = look.width >= WIDE, tall = look.height >= TALL;
        look.items = true; look.progress = true; look.meta = true;
        look.titleSize = wide && tall ? 20 : wide ? 17 : 16;
        look.title = content.title.length() > 0 ? content.title : context.getString(R.string.note_widget_checklist);
        look.titleLines = 1;
        // Space for items below the measured header, minus fixed gaps of 5, 4 and 8 dp.
        float budget = look.height - headerHeight(look) - 5 - PAD / 4 - 8;
        // More than 60 items starts over budget, so the loop stops at once and the list is marked
        // as scrolling without measuring.
        float used = content.items.size() > 60 ? 1 + budget : 0;
        for (NoteWidgetContent.Item item : content.items) {
            if (used > budget) break;
            int lines = Math.min(2, layout(item.text, 15, regular, look.width - 50 - PAD, 0, true).getLineCount());
            // Each item counts at least 40 dp. At font scale 1, two lines count 2 × 18 + 6 = 42
            // and one line counts 40.
            used += Math.max(40, lines * 15 * 1.2f * fontScale() + 6);
        }
        look.scrolls = used > budget;
    }

    /**
     * Page layout: the note text is shown whole if it fits, and otherwise as block rows with a
     * scroll flag.
     */
    private void page(Look look) {
        boolean wide = look.width >= WIDE, tall = look.height >= TALL;
        look.textSize = wide ? (tall ? 16 : 15) : 14;
        List<NoteWidgetText.Block> rows = content.text.blocks;
        float width = look.width - PAD * 2, header;
        CharSequence title = content.title;
        // A title with no body becomes the only paragraph, so it is shown as body text, not as a
        // header.
        if (title.length() > 0 && rows.isEmpty()) {
            rows = Collections.singletonList(NoteWidgetText.Block.paragraph(title));
            title = "";
        }
        if (title.length() > 0) {
            look.title = title;
            look.titleSize = wide ? (tall ? 20 : 17) : 16;
            look.meta = !content.reminder.isEmpty() || !content.chips.isEmpty();
            // The meta row under the title takes the place of a second title line.
            look.titleLines = look.meta ? 1 : 2;
            header = headerHeight(look);
        } else {
            look.meta = false;
            // With no title, a leading table or no rows puts the reminder in the title slot;
            // otherwise the first paragraph fills the header area through lead.
            if (rows.isEmpty() || rows.get(0).cells != null) look.title = content.reminder;
            else rows = lead(look, rows);
            header = NOTCH;
        }
        // Body height under the header, keeping 4 dp plus 10 dp at the bottom.
        float body = look.height - header - PAD / 4f - 10;
        boolean table = false;
        for (NoteWidgetText.Block row : rows) table |= row.cells != null;
        if (!table && !content.text.truncated) {
            CharSequence joined = content.styled(joined(rows));
            // An empty page returns early with no text and no rows set.
            if (joined.length() == 0) return;
            // Plain text that fits in the body, with 4 dp to spare, is shown as one text with no
            // rows.
            if (dp(layout(joined, look.textSize, regular, width, 2, false).getHeight()) <= body - PAD / 4f) {
                look.text = joined;
                return;
            }
        }
        look.rows = rows;
        // Truncated text starts over budget, so it always scrolls.
        float used = content.text.truncated ? 1 + body : 0;
        for (NoteWidgetText.Block row : rows) {
            if (used > body) break;
            // Table rows count a fixed height of at least 30 dp. A blank row is measured as a
            // single space so it still takes a line.
            used += row.cells != null ? Math.max(30, 14 * 1.4f * fontScale() + 6)
                    : dp(layout(row.isBlank() ? " " : row.text, look.textSize, regular, width, 2, false).getHeight()) + 2;
        }
        look.scrolls = used > body;
    }

    /**
     * Header height in dp: bottom of the last shown title line plus 11, plus a meta row of 17.55 ×
     * font scale + 1 when meta is on, never under 54.
     */
    private float headerHeight(Look look) {
        StaticLayout title = layout(look.title, look.titleSize, medium, look.width - PAD - HEADER_END, 0, true);
        // Index of the last title line actually shown, clamped to the range 0 to lineCount - 1.
        int line = Math.max(1, Math.min(look.titleLines, title.getLineCount())) - 1;
        return Math.max(54, dp(title.getLineBottom(line)) + 11 + (look.meta ? fontScale() * 17.550001f + 1 : 0));
    }

    /**
     * Fits the first paragraph into up to two lines beside the header controls and returns the
     * rows that remain below it.
     */
    private List<NoteWidgetText.Block> lead(Look look, List<NoteWidgetText.Block> rows) {
        CharSequence text = rows.get(0).text;
        StaticLayout laid = layout(text, look.textSize, regular, look.width - PAD - HEADER_END, 2, false);
        // Puts the lead lower when it is short so its last line ends at the notch, but never less
        // than 10 dp from the top.
        look.leadTop = Math.max(10, NOTCH - dp(laid.getLineBottom(Math.min(1, laid.getLineCount() - 1))));
        List<NoteWidgetText.Block> next = new ArrayList<>(rows);
        next.remove(0);
        // A paragraph of up to two lines is the whole lead. Blank rows right after it are dropped
        // only when it used both lines.
        if (laid.getLineCount() <= 2) {
            look.lead = content.styled(text);
            while (!next.isEmpty() && next.get(0).isBlank() && laid.getLineCount() == 2) next.remove(0);
            return next;
        }
        // A longer paragraph is split after its second line; the lead drops trailing whitespace
        // and the rest becomes a new first paragraph.
        int split = laid.getLineEnd(1);
        int end = split;
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) end--;
        look.lead = content.styled(text.subSequence(0, end));
        next.add(0, NoteWidgetText.Block.paragraph(text.subSequence(split, text.length())));
        return next;
    }

    /**
     * Tiles show nothing for non-note states, a full photo for photo notes that are not
     * checklists, the remaining-item count for checklists, or else a fitted title.
     */
    private Look tile(float width, float height) {
        Look look = new Look(Frame.TILE, width, height);
        if (content.state != NoteWidgetContent.State.NOTE) return look;
        if (content.photo != null && !content.checklist) {
            look.photo = new RectF(0, 0, width, height);
            return look;
        }
        float padding = 20, bottom = 38 + 10, inner = width - padding, space = height - bottom;
        look.poster = true;
        if (content.checklist && content.total > 0) {
            // Remaining count formatted with the first configured locale, so digits follow that
            // locale.
            look.posterTitle = String.format(context.getResources().getConfiguration().getLocales().get(0), "%d", content.left);
            look.posterTitleSize = space >= 80 ? 34 : 26; look.posterTitleLines = 1;
            look.posterText = content.title.length() > 0 ? content.title : context.getString(R.string.note_widget_checklist);
            return look;
        }
        CharSequence title = content.title.length() > 0 ? content.title : content.styled(content.text.joined());
        if (title.length() == 0) title = context.getString(R.string.v2_home_empty_note);
        if (!fitPoster(look, title, "", 0, new int[]{ 22, 18, 16, 14, 13 }, inner, space)) {
            look.posterTitle = title; look.posterTitleSize = 13;
            // Fallback line count from the space at 15.34 dp per line. For a tile 140 dp tall at
            // font scale 1: space 92, so 5 lines.
            look.posterTitleLines = Math.max(1, (int)(space / (fontScale() * 15.339999f)));
        }
        return look;
    }

    /**
     * Ratio of scaled-pixel size to density-pixel size, measured at 14 sp; it is 1 at the default
     * text size.
     */
    private float fontScale() {
        return px(14) / (14f * metrics.density);
    }

    private float dp(int pixels) { return pixels / metrics.density; }

    private float px(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /**
     * Joins block texts with a newline between them, and keeps spans because TextUtils.concat is
     * used.
     */
    private static CharSequence joined(List<NoteWidgetText.Block> rows) {
        List<CharSequence> pieces = new ArrayList<>();
        for (NoteWidgetText.Block row : rows) {
            if (!pieces.isEmpty()) pieces.add("\n");
            pieces.add(row.text);
        }
        return TextUtils.concat(pieces.toArray(new CharSequence[0]));
    }

    /**
     * Builds a measuring layout at the given dp width and sp size, with extra line spacing in sp,
     * simple breaking and no hyphenation.
     */
    private StaticLayout layout(CharSequence text, int size, Typeface face, float width,
                                int extra, boolean includePad) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = metrics.density;
        paint.setTypeface(face);
        paint.setTextSize(px(size));
        // Width is at least one pixel, so a zero or negative width still builds a layout.
        int pixels = Math.max(1, (int)(width * metrics.density));
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(),
                paint, pixels).setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(px(extra), 1f).setIncludePad(includePad)
                .setBreakStrategy(StaticLayout.BREAK_STRATEGY_SIMPLE)
                .setHyphenationFrequency(StaticLayout.HYPHENATION_FREQUENCY_NONE);
        // Extra builder settings that exist from Android 9 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            builder.setUseLineSpacingFromFallbacks(true);
        return builder.build();
    }
}
