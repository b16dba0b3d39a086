/*
 * Converts between the editor's Spanned text and the stored HTML of a note. toHtml walks the text
 * block by block, choosing a table, quote, list run or plain paragraph for each, and writeInline
 * writes the styled runs inside them. fromHtml sends the string through TagSoup into Reader, which
 * builds spans as SAX events arrive and sets list and quote flags in finish. Both sides share
 * ANCHOR and TableHtml, so a note that is written and read back keeps its spans, and each fromHtml
 * call uses a new Reader with no shared state.
 */
package com.valrarix.richeditor2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;

import com.valrarix.richeditor2.list.ListMarkup;
import com.valrarix.richeditor2.style.listStyle.BulletStyle;
import com.valrarix.richeditor2.style.listStyle.ListBulletCustomStyle;
import com.valrarix.richeditor2.style.listStyle.ListNumberCustomStyle;
import com.valrarix.richeditor2.style.listStyle.ListStyle;
import com.valrarix.richeditor2.style.listStyle.QuoteCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.BackgroundColorCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.BoldCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.FontSizeStyle;
import com.valrarix.richeditor2.style.styleSpan.ForegroundFontColorCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.ImageSpanCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.ItalicCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.StrikeCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.UnderlineCustomStyle;
import com.valrarix.richeditor2.table.TableHtml;
import com.valrarix.richeditor2.table.TableSpan;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stored format of a rich note body. Every paragraph is written as its own block (the
 * {@code TO_HTML_PARAGRAPH_LINES_INDIVIDUAL} layout of android.text.Html) and read back with one
 * line break between blocks:
 * <ul>
 * <li>bold, italic, underline, strike: {@code <art_b> <art_i> <art_u> <art_s>};</li>
 * <li>size, colour, highlight: {@code <span style="font-size:Npx;color:#RRGGBB;background-color:#RRGGBB">};</li>
 * <li>links: {@code <a href>}; attachments in the text: {@code <img data-image-id data-offline-file-path data-scale data-mime-type>};</li>
 * <li>list items: {@code <ol>} (numbered) or {@code <ul>} (bullets) holding {@code <li data-level data-bullet-style>};</li>
 * <li>quotes: {@code <blockquote>}; tables: {@link TableHtml}; an empty line: {@code <br>}.</li>
 * </ul>
 * The zero-width anchors in front of list items and quotes are written as {@code &#8203;} (the
 * editor strips them before saving) and put back when reading.
 */
public class Html3 {
    /**
     * Zero-width character that gives every quote and list item a first character to cover, even
     * on an empty line; the reader drops incoming ones and places its own.
     */
    private static final char ANCHOR = '\u200B';
    /**
     * Takes only the integer part of a size: "font-size: 14.5px" gives 14; the unit is matched but
     * ignored, so px, dp and sp read as the same number.
     */
    private static final Pattern FONT_SIZE = Pattern.compile("(?i)font-size\\s*:\\s*(\\d+)(?:\\.\\d+)?\\s*(px|dp|sp)?");
    /**
     * The leading ^ or ; keeps this out of background-color: in
     * "background-color:#FFFF00;color:#FF0000" it captures only #FF0000.
     */
    private static final Pattern COLOR = Pattern.compile("(?i)(?:^|;)\\s*color\\s*:\\s*([^;]+)");
    /**
     * Accepts both background and background-color, with the value running up to the next
     * semicolon.
     */
    private static final Pattern BACKGROUND = Pattern.compile("(?i)background(?:-color)?\\s*:\\s*([^;]+)");

    private Html3() {
    }

    /**
     * The note's text without markup comes from HtmlText.of.
     */
    public static String toPlainText(String html) {
        return HtmlText.of(html);
    }

    // ------------------------------------------------------------------ writing

    public static String toHtml(Spanned text, int option) {
        StringBuilder out = new StringBuilder();
        int length = text.length();
        int start = 0;
        // Each pass writes one block that begins at start and moves start past its closing
        // newline; tests run in the order table, quote, list, plain paragraph, so a quoted list
        // line is written as a quote.
        while (start < length) {
            int paragraphEnd = paragraphEnd(text, start);
            // A table paragraph is never a list item or a quote line, even when such a span reaches
            // over it (as the editor's list code treats it).
            if (isTableParagraph(text, start, paragraphEnd)) {
                TableHtml.writeParagraph(out, text, start, paragraphEnd);
                start = paragraphEnd + 1;
                continue;
            }
            QuoteCustomStyle quote = quoteAt(text, start);
            if (quote != null) {
                // The quote runs to the later of its span's end and this paragraph's end, then
                // widens to the end of the paragraph holding its last character. In "q1\nq2\nx"
                // with a quote over [0,5), end is 5 and paragraphEnd(4) is 5, so both lines go in
                // one blockquote and start becomes 6; a span ending at 3, right after the first
                // newline, gives paragraphEnd(2) = 2, so the second line stays out.
                int end = Math.min(length, Math.max(text.getSpanEnd(quote), paragraphEnd(text, start)));
                end = paragraphEnd(text, Math.max(start, end - 1));
                out.append("<blockquote>");
                // Inside a quote each line is written as a p, br or table block, never as an li.
                writeParagraphs(out, text, start, end);
                out.append("</blockquote>");
                start = end + 1;
                continue;
            }
            int end = paragraphEnd(text, start);
            ListStyle item = listAt(text, start, end);
            if (item != null) {
                // writeList takes the whole run of adjacent items, so the loop goes on after the
                // last one.
                start = writeList(out, text, start);
                continue;
            }
            writeParagraphs(out, text, start, end);
            start = end + 1;
        }
        return out.toString();
    }

    /**
     * Writes each paragraph of [start, end] as its own block, with end being the inclusive index
     * of the last paragraph's newline or the text length. Example: "a\n\nb" gives
     * <p>a</p><br><p>b</p>, which the reader turns back into a, an empty line and b.
     */
    private static void writeParagraphs(StringBuilder out, Spanned text, int start, int end) {
        int p = start;
        while (p <= end) {
            int e = paragraphEnd(text, p);
            if (e > end) e = end;
            if (e == p) {
                out.append("<br>");
            } else if (TableSpan.getTables(text, p, e).length > 0) {
                TableHtml.writeParagraph(out, text, p, e);
            } else {
                out.append("<p>");
                writeInline(out, text, p, e);
                out.append("</p>");
            }
            p = e + 1;
            if (e >= end) break;
        }
    }

    /** Writes the run of list items starting at start; returns the position after it. */
    private static int writeList(StringBuilder out, Spanned text, int start) {
        int length = text.length();
        String open = null;
        while (start < length) {
            int end = paragraphEnd(text, start);
            ListStyle item = listAt(text, start, end);
            // The run stops at the first paragraph that is not an item, or that a quote or table
            // claims, which is the same order toHtml tests them in.
            if (item == null || quoteAt(text, start) != null || isTableParagraph(text, start, end)) break;
            // A change between numbered and bulleted items closes one list tag and opens the
            // other, so two numbers and then a bullet give <ol>..</ol><ul>..</ul>; on reading,
            // numbering starts again at 1 once the outer list closes.
            String tag = item instanceof ListNumberCustomStyle ? "ol" : "ul";
            if (!tag.equals(open)) {
                if (open != null) out.append("</").append(open).append('>');
                out.append('<').append(tag).append('>');
                open = tag;
            }
            // The level is kept in an attribute rather than in nested lists; the reader gets it
            // back through ListMarkup.parseLevel.
            out.append("<li").append(ListMarkup.levelAttribute(item.getLevel()));
            if (item instanceof ListBulletCustomStyle) {
                BulletStyle bullet = ((ListBulletCustomStyle) item).getBulletStyle();
                // Only bullet styles with their own drawable are named; any other bullet reads
                // back as the plain bullet of its level.
                if (bullet != null && bullet.isCustomDrawable()) {
                    out.append(" data-bullet-style=\"").append(bullet.name()).append('"');
                }
            }
            out.append('>');
            writeInline(out, text, start, end);
            out.append("</li>");
            start = end + 1;
        }
        if (open != null) out.append("</").append(open).append('>');
        return start;
    }

    /** Writes the characters of [start, end) with their character styles, images and links. */
    public static void writeInline(StringBuilder out, Spanned text, int start, int end) {
        int next;
        for (int i = start; i < end; i = next) {
            // Splits [start, end) into runs over which the set of character styles does not
            // change; each run opens its tags in span order and closes them in reverse, so the
            // output always nests even where spans overlap. A bold span over two runs with
            // different colours is written as two <art_b> elements.
            next = text.nextSpanTransition(i, end, CharacterStyle.class);
            CharacterStyle[] styles = text.getSpans(i, next, CharacterStyle.class);
            List<String> closers = new ArrayList<>();
            boolean replaced = false;
            StringBuilder css = new StringBuilder();
            for (CharacterStyle style : styles) {
                // Table and image runs stand for an object character, so that character is not
                // written; an image puts its <img> in its place, and tables are written by
                // TableHtml.
                if (style instanceof TableSpan) {
                    replaced = true;
                } else if (style instanceof ImageSpanCustomStyle) {
                    writeImage(out, (ImageSpanCustomStyle) style);
                    replaced = true;
                } else if (style instanceof BoldCustomStyle) {
                    out.append("<art_b>");
                    closers.add("</art_b>");
                } else if (style instanceof ItalicCustomStyle) {
                    out.append("<art_i>");
                    closers.add("</art_i>");
                } else if (style instanceof UnderlineCustomStyle) {
                    out.append("<art_u>");
                    closers.add("</art_u>");
                } else if (style instanceof StrikeCustomStyle) {
                    out.append("<art_s>");
                    closers.add("</art_s>");
                } else if (style instanceof URLSpan) {
                    out.append("<a href=\"");
                    escapeAttribute(out, ((URLSpan) style).getURL());
                    out.append("\">");
                    closers.add("</a>");
                } else if (style instanceof FontSizeStyle) {
                    // Size, colour and highlight are gathered into one style attribute per run,
                    // closed by a single </span>; the reader splits it back into one span each.
                    css.append("font-size:").append(((FontSizeStyle) style).getFontSize()).append("px;");
                } else if (style instanceof ForegroundFontColorCustomStyle) {
                    css.append("color:").append(color(((ForegroundFontColorCustomStyle) style).getForegroundColor())).append(';');
                } else if (style instanceof BackgroundColorCustomStyle) {
                    css.append("background-color:").append(color(((BackgroundColorCustomStyle) style).getBackgroundColor())).append(';');
                }
            }
            if (css.length() > 0) {
                out.append("<span style=\"").append(css).append("\">");
                closers.add("</span>");
            }
            if (!replaced) {
                escape(out, text, i, next);
            }
            for (int c = closers.size() - 1; c >= 0; c--) {
                out.append(closers.get(c));
            }
        }
    }

    private static void writeImage(StringBuilder out, ImageSpanCustomStyle image) {
        // The device path is written both as src and as data-offline-file-path, and the reader
        // prefers the latter; a null path is written as an empty value.
        String path = image.getDeviceFilePath() == null ? "" : image.getDeviceFilePath();
        out.append("<img src=\"");
        escapeAttribute(out, path);
        out.append("\" data-image-id=\"");
        String id = String.valueOf(image.getId());
        escapeAttribute(out, id);
        out.append("\" data-offline-file-path=\"");
        escapeAttribute(out, path);
        out.append("\" data-scale=\"").append(image.getScale()).append('"');
        if (image.getMimeType() != null) {
            out.append(" data-mime-type=\"");
            escapeAttribute(out, image.getMimeType());
            out.append('"');
        }
        out.append('>');
    }

    /**
     * Alpha is dropped and six hex digits remain: both 0xFFFF0000 and 0x80FF0000 give #FF0000, and
     * the reader makes every colour opaque again.
     */
    private static String color(int color) {
        return String.format(Locale.ROOT, "#%06X", 0xFFFFFF & color);
    }

    private static void escape(StringBuilder out, CharSequence text, int start, int end) {
        escape(out, text, start, end, false);
    }

    private static void escapeAttribute(StringBuilder out, String value) {
        escape(out, value, 0, value.length(), true);
    }

    /**
     * Output stays ASCII: markup characters become entities and anything outside printable ASCII
     * becomes a decimal reference, such as é as &#233; and ANCHOR as &#8203;. Quotes are escaped
     * in text too, so the same routine serves attributes.
     */
    private static void escape(StringBuilder out, CharSequence text, int start, int end, boolean attribute) {
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c == '"') {
                out.append("&quot;");
            } else if (c >= 0xD800 && c <= 0xDFFF) {
                if (c < 0xDC00 && i + 1 < end) {
                    char d = text.charAt(i + 1);
                    if (d >= 0xDC00 && d <= 0xDFFF) {
                        i++;
                        // A surrogate pair becomes one reference for the whole code point: U+1F600
                        // comes as D83D DE00, and 0x10000 + (0x3D << 10) + 0x200 = 128512 is
                        // written as &#128512;.
                        out.append("&#").append(0x010000 + ((c - 0xD800) << 10) + (d - 0xDC00)).append(';');
                    }
                }
            } else if (c > 0x7E || c < ' ') {
                out.append("&#").append((int) c).append(';');
            } else if (c == ' ' && !attribute) {
                // a space that would collapse when read back (first in its line, or after another)
                // is &nbsp;
                char before = i > 0 ? text.charAt(i - 1) : '\n';
                // The character before is read from the whole text, not from this run, so a space
                // right after a style change still sees it; "a  b" is written as "a &nbsp;b".
                out.append(before != ' ' && before != '\n' && before != ANCHOR ? " " : "&nbsp;");
            } else {
                out.append(c);
            }
        }
    }

    /**
     * Index of the newline that ends the paragraph at index, or the text length for the last
     * paragraph; it equals index on an empty line.
     */
    private static int paragraphEnd(CharSequence text, int index) {
        int i = index;
        while (i < text.length() && text.charAt(i) != '\n') i++;
        return i;
    }

    private static boolean isTableParagraph(Spanned text, int start, int end) {
        // An empty paragraph never counts as a table.
        return end > start && TableSpan.getTables(text, start, end).length > 0;
    }

    private static QuoteCustomStyle quoteAt(Spanned text, int start) {
        int end = paragraphEnd(text, start);
        // The query range is widened to at least one character so a quote over an empty line is
        // still found, and the span must cover start itself, not just touch it.
        for (QuoteCustomStyle quote : text.getSpans(start, Math.min(text.length(), Math.max(end, start + 1)), QuoteCustomStyle.class)) {
            if (text.getSpanStart(quote) <= start && text.getSpanEnd(quote) > start) {
                return quote;
            }
        }
        return null;
    }

    private static ListStyle listAt(Spanned text, int start, int end) {
        // An empty line is never a list item, and an item span must cover the paragraph's first
        // character.
        if (end <= start) return null;
        for (ListStyle span : text.getSpans(start, end, ListStyle.class)) {
            if (text.getSpanStart(span) <= start && text.getSpanEnd(span) > start) {
                return span;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ reading

    public static Spanned fromHtml(String source, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        Parser parser = new Parser();
        Reader reader = new Reader(imageGetter, tagHandler);
        try {
            // TagSoup parses with ParseSchema as its schema, and a null source is read as an empty
            // note.
            parser.setProperty(Parser.schemaProperty, new ParseSchema());
            parser.setContentHandler(reader);
            parser.parse(new InputSource(new StringReader(source == null ? "" : source)));
        } catch (Exception e) {
            // A failure is only logged; finish still runs and returns what was built before it,
            // with any open tags closed at the end.
            Util.log("Html3.fromHtml: " + e);
        }
        return reader.finish();
    }

    /**
     * An open tag, holding its name, where its text began in out, and the span to lay when it
     * closes; span is null for tags that style nothing, so their end tag still finds an entry to
     * pop.
     */
    private static final class Mark {
        final String tag;
        final int start;
        final Object span;

        Mark(String tag, int start, Object span) {
            this.tag = tag;
            this.start = start;
            this.span = span;
        }
    }

    /** Builds the editor's spans from the SAX events TagSoup gives. */
    private static final class Reader implements ContentHandler {
        private final SpannableStringBuilder out = new SpannableStringBuilder();
        /**
         * Table tags go to TableHtml.Reader, which writes into the same builder, so table text
         * lands in place among the other blocks.
         */
        private final TableHtml.Reader tables = new TableHtml.Reader(out);
        private final Html.ImageGetter imageGetter;
        private final Html.TagHandler tagHandler;
        /**
         * Stack of open style and item tags, with the innermost last.
         */
        private final List<Mark> open = new ArrayList<>();
        /** Kinds of the lists open now: true for ol. */
        private final List<Boolean> lists = new ArrayList<>();
        /**
         * Running item numbers for levels 0 to 7; deeper levels share the last slot.
         */
        private final int[] numbers = new int[8];
        /**
         * Start of the outermost open blockquote, or -1 when none is open; nested blockquotes only
         * raise quoteDepth, so a whole nest becomes one quote span.
         */
        private int quoteStart = -1;
        private int quoteDepth;
        /** Whether the last character appended is a space that blanks collapse into. */
        private boolean blankSpace;

        Reader(Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
            this.imageGetter = imageGetter;
            this.tagHandler = tagHandler;
        }

        Spanned finish() {
            // Tags never closed in the source end at the end of the text, innermost first.
            for (int i = open.size() - 1; i >= 0; i--) {
                close(open.get(i));
            }
            open.clear();
            // Spans are laid exclusive while text is appended; list items and quotes then take the
            // inclusive flags the editor gives them, so typing inside an item stays in it.
            for (Object span : out.getSpans(0, out.length(), Object.class)) {
                if (span instanceof ListStyle || span instanceof QuoteCustomStyle) {
                    out.setSpan(span, out.getSpanStart(span), out.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            return out;
        }

        /**
         * A new line is started only when out is not empty and does not already end one, so a
         * block at the top of the note or right after another block adds no blank line.
         */
        private void newLine() {
            int len = out.length();
            // an anchor just put in front of a quote or an item starts its line already
            if (len > 0 && out.charAt(len - 1) == ANCHOR) {
                return;
            }
            if (len > 0 && out.charAt(len - 1) != '\n') {
                out.append('\n');
            }
        }

        private void push(String tag, Object span) {
            open.add(new Mark(tag, out.length(), span));
        }

        /**
         * Takes the latest mark with this tag even if others were opened after it, and returns
         * null for an end tag that has no start, which close ignores.
         */
        private Mark pop(String tag) {
            for (int i = open.size() - 1; i >= 0; i--) {
                if (open.get(i).tag.equals(tag)) {
                    return open.remove(i);
                }
            }
            return null;
        }

        private void close(Mark mark) {
            if (mark == null || mark.span == null) return;
            int end = out.length();
            // A list item ends before any newlines that follow it, so its span covers just its
            // anchor and text, and the anchor keeps it at least one character long; other spans
            // are laid only when they cover something.
            if (mark.span instanceof ListStyle) {
                while (end > mark.start && out.charAt(end - 1) == '\n') end--;
                out.setSpan(mark.span, mark.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (end > mark.start) {
                out.setSpan(mark.span, mark.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            // Tag names are compared in lower case, so <B> and <b> act alike.
            String tag = localName.toLowerCase(Locale.ROOT);
            if (TableHtml.isTableTag(tag)) {
                tables.handleStartTag(tag, attributes);
                return;
            }
            switch (tag) {
                case "br":
                    // Each br adds one line break, so the <br> written for an empty line comes
                    // back as exactly one.
                    out.append('\n');
                    break;
                case "p":
                case "div":
                case "h1": case "h2": case "h3": case "h4": case "h5": case "h6":
                    newLine();
                    break;
                case "blockquote":
                    newLine();
                    // Only the outermost blockquote places an anchor and records where the quote
                    // begins.
                    if (quoteDepth++ == 0) {
                        quoteStart = out.length();
                        out.append(ANCHOR);
                    }
                    break;
                case "ol":
                case "ul":
                    newLine();
                    // Records whether this list numbers its items; nested lists are pushed on top.
                    lists.add(tag.equals("ol"));
                    break;
                case "li":
                    startItem(attributes);
                    break;
                case "b": case "strong": case "art_b":
                    push(tag, new BoldCustomStyle());
                    break;
                case "i": case "em": case "cite": case "dfn": case "art_i":
                    push(tag, new ItalicCustomStyle());
                    break;
                case "u": case "ins": case "art_u":
                    push(tag, new UnderlineCustomStyle());
                    break;
                case "s": case "strike": case "del": case "art_s":
                    push(tag, new StrikeCustomStyle());
                    break;
                case "text_background_color":
                    // This tag highlights its text in yellow and reads no colour attribute.
                    push(tag, new BackgroundColorCustomStyle(Color.YELLOW));
                    break;
                case "a":
                    String href = attributes.getValue("", "href");
                    // A link without href still gets a null mark so that its end tag has something
                    // to pop.
                    push(tag, href == null ? null : new URLSpan(href));
                    break;
                case "span":
                case "font":
                    startStyled(tag, attributes);
                    break;
                case "img":
                    image(attributes);
                    break;
                default:
                    // Any other tag goes to the caller's tag handler, which gets out and a null
                    // XML reader.
                    if (tagHandler != null) {
                        tagHandler.handleTag(true, tag, out, null);
                    }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            String tag = localName.toLowerCase(Locale.ROOT);
            if (TableHtml.isTableTag(tag)) {
                tables.handleEndTag(tag);
                return;
            }
            switch (tag) {
                case "br":
                case "img":
                    break;
                case "p":
                case "div":
                case "h1": case "h2": case "h3": case "h4": case "h5": case "h6":
                    // Every block end adds a newline, and the next block's newLine then sees it
                    // and adds none.
                    out.append('\n');
                    break;
                case "blockquote":
                    // When the outermost quote closes, its span runs from its anchor to the last
                    // character that is not a newline; an end tag with no start can push the depth
                    // below zero, and the clamp below brings it back to 0.
                    if (--quoteDepth == 0 && quoteStart >= 0) {
                        int end = out.length();
                        while (end > quoteStart && out.charAt(end - 1) == '\n') end--;
                        out.setSpan(new QuoteCustomStyle(), quoteStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        newLine();
                        quoteStart = -1;
                    }
                    quoteDepth = Math.max(0, quoteDepth);
                    break;
                case "ol":
                case "ul":
                    newLine();
                    if (!lists.isEmpty()) lists.remove(lists.size() - 1);
                    // Numbers reset only when the outermost list closes, so a nested list
                    // continues its parent's counters and each top-level <ol> starts again at 1.
                    if (lists.isEmpty()) java.util.Arrays.fill(numbers, 0);
                    break;
                case "li":
                    // The item closes before its newline is added, which keeps that newline
                    // outside the item's span.
                    close(pop("li"));
                    newLine();
                    break;
                case "b": case "strong": case "art_b":
                case "i": case "em": case "cite": case "dfn": case "art_i":
                case "u": case "ins": case "art_u":
                case "s": case "strike": case "del": case "art_s":
                case "text_background_color":
                case "a":
                case "span":
                case "font":
                    // All inline tags close through popStyled, which also closes any extra spans
                    // that a span or font tag opened.
                    popStyled(tag);
                    break;
                default:
                    if (tagHandler != null) {
                        tagHandler.handleTag(false, tag, out, null);
                    }
            }
        }

        private void startItem(Attributes attributes) {
            // An item that opens while another is still open, as with an li that has no end tag,
            // closes the earlier one first.
            close(pop("li"));
            newLine();
            int level = ListMarkup.parseLevel(attributes.getValue("", ListMarkup.LEVEL_ATTRIBUTE));
            // Items are numbered only when the innermost open list is an ol; an li outside any
            // list becomes a bullet.
            boolean numbered = !lists.isEmpty() && lists.get(lists.size() - 1);
            ListStyle span;
            if (numbered) {
                // Items at levels 0, 1, 1, 0 get 1, 1, 2, 2: the second level-0 item raises slot 0
                // and zeroes the deeper slots, so a later level-1 item starts again at 1.
                int at = Math.min(level, numbers.length - 1);
                numbers[at]++;
                for (int i = at + 1; i < numbers.length; i++) numbers[i] = 0;
                span = new ListNumberCustomStyle(numbers[at], level);
            } else {
                BulletStyle bullet = BulletStyle.fromName(attributes.getValue("", "data-bullet-style"));
                span = bullet.isCustomDrawable()
                        ? new ListBulletCustomStyle(null, bullet, level)
                        : new ListBulletCustomStyle(level);
            }
            int start = out.length();
            // The anchor is the item's first character, so even an empty item gets a span.
            out.append(ANCHOR);
            open.add(new Mark("li", start, span));
        }

        /** A span/font tag: one style per property, closed together when the tag ends. */
        private void startStyled(String tag, Attributes attributes) {
            String style = attributes.getValue("", "style");
            String colorAttr = attributes.getValue("", "color");
            List<Object> spans = new ArrayList<>();
            if (style != null) {
                Matcher size = FONT_SIZE.matcher(style);
                if (size.find()) {
                    // Spans are made in the order size, background, style colour, then the color
                    // attribute, which adds a second foreground span when both are present.
                    spans.add(new FontSizeStyle(Integer.parseInt(size.group(1))));
                }
                Matcher background = BACKGROUND.matcher(style);
                if (background.find()) {
                    Integer c = parseColor(background.group(1));
                    if (c != null) spans.add(new BackgroundColorCustomStyle(c));
                }
                Matcher color = COLOR.matcher(style);
                if (color.find()) {
                    Integer c = parseColor(color.group(1));
                    if (c != null) spans.add(new ForegroundFontColorCustomStyle(c));
                }
            }
            if (colorAttr != null) {
                Integer c = parseColor(colorAttr);
                if (c != null) spans.add(new ForegroundFontColorCustomStyle(c));
            }
            // A tag with no usable property still gets a null mark, so its end tag pops it.
            if (spans.isEmpty()) {
                push(tag, null);
            }
            for (Object span : spans) {
                push(tag, span);
            }
            // one entry per span: endElement closes all of them (they share the tag name)
            if (spans.size() > 1) {
                // Example: style="font-size:14px;color:#FF0000" pushes two marks, and the top one
                // records 1, so a single </span> closes both.
                pendingExtra.put(open.get(open.size() - 1), spans.size() - 1);
            }
        }

        /**
         * Keyed by mark identity: the top mark of a multi-span tag maps to how many more marks of
         * the same tag lie below it.
         */
        private final java.util.IdentityHashMap<Mark, Integer> pendingExtra = new java.util.IdentityHashMap<>();

        private Mark popStyled(String tag) {
            Mark mark = pop(tag);
            if (mark == null) return null;
            close(mark);
            Integer extra = pendingExtra.remove(mark);
            // The extra marks are popped by tag name, so they must still be the latest marks of
            // that tag when the end tag arrives.
            for (int i = 0; extra != null && i < extra; i++) {
                close(pop(tag));
            }
            return mark;
        }

        private void image(Attributes attributes) {
            // The offline path wins over src, and the same string goes to the image getter and is
            // kept on the span.
            String path = attributes.getValue("", "data-offline-file-path");
            if (path == null) path = attributes.getValue("", "src");
            String id = attributes.getValue("", "data-image-id");
            String mime = attributes.getValue("", "data-mime-type");
            float scale = 1f;
            try {
                String s = attributes.getValue("", "data-scale");
                // A missing or unreadable data-scale leaves the scale at 1.
                if (s != null) scale = Float.parseFloat(s);
            } catch (NumberFormatException ignored) {
            }
            Drawable drawable = null;
            if (imageGetter != null) {
                drawable = imageGetter.getDrawable(path);
            }
            // The file is decoded from path only when there is no MIME type or it starts with
            // image/; other attachments get the placeholder unless the getter supplied a drawable.
            boolean image = mime == null || mime.startsWith("image/");
            if (drawable == null && image && path != null) {
                drawable = Drawable.createFromPath(path);
            }
            boolean placeholder = drawable == null;
            // Without a drawable, a light grey square with 100 by 100 bounds stands in, and the
            // span records the same size as its original dimensions.
            if (placeholder) {
                drawable = new ColorDrawable(Color.LTGRAY);
                drawable.setBounds(0, 0, 100, 100);
            }
            ImageSpanCustomStyle span = new ImageSpanCustomStyle(id, null, drawable, scale, path, mime);
            if (placeholder) {
                span.setOriginalDimensions(100, 100);
                span.setRedrawMeWithCompressedViewImg(true);
            }
            int start = out.length();
            // U+FFFC is the single character the image span covers; the writer knows an image by
            // its span and never writes this character.
            out.append('\uFFFC');
            out.setSpan(span, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        private static Integer parseColor(String value) {
            value = value.trim();
            try {
                // Short hex is expanded first, so #abc becomes #aabbcc.
                if (value.startsWith("#") && value.length() == 4) {
                    char r = value.charAt(1), g = value.charAt(2), b = value.charAt(3);
                    value = "#" + r + r + g + g + b + b;
                }
                // Alpha is forced to full, so #80FF0000 reads back as opaque red; an unknown name
                // or bad hex makes Color.parseColor throw, which gives null and no span.
                return Color.parseColor(value) | 0xFF000000;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // Runs of blanks collapse to one space, as in android.text.Html; &nbsp; stays.
            StringBuilder sb = new StringBuilder();
            // Example: "a \n  b" becomes "a b": the first blank is kept as a space and sets
            // blankSpace, the later blanks see a collapsible space before them and are skipped,
            // and a blank at the start of a line is dropped because a newline comes before it.
            for (int i = 0; i < length; i++) {
                char c = ch[i + start];
                if (c == ' ' || c == '\n' || c == '\t' || c == '\r') {
                    int len = sb.length();
                    char pred;
                    // When nothing is buffered yet, the character before is the last one already
                    // in out, and blankSpace carries over between calls, so collapsing continues
                    // across separate characters() calls.
                    if (len == 0) {
                        len = out.length();
                        pred = len == 0 ? '\n' : out.charAt(len - 1);
                    } else {
                        pred = sb.charAt(len - 1);
                    }
                    if (!(pred == ' ' && blankSpace) && pred != '\n') {
                        sb.append(' ');
                        blankSpace = true;
                    }
                } else if (c == '\u00A0') {
                    // A no-break space becomes a plain space that does not collapse, so "a
                    // &nbsp;b" reads back with two spaces.
                    sb.append(' ');
                    blankSpace = false;
                } else if (c == ANCHOR) {
                    // anchors are placed by the reader itself
                } else {
                    sb.append(c);
                    blankSpace = false;
                }
            }
            out.append(sb);
        }

        @Override public void setDocumentLocator(Locator locator) { }
        @Override public void startDocument() { }
        @Override public void endDocument() { }
        @Override public void startPrefixMapping(String prefix, String uri) { }
        @Override public void endPrefixMapping(String prefix) { }
        @Override public void ignorableWhitespace(char[] ch, int start, int length) { }
        @Override public void processingInstruction(String target, String data) { }
        @Override public void skippedEntity(String name) { }
    }
}
