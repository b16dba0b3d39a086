/*
 * Builds a printable, paginated rendering of a note in one spannable text: create gathers an
 * optional title, then a checklist, a rich HTML body or a linkified plain body, then any
 * attachment images not already placed in the body. layout must run before any drawing or page
 * lookup gives real results. It sizes the image and table spans for the content area, builds a
 * StaticLayout in pixels at the system display density, and splits its height into page tops.
 * drawPage scales each page slice from pixels to PDF points through pointsPerDp, and the offset
 * and page lookups read the same pageTops array.
 */
package com.valrarix.notepad.print;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.print.PrintAttributes;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;
import android.text.util.Linkify;
import android.view.View;

import com.valrarix.notepad.domain.TodoItem;
import com.valrarix.notepad.utils.NoteFont;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.richeditor2.Html3;
import com.valrarix.richeditor2.RichEditText;
import com.valrarix.richeditor2.style.styleSpan.ImageSpanCustomStyle;
import com.valrarix.richeditor2.table.TableGrid;
import com.valrarix.richeditor2.table.TableSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import androidx.core.graphics.ColorUtils;

final class NotePrintDocument {
    /**
     * Points per dp, so pixels per point is density / pointsPerDp; at density 2.0 and 0.72 one
     * point is about 2.78 layout pixels, so an A4 content width of 499 points becomes a layout
     * 1386 pixels wide.
     */
    static final float POINTS_PER_DP_MEDIUM = 0.72f;
    static final float POINTS_PER_DP_SMALL = 0.6f;

    /**
     * Width share of the content area given to attachment images appended after the body, before
     * any cap on height.
     */
    private static final float ATTACHMENT_IMAGE_SHARE = 0.5f;
    private static final int DEFAULT_FONT_SIZE = 17;
    /**
     * Assumed on-screen body width in dp when the content reports none, used only by
     * largePointsPerDp.
     */
    private static final float FALLBACK_BODY_WIDTH_DP = 380f;
    private static final int LINK_COLOR = 0xFF0B57D0;
    private static final float MARGIN_POINTS = 48f;
    /**
     * Colors whose relative luminance is above this are treated as too faint to print as text.
     */
    private static final double MAX_TEXT_LUMINANCE = 0.80;
    /**
     * Lower bound on the width share of an inline body image, so tiny on-screen images stay
     * visible.
     */
    private static final float MIN_IMAGE_SHARE = 0.1f;
    private static final String OBJECT_CHAR = "\uFFFC";
    /**
     * largePointsPerDp clamps its result to the range from POINTS_PER_DP_LARGE_MIN up to this
     * value.
     */
    private static final float POINTS_PER_DP_LARGE_MAX = 1.6f;
    private static final float POINTS_PER_DP_LARGE_MIN = 0.9f;
    private static final int TEXT_COLOR = 0xFF1F1F1F;
    private static final String ZERO_WIDTH_SPACE = "\u200B";

    /**
     * System display density, used to turn dp and font sizes into layout pixels; the layout is
     * built in pixels, not points.
     */
    private final float density;
    private final boolean rtl;
    private final TextPaint paint;
    /**
     * Built once in create and never rebuilt; layout only re-measures the spans inside it for a
     * new page size.
     */
    private final SpannableStringBuilder text;

    /**
     * The last setup and scale passed to layout, kept so an identical call can return without
     * building again.
     */
    private PageSetup setup;
    private StaticLayout layout;
    /**
     * Pixel tops of each page plus one final entry for the bottom of the last page; the initial
     * two zeros make getPageCount report one page before layout.
     */
    private int[] pageTops = new int[]{0, 0};
    private float pointsPerDp = POINTS_PER_DP_MEDIUM;

    private NotePrintDocument(SpannableStringBuilder text, TextPaint paint, float density, boolean rtl) {
        this.text = text;
        this.paint = paint;
        this.density = density;
        this.rtl = rtl;
    }

    /**
     * Reads all of content once; only layout depends on paper size and scale, so one document can
     * be laid out again for other paper without rebuilding its text.
     */
    public static NotePrintDocument create(Context context, NotePrintContent content) {
        Resources resources = context.getResources();
        float density = Resources.getSystem().getDisplayMetrics().density;
        boolean checklist = content.todoItems != null;
        // A size of zero or less falls back to 17; the size is multiplied by density, so a 17
        // becomes 34 pixels at density 2.0.
        int fontSize = content.fontSize > 0 ? content.fontSize : DEFAULT_FONT_SIZE;

        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG
                | TextPaint.SUBPIXEL_TEXT_FLAG
                | TextPaint.LINEAR_TEXT_FLAG);
        paint.density = density;
        paint.setTypeface(loadTypeface(context, content.fontCode));
        paint.setTextSize(fontSize * density);
        // Too-light or pure white note colors are swapped for the dark default so the body stays
        // readable on paper.
        paint.setColor(textColor(content.fontColor));
        paint.linkColor = LINK_COLOR;

        SpannableStringBuilder text = new SpannableStringBuilder();

        String title = content.title.trim();
        if (!title.isEmpty()) {
            text.append(title);
            // An explicit typeface is set only when fontCode is 0; otherwise null keeps the loaded
            // note font. The title is 3 units larger for checklists and 5 for other notes, so 17
            // gives 20 or 22 times density.
            Typeface titleTypeface = content.fontCode == 0
                    ? (checklist ? Typeface.create("sans-serif-medium", Typeface.NORMAL) : Typeface.DEFAULT)
                    : null;
            text.setSpan(new TitleSpan(titleTypeface, (fontSize + (checklist ? 3 : 5)) * density),
                    0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The title ends with one newline, and a second newline given an 8 dp text size forms
            // a short spacer line instead of a full blank line.
            text.append("\n");
            int lineBreak = text.length();
            text.append("\n");
            text.setSpan(new AbsoluteSizeSpan(Math.round(8f * density)),
                    lineBreak, lineBreak + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Filled by parseBody with the ids of images already placed inline, so the attachment loop
        // below does not print them a second time.
        Set<String> printedImages = new HashSet<>();
        if (checklist) {
            appendChecklist(text, content.todoItems, density);
        } else if (content.rich) {
            text.append(parseBody(content, printedImages, density));
        } else {
            SpannableStringBuilder plain = new SpannableStringBuilder(
                    RichEditText.trimTrailingWhitespace(content.body));
            Linkify.addLinks(plain, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
            text.append(plain);
        }

        // Each remaining attachment with a non-null file goes on its own line as one object
        // character with an image span, which loads its file only when layout calls prepare; the
        // order follows the map's iteration.
        for (Map.Entry<String, String> image : content.imageFiles.entrySet()) {
            if (printedImages.contains(image.getKey()) || image.getValue() == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append("\n");
            }
            int imageStart = text.length();
            text.append(OBJECT_CHAR);
            text.setSpan(new PrintImageSpan(resources, image.getValue(), ATTACHMENT_IMAGE_SHARE),
                    imageStart, imageStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Direction comes from the app's resource configuration and sets both the default text
        // direction and table layout.
        boolean rtl = resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return new NotePrintDocument(text, paint, density, rtl);
    }

    /**
     * Trailing items that are blank after trimming are dropped, while blank items between filled
     * ones stay. For items "a", "", "b", "" only three lines print, the empty one as a zero-width
     * space so its checkbox span still covers a character and is drawn.
     */
    private static void appendChecklist(SpannableStringBuilder text, List<TodoItem> items, float density) {
        int end = items.size();
        while (end > 0 && items.get(end - 1).getText().trim().isEmpty()) {
            end--;
        }
        for (int index = 0; index < end; index++) {
            TodoItem item = items.get(index);
            if (index > 0) {
                text.append("\n");
            }
            int start = text.length();
            String itemText = item.getText();
            text.append(itemText.isEmpty() ? ZERO_WIDTH_SPACE : itemText);
            text.setSpan(new CheckboxSpan(item.isChecked(), density),
                    start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static boolean hasBitmap(Drawable drawable) {
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
    }

    /**
     * Public entry to the bitmap test, called from PrintImageSpan.prepare.
     */
    public static boolean isBitmapDrawable(Drawable drawable) {
        return hasBitmap(drawable);
    }

    /**
     * Alpha is forced opaque before measuring, so a transparent color is judged by its RGB alone.
     */
    private static boolean isTooLight(int color) {
        return ColorUtils.calculateLuminance(0xFF000000 | color) > MAX_TEXT_LUMINANCE;
    }

    /**
     * Chooses a scale that makes the note's on-screen body width fill the printed content width. A
     * 1080 pixel body at density 2.75 is about 392.7 dp; A4 content of 499 points gives 1.27,
     * inside the 0.9 to 1.6 clamp, and the layout comes out about 1080 pixels wide as on screen.
     */
    public static float largePointsPerDp(NotePrintContent content, PageSetup setup) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        float bodyWidthDp = content.screenBodyWidth > 0
                ? content.screenBodyWidth / density
                : FALLBACK_BODY_WIDTH_DP;
        float scale = setup.contentWidth() / Math.max(1f, bodyWidthDp);
        return Math.max(POINTS_PER_DP_LARGE_MIN, Math.min(POINTS_PER_DP_LARGE_MAX, scale));
    }

    /**
     * A missing or unreadable font asset surfaces as a RuntimeException and falls back to the
     * default typeface.
     */
    private static Typeface loadTypeface(Context context, int fontCode) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + NoteFont.getFileName(fontCode));
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    // Each page ends at the last line bottom or table row boundary that still fits; otherwise it is cut hard.
    private int[] paginate(StaticLayout layout, PrintTableSpan[] spans, int pageHeight) {
        // Candidate breaks are every line bottom plus, for each table, the top of every row after
        // the first, because a whole table is one replacement line and could otherwise not be
        // split. headerRows counts those extra stops, one fewer than the rows of each table, to
        // size the array.
        int totalHeight = layout.getHeight();
        int lineCount = layout.getLineCount();
        int headerRows = 0;
        for (PrintTableSpan span : spans) {
            headerRows += Math.max(0, span.getRowCount() - 1);
        }

        int[] stops = new int[lineCount + headerRows];
        int count = 0;
        for (int index = 0; index < lineCount; index++) {
            stops[count++] = layout.getLineBottom(index);
        }
        for (PrintTableSpan span : spans) {
            int start = text.getSpanStart(span);
            if (start < 0) {
                continue;
            }
            // A table hangs above its baseline, so a row stop is the baseline minus the scaled
            // table height from that row down; with baseline 1000 and 400 pixels below a row's top
            // the stop is at 600.
            int lineBaseline = layout.getLineBaseline(layout.getLineForOffset(start));
            for (int row = 1; row < span.getRowCount(); row++) {
                stops[count++] = Math.round(lineBaseline - span.getHeightFromRow(row));
            }
        }
        // Tables with no span start leave unused slots, which are cut off; sorting lets the greedy
        // scan below walk the stops once.
        stops = Arrays.copyOf(stops, count);
        Arrays.sort(stops);

        ArrayList<Integer> tops = new ArrayList<>();
        int top = 0;
        tops.add(0);
        int cursor = 0;
        // Each page takes the largest stop above the current top and within one page height; the
        // cursor only moves forward because tops only grow. With page height 1000, stops 400, 950
        // and 1300 and total 1500, the tops become 0, 950 and 1500.
        while (totalHeight - top > pageHeight) {
            int target = top + pageHeight;
            int stop = -1;
            while (cursor < count && stops[cursor] <= target) {
                if (stops[cursor] > top) {
                    stop = stops[cursor];
                }
                cursor++;
            }
            // No usable stop in range, as with one line taller than a page, gives a hard cut
            // exactly one page height down.
            top = stop > 0 ? stop : target;
            tops.add(top);
        }
        // The last entry marks the bottom of the final page, so pageTops holds one more value than
        // there are pages.
        tops.add(Math.max(totalHeight, top));

        int[] result = new int[tops.size()];
        for (int index = 0; index < result.length; index++) {
            result[index] = tops.get(index);
        }
        return result;
    }

    /**
     * Html3.fromHtml turns the stored body into spans, then editor image and table spans are
     * swapped for print versions sized later by layout.
     */
    private static CharSequence parseBody(NotePrintContent content, Set<String> printedImages, float density) {
        Spanned html = Html3.fromHtml(content.body, 1, null, null);
        SpannableStringBuilder text = new SpannableStringBuilder(RichEditText.trimTrailingWhitespace(html));

        int bodyWidth = content.screenBodyWidth > 0
                ? content.screenBodyWidth
                : Resources.getSystem().getDisplayMetrics().widthPixels;
        ImageSpanCustomStyle[] images = text.getSpans(0, text.length(), ImageSpanCustomStyle.class);
        for (ImageSpanCustomStyle image : images) {
            int start = text.getSpanStart(image);
            int end = text.getSpanEnd(image);
            Drawable drawable = image.getDrawable();
            // The id is recorded even when the image cannot print, so the attachment loop never
            // appends it either.
            if (image.getId() != null) {
                printedImages.add(image.getId());
            }
            text.removeSpan(image);
            if (start < 0 || end <= start) {
                continue;
            }
            // An image's width share is its on-screen width over the body width, clamped to 0.1
            // through 1; 540 of 1080 pixels gives 0.5. An image without a bitmap has its character
            // range removed from the text.
            if (hasBitmap(drawable)) {
                float share = Math.max(MIN_IMAGE_SHARE,
                        Math.min(1f, drawable.getBounds().width() / (float) Math.max(1, bodyWidth)));
                text.setSpan(new PrintImageSpan(drawable, share), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text.delete(start, end);
            }
        }

        // Extra space of 4 dp that each table reserves above itself as added ascent.
        int gap = Math.round(4f * density);
        TableSpan[] tables = TableSpan.getTables(text, 0, text.length());
        for (TableSpan table : tables) {
            int start = text.getSpanStart(table);
            int end = text.getSpanEnd(table);
            // The original flags are kept, so the print span behaves at its range edges as the
            // editor span did.
            int flags = text.getSpanFlags(table);
            text.removeSpan(table);
            if (start >= 0 && end > start) {
                text.setSpan(new PrintTableSpan(table, gap), start, end, flags);
            }
        }

        // A light foreground color is dropped, falling back to the body color, unless any
        // background span overlaps its range, since the text is then drawn over that background.
        ForegroundColorSpan[] colors = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan color : colors) {
            int start = text.getSpanStart(color);
            int end = text.getSpanEnd(color);
            if (isTooLight(color.getForegroundColor())
                    && text.getSpans(start, end, BackgroundColorSpan.class).length == 0) {
                text.removeSpan(color);
            }
        }
        // Links are found after the spans are replaced, and they are drawn in the paint's
        // linkColor.
        Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        return text;
    }

    private float pixelsPerPoint() {
        return density / pointsPerDp;
    }

    /**
     * Pure white or too-light colors map to the dark default; any other color is made opaque, so
     * 0x00FF0000 prints as 0xFFFF0000.
     */
    private static int textColor(int color) {
        if (color == 0xFFFFFFFF || isTooLight(color)) {
            return TEXT_COLOR;
        }
        return 0xFF000000 | color;
    }

    /**
     * Does nothing before layout or for an index out of range. The canvas works in points: it
     * moves to the margins, scales pixels down to points, clips to this page's pixel height and
     * then shifts the layout up by the page top, so the clip stays in page coordinates.
     */
    public void drawPage(Canvas canvas, int pageIndex) {
        if (layout == null || pageIndex < 0 || pageIndex >= getPageCount()) {
            return;
        }
        int top = pageTops[pageIndex];
        int bottom = pageTops[pageIndex + 1];
        float scale = 1f / pixelsPerPoint();

        int save = canvas.save();
        canvas.translate(setup.marginLeft, setup.marginTop);
        canvas.scale(scale, scale);
        canvas.clipRect(0, 0, layout.getWidth(), bottom - top);
        canvas.translate(0, -top);
        layout.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Never below one, because pageTops always holds at least two entries.
     */
    public int getPageCount() {
        return pageTops.length - 1;
    }

    /**
     * Offsets are clamped into the text; the result is the last page whose top is at or above the
     * line's top, so a line cut by a hard break belongs to the page where it starts.
     */
    public int getPageForTextOffset(int offset) {
        if (layout == null || getPageCount() <= 1) {
            return 0;
        }
        int line = layout.getLineForOffset(Math.max(0, Math.min(offset, text.length())));
        int top = layout.getLineTop(line);
        int page = 0;
        for (int index = 1; index < getPageCount(); index++) {
            if (pageTops[index] <= top) {
                page = index;
            }
        }
        return page;
    }

    public int getPageHeight() {
        return setup == null ? 0 : setup.pageHeight;
    }

    /**
     * Needs setup from an earlier layout call; sizes are in points and pageIndex becomes the PDF
     * page number.
     */
    public PdfDocument.PageInfo getPageInfo(int pageIndex) {
        return new PdfDocument.PageInfo.Builder(setup.pageWidth, setup.pageHeight, pageIndex).create();
    }

    /**
     * Finds the line at the page's top pixel and returns its first offset; page 0 and indexes
     * before layout give 0, and large indexes clamp to the last page.
     */
    public int getPageTextOffset(int pageIndex) {
        if (layout == null || pageIndex <= 0) {
            return 0;
        }
        int index = Math.min(pageIndex, getPageCount() - 1);
        int line = layout.getLineForVertical(pageTops[index]);
        return layout.getLineStart(line);
    }

    public int getPageWidth() {
        return setup == null ? 0 : setup.pageWidth;
    }

    /**
     * Blank means every character is whitespace, a zero-width space or an object character, none
     * carries a checkbox or table span, and no image has a width. Image widths stay 0 until layout
     * prepares them, so images count toward content only after layout.
     */
    public boolean isBlank() {
        char objectChar = OBJECT_CHAR.charAt(0);
        char zeroWidthSpace = ZERO_WIDTH_SPACE.charAt(0);
        for (int index = 0; index < text.length(); index++) {
            char code = text.charAt(index);
            if (!Character.isWhitespace(code) && code != zeroWidthSpace && code != objectChar) {
                return false;
            }
            if (text.getSpans(index, index + 1, CheckboxSpan.class).length > 0
                    || text.getSpans(index, index + 1, PrintTableSpan.class).length > 0) {
                return false;
            }
            if (code == objectChar) {
                for (PrintImageSpan image : text.getSpans(index, index + 1, PrintImageSpan.class)) {
                    if (PrintImageSpan.getWidth(image) > 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds only when the setup or scale changed. Images and tables are sized before the
     * StaticLayout is built because their getSize results are read during the build; with the
     * default A4 setup at density 2.0 this gives a 1386 by 2069 pixel content area.
     */
    public void layout(PageSetup setup, float pointsPerDp) {
        if (layout != null && setup.equals(this.setup) && pointsPerDp == this.pointsPerDp) {
            return;
        }

        float scale = density / pointsPerDp;
        int width = Math.max(1, (int) (setup.contentWidth() * scale));
        int height = Math.max(1, (int) (setup.contentHeight() * scale));

        for (PrintImageSpan image : text.getSpans(0, text.length(), PrintImageSpan.class)) {
            image.prepare(width, height);
        }
        PrintTableSpan[] tables = text.getSpans(0, text.length(), PrintTableSpan.class);
        for (PrintTableSpan table : tables) {
            table.prepare(width, rtl, paint);
        }

        StaticLayout.Builder builder = StaticLayout.Builder
                .obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(rtl ? TextDirectionHeuristics.FIRSTSTRONG_RTL : TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setIncludePad(true)
                .setLineSpacing(0f, 1f)
                .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
                .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        // From API 28 the builder can take line spacing from fallback fonts, so glyphs drawn by a
        // fallback font are not clipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.setUseLineSpacingFromFallbacks(true);
        }
        StaticLayout builtLayout = builder.build();

        // State is stored only after the build and pagination finish, so the cache check above
        // always refers to a complete layout.
        pageTops = paginate(builtLayout, tables, height);
        layout = builtLayout;
        this.setup = setup;
        this.pointsPerDp = pointsPerDp;
    }

    /**
     * Uses the current scale, which is 0.72 until another value is passed to the two-argument
     * layout.
     */
    public void layout(PageSetup setup) {
        layout(setup, pointsPerDp);
    }

    /**
     * Indents each line of an item by 30 dp and draws a rounded box, with a tick when checked, in
     * the leading margin beside the item's first line.
     */
    public static final class CheckboxSpan implements LeadingMarginSpan {
        private final boolean checked;
        private final float density;
        private final Path mark = new Path();
        private final RectF box = new RectF();

        public CheckboxSpan(boolean checked, float density) {
            this.checked = checked;
            this.density = density;
        }

        @Override
        public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int direction, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
            // Wrapped lines of a long item keep the margin but skip the box, which is drawn only
            // on the line where the span starts.
            if (((Spanned) text).getSpanStart(this) != start) {
                return;
            }

            float size = 16f * density;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Centers the box on the middle of the ascent-to-descent band, not on the baseline.
            float centerY = baseline + (metrics.ascent + metrics.descent) / 2f;
            // A negative direction means right-to-left, so the box sits to the left of x, inside
            // the margin on the right side.
            float left = direction >= 0 ? x + 2f * density : x - 2f * density - size;
            box.set(left, centerY - size / 2f, left + size, centerY + size / 2f);

            // The paint is shared with text drawing, so its stroke settings are saved here and
            // restored below; the color is left alone and the box takes the text color.
            Paint.Style style = paint.getStyle();
            float strokeWidth = paint.getStrokeWidth();
            Paint.Cap strokeCap = paint.getStrokeCap();
            Paint.Join strokeJoin = paint.getStrokeJoin();

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f * density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            canvas.drawRoundRect(box, 3f * density, 3f * density, paint);

            if (checked) {
                mark.reset();
                // Tick points are fractions of the box size, so the mark scales with density.
                mark.moveTo(left + 0.25f * size, centerY + 0.02f * size);
                mark.lineTo(left + 0.43f * size, centerY + 0.20f * size);
                mark.lineTo(left + 0.76f * size, centerY - 0.18f * size);
                canvas.drawPath(mark, paint);
            }

            paint.setStyle(style);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(strokeCap);
            paint.setStrokeJoin(strokeJoin);
        }

        @Override
        public int getLeadingMargin(boolean first) {
            return Math.round(30f * density);
        }
    }

    /**
     * Page size and margins in PDF points, 72 to the inch, with the content area being the page
     * minus the margins.
     */
    public static final class PageSetup {
        final float marginBottom;
        final float marginLeft;
        final float marginRight;
        final float marginTop;
        final int pageHeight;
        final int pageWidth;

        private PageSetup(int pageWidth, int pageHeight, float marginLeft, float marginTop, float marginRight, float marginBottom) {
            this.pageWidth = pageWidth;
            this.pageHeight = pageHeight;
            this.marginLeft = marginLeft;
            this.marginTop = marginTop;
            this.marginRight = marginRight;
            this.marginBottom = marginBottom;
        }

        /**
         * A PDF file has no printer limits, so it passes zero minimum margins and the default
         * margins apply.
         */
        public static PageSetup forFile(Locale locale) {
            return from(new PrintAttributes.Builder()
                    .setMediaSize(paperFor(locale))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build());
        }

        /**
         * Missing media falls back to A4, pages are at least 72 points, and default margins are 48
         * points or one eighth of the page side if smaller. Printer minimum margins can only widen
         * these: Letter is 612 points wide, and 612 / 8 = 76.5, so each side margin stays 48.
         */
        public static PageSetup from(PrintAttributes attributes) {
            PrintAttributes.MediaSize media = attributes.getMediaSize();
            if (media == null) {
                media = PrintAttributes.MediaSize.ISO_A4;
            }
            int width = Math.max(72, milsToPoints(media.getWidthMils()));
            int height = Math.max(72, milsToPoints(media.getHeightMils()));
            float maxMargin = Math.min(48f, width / 8f);
            float vertical = Math.min(48f, height / 8f);
            float left;
            float right;
            float top;
            float bottom;

            PrintAttributes.Margins margins = attributes.getMinMargins();
            if (margins == null) {
                left = right = maxMargin;
                top = bottom = vertical;
            } else {
                left = Math.max(maxMargin, milsToPoints(margins.getLeftMils()));
                right = Math.max(maxMargin, milsToPoints(margins.getRightMils()));
                top = Math.max(vertical, milsToPoints(margins.getTopMils()));
                bottom = Math.max(vertical, milsToPoints(margins.getBottomMils()));
            }
            return new PageSetup(width, height, left, top, right, bottom);
        }

        /**
         * Truncates; 8268 mils gives 595.3, stored as 595 points.
         */
        private static int milsToPoints(int mils) {
            return (int) (mils / 1000f * 72f);
        }

        /**
         * Countries in this list get Letter paper; all others, including a null locale or an empty
         * country, get A4.
         */
        public static PrintAttributes.MediaSize paperFor(Locale locale) {
            String country = locale == null ? "" : locale.getCountry();
            switch (country) {
                case "CA":
                case "CL":
                case "CO":
                case "MX":
                case "PH":
                case "PR":
                case "US":
                case "VE":
                    return PrintAttributes.MediaSize.NA_LETTER;
                default:
                    return PrintAttributes.MediaSize.ISO_A4;
            }
        }

        /**
         * Never under 36 points, so a page with huge margins still yields a layout height of at
         * least one pixel.
         */
        public float contentHeight() {
            return Math.max(36f, pageHeight - marginTop - marginBottom);
        }

        public float contentWidth() {
            return Math.max(36f, pageWidth - marginLeft - marginRight);
        }

        /**
         * Fields are compared exactly, and hashCode hashes the same six values, so equal setups
         * share a hash.
         */
        @Override
        public boolean equals(Object other) {
            if (!(other instanceof PageSetup)) {
                return false;
            }
            PageSetup setup = (PageSetup) other;
            return pageWidth == setup.pageWidth
                    && pageHeight == setup.pageHeight
                    && marginLeft == setup.marginLeft
                    && marginTop == setup.marginTop
                    && marginRight == setup.marginRight
                    && marginBottom == setup.marginBottom;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new float[]{pageWidth, pageHeight, marginLeft, marginTop, marginRight, marginBottom});
        }
    }

    /**
     * Draws one image in place of its character, either from a ready drawable or from a file
     * loaded during the first prepare; its size is zero until prepare runs.
     */
    public static final class PrintImageSpan extends ReplacementSpan {
        private final Resources resources;
        private final String file;
        private final float share;
        private Drawable drawable;
        private boolean loaded;
        private int width;
        private int height;

        public PrintImageSpan(Drawable drawable, float share) {
            this.drawable = drawable;
            this.resources = null;
            this.file = null;
            this.share = share;
            this.loaded = true;
        }

        public PrintImageSpan(Resources resources, String file, float share) {
            this.resources = resources;
            this.file = file;
            this.share = share;
        }

        public static int getWidth(PrintImageSpan span) {
            return span.width;
        }

        /**
         * Any RuntimeException or out-of-memory error while finding or decoding the file yields
         * null, and the image is then left out.
         */
        private Drawable load() {
            try {
                String path = Tools.getOrCreateCompressedImageAndPath(file);
                if (path == null) {
                    return null;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
            } catch (RuntimeException | OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // Draws with the image's bottom on the baseline y, matching the ascent set in getSize.
            if (drawable == null || width <= 0 || height <= 0) {
                return;
            }
            int save = canvas.save();
            canvas.translate(x, y - height);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            canvas.restoreToCount(save);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metrics) {
            // A prepared image makes its line exactly its height above the baseline with nothing
            // below; before prepare the line keeps the paint's metrics and the span is 0 wide.
            if (metrics != null && height > 0) {
                metrics.ascent = -height;
                metrics.top = -height;
                metrics.descent = 0;
                metrics.bottom = 0;
            } else if (metrics != null) {
                paint.getFontMetricsInt(metrics);
            }
            return width;
        }

        /**
         * loaded is set before loading, so a failed file is not tried again by a later layout.
         */
        public void prepare(int availableWidth, int availableHeight) {
            if (!loaded) {
                loaded = true;
                drawable = load();
            }
            width = 0;
            height = 0;
            if (drawable == null) {
                return;
            }

            // Raw bitmap pixel sizes replace the intrinsic ones, which for a BitmapDrawable are
            // scaled by density.
            int sourceWidth = drawable.getIntrinsicWidth();
            int sourceHeight = drawable.getIntrinsicHeight();
            if (NotePrintDocument.isBitmapDrawable(drawable)) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                sourceWidth = bitmap.getWidth();
                sourceHeight = bitmap.getHeight();
            }
            if (sourceWidth <= 0 || sourceHeight <= 0) {
                return;
            }

            // Width is the share of the available width and height keeps the aspect ratio; a
            // result taller than the page is shrunk to fit. At 1386 by 2069 with share 1, a 1000
            // by 4000 bitmap becomes 517 by 2069.
            float targetWidth = Math.max(1f, availableWidth * share);
            float targetHeight = sourceHeight * targetWidth / sourceWidth;
            if (targetHeight > availableHeight) {
                targetWidth = targetWidth * availableHeight / targetHeight;
                targetHeight = availableHeight;
            }
            width = Math.max(1, Math.round(targetWidth));
            height = Math.max(1, Math.round(targetHeight));
        }
    }

    /**
     * Prints an editor table as one replacement character, scaled down by factor when its natural
     * width exceeds the content width.
     */
    public static final class PrintTableSpan extends ReplacementSpan {
        private final TableSpan table;
        private final int gap;
        private float factor = 1f;
        private int width;
        private int height;

        public PrintTableSpan(TableSpan table, int gap) {
            this.table = table;
            this.gap = gap;
        }

        /**
         * Moves the origin to the baseline and scales there, so the table's own drawing runs at
         * zero offsets in unscaled units.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int save = canvas.save();
            canvas.translate(x, y);
            canvas.scale(factor, factor);
            table.draw(canvas, text, start, end, 0f, 0, 0, 0, paint);
            canvas.restoreToCount(save);
        }

        /**
         * Scaled height from the top of the given row down to the table's bottom; paginate
         * subtracts it from the baseline to find row break points.
         */
        public float getHeightFromRow(int rowIndex) {
            TableGrid grid = table.getGrid();
            return (grid.getHeight() - grid.getRowTop(rowIndex)) * factor;
        }

        public int getRowCount() {
            return table.getGrid().getRowCount();
        }

        /**
         * The table and its gap sit wholly above the baseline, so the layout line is exactly
         * height plus gap tall.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metrics) {
            if (metrics != null) {
                metrics.ascent = metrics.top = -(height + gap);
                metrics.descent = 0;
                metrics.bottom = 0;
            }
            return width;
        }

        /**
         * Measures at the available width first; if the grid is still wider, it is measured again
         * at its own natural width and scaled down. A 1800 pixel grid in 1386 pixels gets a factor
         * of 0.77, and the final width never exceeds the available width.
         */
        public void prepare(int availableWidth, boolean rtl, Paint paint) {
            table.clearActiveCell();
            table.setEnvironment(availableWidth, rtl, 0, paint);
            table.measure(paint);

            TableGrid grid = table.getGrid();
            factor = 1f;
            if (grid.getWidth() > availableWidth) {
                table.setEnvironment((int) Math.ceil(grid.getWidth()), rtl, 0, paint);
                table.measure(paint);
                if (grid.getWidth() > 0f) {
                    factor = availableWidth / grid.getWidth();
                }
            }
            width = Math.min(availableWidth, (int) Math.ceil(grid.getWidth() * factor));
            height = (int) Math.ceil(grid.getHeight() * factor);
        }
    }

    /**
     * Applies the title typeface, when one is set, and size during both measuring and drawing, so
     * line metrics match what is drawn.
     */
    public static final class TitleSpan extends MetricAffectingSpan {
        private final Typeface typeface;
        private final float textSize;

        public TitleSpan(Typeface typeface, float textSize) {
            this.typeface = typeface;
            this.textSize = textSize;
        }

        private void apply(TextPaint paint) {
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
            paint.setTextSize(textSize);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }
    }
}
