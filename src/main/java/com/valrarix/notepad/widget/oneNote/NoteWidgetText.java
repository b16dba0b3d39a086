/*
 * Turns note content, either plain text or a small HTML subset, into a list of blocks for a
 * widget: styled paragraphs and table rows, plus the image ids met along the way. The static
 * factories plain and rich each build one instance; plain feeds cleaned lines straight to add,
 * while rich runs the inner Reader. Reader scans the HTML once, buffers inline text with bold,
 * italic, underline and strikethrough spans, and hands finished paragraphs to add and table rows
 * to addRow. Both paths share one character budget; once it runs out, truncated is set and reading
 * stops. Trailing blank paragraphs are dropped at the end, and joined flattens the paragraphs back
 * into one text.
 */
package com.valrarix.notepad.widget.oneNote;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.valrarix.richeditor2.list.ListItemInfo;
import com.valrarix.richeditor2.list.ListMarkers;
import com.valrarix.richeditor2.list.ListMarkup;
import com.valrarix.richeditor2.list.ListNumbering;
import com.valrarix.richeditor2.style.listStyle.BulletStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


/**
 * Instances come only from plain or rich, since the constructor is private; callers then read
 * blocks, images, truncated and hasTable.
 */
final class NoteWidgetText {

    /**
     * Total budget of characters kept across all paragraphs and table cells; text past it is cut
     * and truncated is set.
     */
    private static final int MAX_CHARS     = 6000;
    /**
     * Long paragraphs are split into chunks near this length, but only once they exceed it by more
     * than 200, so a text of up to 1400 characters stays whole.
     */
    private static final int MAX_PARAGRAPH = 1200;

    /**
     * Put before a list marker once per nesting level; MARK_GAP then separates the marker from the
     * item text.
     */
    private static final String LEVEL_INDENT = "    ";
    private static final String MARK_GAP     = "  ";

    /**
     * Either a paragraph (cells null, text holding the styled line) or a table row (text empty,
     * cells holding one entry per cell, row its index within the table).
     */
    public static final class Block {
        final CharSequence text;
        final List<CharSequence> cells;
        final int row;

        private Block(CharSequence text, List<CharSequence> cells, int row) {
            this.text = text;
            this.cells = cells;
            this.row = row;
        }

        public Block(int row, List<CharSequence> cells) {
            this("", cells, row);
        }

        public static Block paragraph(CharSequence text) {
            return new Block(text, null, 0);
        }

        /**
         * Only an empty paragraph counts as blank; a table row never does, even if its cells are
         * empty.
         */
        public boolean isBlank() {
            return cells == null && text.length() == 0;
        }
    }

    final List<Block> blocks = new ArrayList<>();
    final List<String> images = new ArrayList<>();
    /**
     * Set when text was cut or dropped for the budget, or when parsing threw.
     */
    boolean truncated;
    /**
     * For table rows every cell length is counted before the row is checked, including rows that
     * addRow then rejects or skips as blank.
     */
    private int chars;
    boolean hasTable;

    private NoteWidgetText() {}

    /**
     * Returns false once the budget is used up, which tells callers to stop. Whitespace-only text
     * becomes at most one blank paragraph after a non-blank block, so runs of empty lines collapse
     * and leading ones vanish. Over-budget text is cut and still stored, but false is returned:
     * with chars at 5900 and a 250-character line, 100 characters are kept.
     */
    private boolean add(CharSequence text) {
        if (text.toString().trim().isEmpty()) {
            if (!blocks.isEmpty() && !blocks.get(blocks.size() - 1).isBlank()) {
                blocks.add(Block.paragraph(""));
            }
            return true;
        }

        int room = MAX_CHARS - chars;
        if (room <= 0) {
            truncated = true;
            return false;
        }
        if (text.length() > room) {
            text = text.subSequence(0, safeCut(text, room));
            truncated = true;
        }

        chars += text.length();
        // A 3000-character text has a chunk cut near 1200 at a space, then another, and the
        // remaining piece of at most 1400 characters is added below.
        while (text.length() > MAX_PARAGRAPH + 200) {
            int cut = space(text, MAX_PARAGRAPH);
            blocks.add(Block.paragraph(text.subSequence(0, cut)));
            text = text.subSequence(cut, text.length());
        }
        blocks.add(Block.paragraph(text));
        return !truncated;
    }

    /**
     * Rows are never cut: the whole row is rejected once the running total passes MAX_CHARS. A row
     * whose cells are all whitespace is skipped yet returns true, so reading goes on.
     */
    private boolean addRow(List<CharSequence> cells, int row) {
        boolean empty = true;
        for (CharSequence cell : cells) {
            chars += cell.length();
            empty &= cell.toString().trim().isEmpty();
        }
        if (empty) {
            return true;
        }
        if (chars > MAX_CHARS) {
            truncated = true;
            return false;
        }
        hasTable = true;
        blocks.add(new Block(row, cells));
        return true;
    }

    /**
     * Drops U+FFFC, zero-width spaces and carriage returns, and turns tabs and no-break spaces
     * into plain spaces, as Reader.character does for HTML text.
     */
    private static String clean(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == 0xFFFC || c == 0x200B || c == '\r') {
                continue;
            }
            b.append(c == '\t' || c == 0xA0 ? ' ' : c);
        }
        return b.toString();
    }

    /**
     * The limit of -1 keeps trailing empty lines, so they become blank paragraphs until trim
     * removes those at the end; reading stops at the first line add rejects.
     */
    public static NoteWidgetText plain(String text) {
        NoteWidgetText out = new NoteWidgetText();
        for (String line : text.split("\n", -1)) {
            if (!out.add(clean(line))) {
                break;
            }
        }
        out.trim();
        return out;
    }

    public static NoteWidgetText rich(String html) {
        NoteWidgetText out = new NoteWidgetText();
        try {
            out.new Reader(html).read();
        } catch (RuntimeException e) {
            out.truncated = true;
        }
        out.trim();
        return out;
    }

    /**
     * Moves a cut back by one when it would land on the low half of a surrogate pair, so the pair
     * is dropped whole: cutting at 100 with a low surrogate at index 100 returns 99.
     */
    private static int safeCut(CharSequence text, int at) {
        if (at > 0 && at < text.length() && Character.isLowSurrogate(text.charAt(at))) {
            return at - 1;
        }
        return at;
    }

    /**
     * Looks backwards from at over at most 120 positions for whitespace and cuts just after it, so
     * the space ends the earlier chunk; with none found, the cut falls at at itself. Callers pass
     * 1200 with a text longer than 1400, so charAt stays in range.
     */
    private static int space(CharSequence text, int at) {
        for (int lo = at, i = at; i > lo - 120 && i > 0; i--) {
            if (Character.isWhitespace(text.charAt(i))) {
                return i + 1;
            }
        }
        return safeCut(text, at);
    }

    private void trim() {
        while (!blocks.isEmpty() && blocks.get(blocks.size() - 1).isBlank()) {
            blocks.remove(blocks.size() - 1);
        }
    }

    /** Joins the paragraph blocks into one styled text; table rows are left out. */
    public CharSequence joined() {
        // Paragraphs are separated by one newline and a blank paragraph yields an empty line:
        // blocks a, blank, b give a, an empty line, then b. Appending keeps each paragraph's
        // spans.
        SpannableStringBuilder out = new SpannableStringBuilder();
        for (Block b : blocks) {
            if (b.cells == null) {
                if (out.length() > 0) {
                    out.append('\n');
                }
                out.append(b.text);
            }
        }
        return out;
    }

    /**
     * Writes into the enclosing instance's blocks and images; rich creates one per call and calls
     * read once.
     */
    public final class Reader {

        private final String html;
        // Start offsets of open bold, italic, underline and strikethrough runs, -1 when closed
        private final int[] styles = {-1, -1, -1, -1};
        /**
         * Stack of open lists, innermost last; only the top decides whether a new item is
         * numbered.
         */
        private final List<Integer> lists = new ArrayList<>();
        /**
         * Advances each time an item mark is built, and resets when a block tag, br or table is
         * met outside an item.
         */
        private final ListNumbering.Counter counter = new ListNumbering.Counter();
        private SpannableStringBuilder para = new SpannableStringBuilder();
        /**
         * Cells of the current tr, null outside a row, so cells outside any row are not stored.
         */
        private List<CharSequence> row;
        /**
         * Still advances for rows that addRow skips as blank.
         */
        private int rowIndex;
        private boolean inItem;
        private boolean inCell;
        private boolean stop;
        /**
         * Marker prefix of the current item, put before its text by flush and then cleared; it
         * waits while the item has no text yet.
         */
        private String mark = "";

        public Reader(String html) {
            this.html = html;
        }

        public void read() {
            int i = 0;
            final int len = html.length();
            while (i < len && !stop) {
                char c = html.charAt(i);
                if (c == '<') {
                    int end = html.indexOf('>', i);
                    // A '<' with no later '>' ends the scan, so the rest of the input is ignored;
                    // the final flush stores any text still open.
                    if (end < 0) {
                        break;
                    }
                    tag(html.substring(i + 1, end));
                    i = end + 1;
                } else if (c == '&') {
                    i = entity(i);
                } else {
                    character(c);
                    i++;
                }
            }
            flush();
        }


        /**
         * Only the double-quoted form is matched, and an absent or empty value gives null.
         */
        private String attribute(String tag, String name) {
            int at = tag.indexOf(name + "=\"");
            if (at < 0) {
                return null;
            }
            int from = at + name.length() + 2;
            int to = tag.indexOf('"', from);
            return to > from ? tag.substring(from, to) : null;
        }

        /**
         * Line breaks and tabs become spaces since only tags break paragraphs; a space is dropped
         * only at the very start of the buffer, later runs of spaces stay and flush trims the
         * ends.
         */
        private void character(char c) {
            if (c == '\n' || c == '\r' || c == '\t') {
                c = ' ';
            }
            if (c == 0xFFFC || c == 0x200B) {
                return; // stand-ins for inline images and spans
            }
            if (c == 0xA0) {
                para.append(' ');
                return;
            }
            if (c == ' ' && para.length() == 0) {
                return;
            }
            para.append(c);
        }

        /**
         * Decodes one entity at the '&' at from and returns the index past its ';'. With no ';'
         * within 10 characters, only the '&' is appended and scanning resumes at the next
         * character. Unknown names and bad numbers stay as written, so &foo; stays &foo;.
         */
        private int entity(int from) {
            int to = html.indexOf(';', from);
            if (to < 0 || to - from > 10) {
                para.append('&');
                return from + 1;
            }
            String name = html.substring(from + 1, to);
            try {
                if (name.startsWith("#x") || name.startsWith("#X")) {
                    code(Integer.parseInt(name.substring(2), 16));
                } else if (name.startsWith("#")) {
                    code(Integer.parseInt(name.substring(1)));
                } else {
                    switch (name) {
                        case "gt" :
                            para.append('>');
                            break;
                        case "lt" :
                            para.append('<');
                            break;
                        case "amp" :
                            para.append('&');
                            break;
                        case "quot" :
                            para.append('"');
                            break;
                        case "apos" :
                            para.append('\'');
                            break;
                        case "nbsp" :
                            para.append(' ');
                            break;
                        default:
                            para.append('&').append(name).append(';');
                            break;
                    }
                }
            } catch (IllegalArgumentException e) {
                // NumberFormatException from a bad number and the exception Character.toChars
                // throws for an invalid code point both extend IllegalArgumentException.
                para.append('&').append(name).append(';');
            }
            return to + 1;
        }

        /**
         * Decoded text skips character(), so a decoded space is kept even at the start;
         * supplementary code points are appended as two chars.
         */
        private void code(int codepoint) {
            if (codepoint == 0xA0) {
                para.append(' ');
                return;
            }
            if (codepoint == 0x200B || codepoint == 0xFFFC || codepoint == '\r') {
                return;
            }
            for (char c : Character.toChars(codepoint)) {
                para.append(c == '\n' ? ' ' : c);
            }
        }

        /**
         * The name runs from after an optional '/' up to whitespace or '/', so br/ and BR both
         * give br. Block tags are handled alike when opening or closing, and unknown names are
         * ignored.
         */
        private void tag(String inner) {
            boolean close = inner.startsWith("/");
            int start = close ? 1 : 0;
            int end = start;
            while (end < inner.length() && !Character.isWhitespace(inner.charAt(end)) && inner.charAt(
                    end
            ) != '/') {
                end++;
            }
            String name = inner.substring(start, end).toLowerCase(Locale.ROOT);

            switch (name) {
                case "b" :
                case "strong" :
                case "art_b" :
                    style(0, close);
                    break;
                case "i" :
                case "em" :
                case "art_i" :
                    style(1, close);
                    break;
                case "u" :
                case "art_u" :
                    style(2, close);
                    break;
                case "s" :
                case "strike" :
                case "del" :
                case "art_s" :
                    style(3, close);
                    break;

                case "p" :
                case "div" :
                case "h1" :
                case "h2" :
                case "h3" :
                case "h4" :
                case "h5" :
                case "h6" :
                case "blockquote" :
                    paragraphEnd();
                    notAnItem();
                    break;

                case "br" :
                    // Outside cells, a br ends a non-empty paragraph, or adds a blank paragraph
                    // when the buffer is empty, so two br in a row leave one empty line.
                    if (inCell) {
                        space();
                    } else if (para.length() > 0) {
                        flush();
                    } else if (!add("")) {
                        stop = true;
                    }
                    notAnItem();
                    break;

                case "ol" :
                case "ul" :
                    // Text before the list is flushed first so it keeps any earlier mark; a close
                    // with an empty stack is ignored.
                    paragraphEnd();
                    if (!close) {
                        // Ordered lists are kept as 0, bullet lists as -1
                        lists.add(name.equals("ol") ? 0 : -1);
                    } else if (!lists.isEmpty()) {
                        lists.remove(lists.size() - 1);
                    }
                    mark = "";
                    inItem = false;
                    break;

                case "li" :
                    // The previous item's text is flushed with its own mark before the new mark is
                    // built; the counter advances even if this item ends up with no text.
                    paragraphEnd();
                    mark = "";
                    inItem = !close;
                    if (!close) {
                        mark = mark(inner);
                    }
                    break;

                case "table" :
                    flush();
                    notAnItem();
                    rowIndex = 0;
                    inCell = false;
                    break;
                case "tr" :
                    if (!close) {
                        row = new ArrayList<>();
                    } else if (row != null) {
                        if (!addRow(row, rowIndex++)) {
                            stop = true;
                        }
                        row = null;
                    }
                    break;
                case "td" :
                case "th" :
                    if (!close) {
                        // reset starts the cell with an empty buffer and no open styles, so text
                        // gathered before the cell is not kept.
                        reset();
                        inCell = true;
                    } else {
                        // Open styles are closed first so their spans cover the cell text before
                        // it is trimmed into the row.
                        closeStyles();
                        if (row != null) {
                            row.add(trimmed(para));
                        }
                        reset();
                        inCell = false;
                    }
                    break;

                case "img" :
                    String id = attribute(inner, "data-image-id");
                    if (id != null && !id.isEmpty() && !"null".equals(id)) {
                        images.add(id);
                    }
                    break;
            }
        }

        /**
         * Opening a style that is already open keeps the earlier start, so nested b tags give one
         * span.
         */
        private void style(int type, boolean close) {
            if (!close) {
                if (styles[type] < 0) {
                    styles[type] = para.length();
                }
            } else {
                close(type);
            }
        }

        /**
         * No span is made when nothing was appended since the style opened;
         * SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after the end out of the span.
         */
        private void close(int type) {
            int from = styles[type];
            styles[type] = -1;
            if (from < 0 || from >= para.length()) {
                return;
            }
            CharacterStyle span;
            switch (type) {
                case 0 :
                    span = new StyleSpan(Typeface.BOLD);
                    break;
                case 1 :
                    span = new StyleSpan(Typeface.ITALIC);
                    break;
                case 2 :
                    span = new UnderlineSpan();
                    break;
                default:
                    span = new StrikethroughSpan();
                    break;
            }
            para.setSpan(span, from, para.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        private void closeStyles() {
            for (int i = 0; i < styles.length; i++) {
                close(i);
            }
        }

        /**
         * An item under an ol is numbered; under a ul or outside any list it gets a bullet, or an
         * image marker when data-bullet-style names a custom drawable. The result is LEVEL_INDENT
         * repeated info.level times, the plain-text marker, then MARK_GAP: with info.level 1, four
         * spaces, the marker, two spaces.
         */
        private String mark(String inner) {
            int level = ListMarkup.parseLevel(attribute(inner, "data-level"));
            Integer parent = lists.isEmpty() ? null : lists.get(lists.size() - 1);
            ListItemInfo info;
            if (parent != null && parent >= 0) {
                info = ListItemInfo.numbered(level);
            } else {
                BulletStyle bullet = BulletStyle.fromName(attribute(inner, "data-bullet-style"));
                info = bullet.isCustomDrawable()
                       ? ListItemInfo.image(bullet.name(), level)
                       : ListItemInfo.bullet(level);
            }

            StringBuilder prefix = new StringBuilder();
            for (int i = 0; i < info.level; i++) {
                prefix.append(LEVEL_INDENT);
            }
            String marker = ListMarkers.plainText(info, counter.next(info));
            return prefix.append(marker).append(MARK_GAP).toString();
        }

        /**
         * Numbering restarts only outside an open li, so a paragraph inside an item does not break
         * the sequence.
         */
        private void notAnItem() {
            if (!inItem) {
                counter.reset();
            }
        }

        private void paragraphEnd() {
            if (inCell) {
                space();
            } else {
                flush();
            }
        }

        private void space() {
            if (para.length() > 0 && para.charAt(para.length() - 1) != ' ') {
                para.append(' ');
            }
        }

        private void reset() {
            para = new SpannableStringBuilder();
            for (int i = 0; i < styles.length; i++) {
                styles[i] = -1;
            }
        }

        /**
         * Whitespace-only text reaches add as empty and may become a blank paragraph. An empty
         * buffer keeps the pending mark for later text, and the buffer and styles are reset in
         * every case.
         */
        private void flush() {
            if (para.length() > 0) {
                closeStyles();
                CharSequence text = trimmed(para);
                if (text.length() > 0 && !mark.isEmpty()) {
                    text = new SpannableStringBuilder(mark).append(text);
                }
                mark = "";
                if (!add(text)) {
                    stop = true;
                }
            }
            reset();
        }

        private CharSequence trimmed(CharSequence s) {
            int from = 0, to = s.length();
            while (from < to && Character.isWhitespace(s.charAt(from))) {
                from++;
            }
            while (to > from && Character.isWhitespace(s.charAt(to - 1))) {
                to--;
            }
            // subSequence on a SpannableStringBuilder keeps the spans within the kept range.
            return s.subSequence(from, to);
        }
    }
}
