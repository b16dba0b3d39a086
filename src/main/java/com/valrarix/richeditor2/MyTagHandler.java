/*
 * Turns custom tags and list tags met while Html.fromHtml parses text into the editor's style
 * spans on the output Editable. Each recognized opening tag puts a zero-length marker span,
 * flagged SPAN_MARK_MARK, at the current end of the text. The matching closing tag finds the
 * latest such marker of the same class, removes it, and sets the real style span from the marker's
 * position to the current end. Numbered items take their number from the static listNumber
 * counter, which is shared by every instance and every parse.
 */
package com.valrarix.richeditor2;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import com.valrarix.richeditor2.style.listStyle.ListNumberCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.BackgroundColorCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.BoldCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.ItalicCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.StrikeCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.UnderlineCustomStyle;

import org.xml.sax.XMLReader;

/**
 * Класс для обработки html
 */
@Deprecated
public class MyTagHandler implements Html.TagHandler {

    private static final String OL = "ol";
    private static final String LI = "li";

    private static final String STRIKETHROUGH_S = "s";
    private static final String STRIKETHROUGH_STRIKE = "strike";
    private static final String STRIKETHROUGH_DEL = "del";
    public static final String UNDERLINE_TAG = "art_u";
    public static final String BOLD_TAG = "art_b";
    public static final String ITALIC_TAG = "art_i";
    public static final String STRIKE_TAG = "art_s";
    public static final String BACKGROUND_COLOR_TAG = "text_background_color";
    public static final String NUMBER_LIST = "art_n_list";
    public static final String NUMBER_LIST_ITEM = "art_n_list_item";

    /**
     * Counts the items opened since the last closing art_n_list tag, and is read when an item
     * closes, so the third item of a list gets 3. Only the closing list tag resets it.
     */
    public static int listNumber = 0;

    @Override
    public void handleTag(final boolean opening, final String tag, Editable output, final XMLReader xmlReader) {

        // The counter is updated before the tag dispatch below, so a closing item tag reads a
        // count that already includes its own opening.
        if (tag.equalsIgnoreCase(NUMBER_LIST_ITEM) && opening) {
            listNumber++;
        } else if (tag.equalsIgnoreCase(NUMBER_LIST) && !opening) {
            listNumber = 0;
        }

        if (opening) {
            if (tag.equalsIgnoreCase(LI)) {
                // Starts each list item on a new line. The newline is added only when the text is
                // non-empty and does not already end with one, so an item at the very start of the
                // output gets no leading blank line.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
                // getLast can tell this marker from finished ListNumberCustomStyle spans of the
                // same class, because only the marker carries the SPAN_MARK_MARK flag.
                start(output, new ListNumberCustomStyle());
                return;
            } else if (tag.equalsIgnoreCase(STRIKETHROUGH_S) || tag.equalsIgnoreCase(STRIKETHROUGH_STRIKE) ||
                    tag.equalsIgnoreCase(STRIKETHROUGH_DEL)) {
                start(output, new StrikeCustomStyle());
                return;
            } else if (tag.equalsIgnoreCase(UNDERLINE_TAG)) {
                start(output, new UnderlineCustomStyle());
                return;
            } else if (tag.equalsIgnoreCase(BOLD_TAG)) {
                start(output, new BoldCustomStyle());
                return;
            } else if (tag.equalsIgnoreCase(ITALIC_TAG)) {
                start(output, new ItalicCustomStyle());
                return;
            } else if (tag.equalsIgnoreCase(STRIKE_TAG)) {
                start(output, new StrikeCustomStyle());
                return;
            } else if (tag.equalsIgnoreCase(BACKGROUND_COLOR_TAG)) {
                // The highlight is always yellow, because no colour is read from the tag.
                start(output, new BackgroundColorCustomStyle(Color.YELLOW));
                return;
            } else if (tag.equalsIgnoreCase(NUMBER_LIST_ITEM)) {
                // A NumberList marker is used rather than a ListNumberCustomStyle marker, so
                // closing an li never picks up a numbered item's marker.
                start(output, new NumberList());
               return;
            }
        } else {
            //closing
            if (tag.equalsIgnoreCase(LI)) {
                // The newline is appended before the span is closed, so the item span includes its
                // own line break.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }

                Object[] replaces = {new ListNumberCustomStyle()};
                end(output, ListNumberCustomStyle.class, replaces);
                return;
            } else if (tag.equalsIgnoreCase(STRIKETHROUGH_S) || tag.equalsIgnoreCase(STRIKETHROUGH_STRIKE) ||
                    tag.equalsIgnoreCase(STRIKETHROUGH_DEL)) {
                Object[] replaces = {new StrikeCustomStyle()};

                end(output, StrikeCustomStyle.class, replaces);
                return;
            } else if (tag.equalsIgnoreCase(UNDERLINE_TAG)) {
                Object[] replaces = {new UnderlineCustomStyle()};
                end(output, UnderlineCustomStyle.class, replaces);

                return;
            } else if (tag.equalsIgnoreCase(BOLD_TAG)) {
                Object[] replaces = {new BoldCustomStyle()};
                end(output, BoldCustomStyle.class, replaces);
                return;
            } else if (tag.equalsIgnoreCase(ITALIC_TAG)) {
                Object[] replaces = {new ItalicCustomStyle()};
                end(output, ItalicCustomStyle.class, replaces);
                return;
            } else if (tag.equalsIgnoreCase(STRIKE_TAG)) {
                Object[] replaces = {new StrikeCustomStyle()};
                end(output, StrikeCustomStyle.class, replaces);
                return;
            } else if (tag.equalsIgnoreCase(BACKGROUND_COLOR_TAG)) {
                Object[] replaces = {new BackgroundColorCustomStyle(Color.YELLOW)};
                end(output, BackgroundColorCustomStyle.class, replaces);
                return;
            } else if (tag.equalsIgnoreCase(NUMBER_LIST_ITEM)) {
                // listNumber still holds this item's number, raised when the item opened. The
                // second item of a list, for example, gets a span numbered 2.
                ListNumberCustomStyle[] replaces = {new ListNumberCustomStyle(listNumber)};
                endNumberList(output, NumberList.class, replaces);
                return;
            }
        }
    }

    /**
     * Marker type whose constructor is private, so only this class can create one.
     */
    public static class Strike {
        // these sentinel classes denote the transition events in the spanned string.
        private Strike() {
        }
    }

    public static class NumberList {
        // these sentinel classes denote the transition events in the spanned string.
    }

    private ListNumberCustomStyle makeLineAsList(final Editable output, final int number, int startPos, int endPos) {
        int sPos = startPos;
        output.insert(sPos, "\u200B");
        ++sPos; // make allowance for inserting char at the start

        // Shifts the end by one to cover the character inserted above.
        endPos++;
        if (endPos <= 0 || output.charAt(endPos - 1) != '\n') {
            //do nothing
        } else  {
            endPos--;
        }

        ListNumberCustomStyle span = new ListNumberCustomStyle(number);
        // With INCLUSIVE_EXCLUSIVE, text typed at the span's start joins the item, while text
        // typed at its end does not.
        output.setSpan(span, sPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Gives consecutive numbers, starting at mainNumber + 1, to the list spans that follow
     * startFrom. It then repeats from the end of the last span it renumbered, and stops at the
     * first position where no list span is found. One recursive call is made for each further
     * stretch of items.
     */
    public static void reNumberBehindListItemSpans(int startFrom, final Editable output, int mainNumber) {
            int nextSpansNum = mainNumber;
            // Only list spans overlapping the one-character window just after startFrom are
            // renumbered at this step.
            ListNumberCustomStyle[] nextListNumberSpan = output.getSpans(startFrom + 1, startFrom + 2, ListNumberCustomStyle.class);
            if (nextListNumberSpan != null && nextListNumberSpan.length > 0) {
                int lastNumber = 0;
                int count = 0;
                for (ListNumberCustomStyle nextComposingListNumberSpan : nextListNumberSpan) {
                    lastNumber = nextComposingListNumberSpan.getNumber();
                    nextSpansNum++;
                    Util.log("Change old number == " + lastNumber + " to new number == " + nextSpansNum);
                    nextComposingListNumberSpan.setNumber(nextSpansNum);

                    count++;

                    // continue renumbering after the last span found here
                    if (nextListNumberSpan.length == count) {
                        // Continues from the last span's end, carrying its number, so an item
                        // numbered 4 makes the next one 5.
                        startFrom = output.getSpanEnd(nextComposingListNumberSpan);
                        reNumberBehindListItemSpans(startFrom, output, nextSpansNum);
                    }

                }


            }
    }

    private void end(final Editable output, Class kind, Object... replaces) {
        int last = output.length();

        // If no marker of this kind exists, obj is null and getSpanStart returns -1, so no
        // replacement span is set.
        Object obj = getLast(output, kind);
        int where = output.getSpanStart(obj);
        output.removeSpan(obj);

        // A marker at the current end means the tags enclosed no text. The marker is then removed
        // without setting any style span.
        if (where >= 0 && where != last) {
            for (Object replace : replaces) {
                output.setSpan(replace, where, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
    }

    /**
     * Works like end, but takes ListNumberCustomStyle replacements for numbered-item markers.
     */
    private void endNumberList(final Editable output, Class kind, ListNumberCustomStyle... replaces) {
        int last = output.length();

        Object obj = getLast(output, kind);
        int where = output.getSpanStart(obj);
        output.removeSpan(obj);

        if (where >= 0 && where != last) {
            for (Object replace : replaces) {
                output.setSpan(replace, where, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
    }

    private void start(final Editable output, Object mark) {

        int len = output.length();
        // A zero-length SPAN_MARK_MARK span stays at this position as more text is appended after
        // it, which is what end later reads as the start of the style.
        output.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);

    }

    /**
     * Returns the last span of the given class, in the order getSpans gives them, whose flags
     * equal SPAN_MARK_MARK. With nested tags of the same kind, the inner marker is found first.
     * Returns null when no such marker exists.
     */
    private static Object getLast(final Editable text, Class kind) {

        Object[] objs = text.getSpans(0, text.length(), kind);
        if (objs.length == 0) {
            return null;
        } else {
            for (int i = objs.length; i > 0; i--) {
                // The flags must match exactly, so finished style spans of the same class, set
                // with SPAN_EXCLUSIVE_EXCLUSIVE, are skipped.
                if (text.getSpanFlags(objs[i - 1]) == Spanned.SPAN_MARK_MARK) {
                    return objs[i - 1];
                }
            }
            return null;
        }
    }


}
