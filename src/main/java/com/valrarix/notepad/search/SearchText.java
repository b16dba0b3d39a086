/*
 * Normalises text for search and cuts highlighted passages from it. Text is flattened (whitespace
 * runs become single spaces, ends trimmed) and then folded char for char, and query words pass
 * through the same steps, so an index found in the folded string is also valid in the flat string.
 * passage() finds the earliest word hit, passageAround() cuts a window around it, and ranges()
 * returns sorted, merged highlight pairs shifted into passage coordinates.
 */
package com.valrarix.notepad.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Plain text helpers for search.
 */
public final class SearchText {

    /**
     * Only the first eight distinct words of a query are used.
     */
    private static final int MAX_WORDS = 8;
    /**
     * Minimum passage length in chars, and how far before the first hit a passage may start.
     */
    private static final int PASSAGE_LENGTH = 180;
    private static final int PASSAGE_LEAD = 28;
    private static final char ELLIPSIS = '…';

    private SearchText() {
    }

    /**
     * Counts isSpaceChar too, so no-break spaces collapse as well; e.g. "  a \n\tb  " becomes "a
     * b". A gap is only set after some text, so leading and trailing spaces vanish.
     */
    public static String flatten(String text) {
        StringBuilder flat = new StringBuilder(text.length());
        boolean gap = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                gap = flat.length() > 0;
            } else {
                if (gap) {
                    flat.append(' ');
                    gap = false;
                }
                flat.append(c);
            }
        }
        return flat.toString();
    }

    /**
     * Keeps the length, so folded and unfolded indices line up. Upper then lower case merges
     * letters with several lowercase forms, e.g. final sigma and sigma fold alike; curly quotes
     * and backtick become a plain apostrophe.
     */
    public static String fold(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c == '\u2019' || c == '\u02BC' || c == '\u2018' || c == '`') {
                chars[i] = '\'';
            } else {
                chars[i] = Character.toLowerCase(Character.toUpperCase(c));
            }
        }
        return new String(chars);
    }

    /**
     * Duplicates are dropped in first-seen order; "Red red CAR" gives ["red", "car"]. Splitting on
     * one space is enough because flatten left single spaces only.
     */
    public static String[] words(String text) {
        String folded = fold(flatten(text));
        if (folded.isEmpty()) {
            return new String[0];
        }
        Set<String> distinct = new LinkedHashSet<>();
        for (String word : folded.split(" ")) {
            if (!word.isEmpty() && distinct.size() < MAX_WORDS) {
                distinct.add(word);
            }
        }
        return distinct.toArray(new String[0]);
    }

    public static boolean isBlank(String query) {
        return query == null || words(query).length == 0;
    }

    /**
     * Because fold keeps the length, the returned pairs index the given text itself.
     */
    public static int[] ranges(String text, String[] words) {
        String folded = fold(text);
        return ranges(folded, 0, folded.length(), words, 0);
    }

    /**
     * The earliest hit wins, with a tie at one index going to the earlier word in the array, and
     * its length sets the end the passage must cover. Null for null text, no words or no hit.
     */
    public static Passage passage(String text, String[] words) {
        if (text == null || words.length == 0) {
            return null;
        }
        String flat = flatten(text);
        String folded = fold(flat);
        int first = -1;
        int length = 0;
        for (String word : words) {
            int at = word.isEmpty() ? -1 : folded.indexOf(word);
            if (at >= 0 && (first < 0 || at < first)) {
                first = at;
                length = word.length();
            }
        }
        if (first < 0) {
            return null;
        }
        return passageAround(flat, folded, first, first + length, words);
    }

    public static Passage passageAround(String flat, String folded, int start, int end,
                                        String[] words) {
        int from = passageStart(flat, start);
        int to = passageEnd(flat, from, end);

        StringBuilder text = new StringBuilder(to - from + 2);
        if (from > 0) {
            text.append(ELLIPSIS);
        }
        // Adding lead to a flat index gives the passage index; e.g. from 40 with a leading
        // ellipsis gives lead -39, so flat 45 maps to 6.
        int lead = text.length() - from;
        text.append(flat, from, to);
        if (to < flat.length()) {
            text.append(ELLIPSIS);
        }
        return new Passage(text.toString(), ranges(folded, from, to, words, lead));
    }

    /**
     * Hits within the first 28 chars start at 0. Otherwise the start backs off 28 chars and moves
     * just past the next space if one lies before the hit, so the passage starts on a word; e.g.
     * hit at 100, window at 72, space at 75 gives 76. It never starts on the low half of a
     * surrogate pair.
     */
    private static int passageStart(String flat, int start) {
        if (start <= PASSAGE_LEAD) {
            return 0;
        }
        int from = start - PASSAGE_LEAD;
        int space = flat.indexOf(' ', from);
        if (space >= 0 && space < start) {
            from = space + 1;
        }
        if (from < flat.length() && Character.isLowSurrogate(flat.charAt(from))) {
            from++;
        }
        return from;
    }

    /**
     * Takes at least 180 chars, stretched to cover the hit end, then cuts back to the last space
     * at or before that point if it lies past the hit; e.g. from 0, hit end 10, text 500 long:
     * 180, space at 176 gives 176. Without such a space it steps back one rather than split a
     * surrogate pair.
     */
    private static int passageEnd(String flat, int from, int end) {
        int to = Math.min(flat.length(), Math.max(from + PASSAGE_LENGTH, end));
        if (to >= flat.length()) {
            return flat.length();
        }
        int space = flat.lastIndexOf(' ', to);
        if (space > end) {
            return space;
        }
        return Character.isLowSurrogate(flat.charAt(to)) ? to - 1 : to;
    }

    /**
     * Collects each word's non-overlapping occurrences lying wholly within from and to, sorts by
     * start then end, merges overlapping or touching spans and shifts them by offset. E.g. "ab"
     * and "bc" in "abc" give (0,2) and (1,3), merged to (0,3).
     */
    public static int[] ranges(String folded, int from, int to, String[] words,
                               int offset) {
        List<int[]> found = new ArrayList<>();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            int at = folded.indexOf(word, from);
            while (at >= 0 && at + word.length() <= to) {
                found.add(new int[]{at, at + word.length()});
                at = folded.indexOf(word, at + word.length());
            }
        }
        if (found.isEmpty()) {
            return new int[0];
        }
        Collections.sort(found, (left, right) -> compareRanges(left, right));

        // Merge overlapping ranges into flat start, end pairs
        int[] merged = new int[found.size() * 2];
        int count = 0;
        for (int[] range : found) {
            if (count > 0 && range[0] <= merged[count - 1]) {
                merged[count - 1] = Math.max(merged[count - 1], range[1]);
            } else {
                merged[count++] = range[0];
                merged[count++] = range[1];
            }
        }
        int[] result = Arrays.copyOf(merged, count);
        for (int i = 0; i < count; i++) {
            result[i] += offset;
        }
        return result;
    }

    private static int compareRanges(int[] left, int[] right) {
        return left[0] != right[0] ? Integer.compare(left[0], right[0])
                                   : Integer.compare(left[1], right[1]);
    }

    /**
     * A cut of text with ellipses where trimmed, and highlight ranges indexing that text.
     */
    public static final class Passage {

        public final String text;

        /**
         * {@code start, end} pairs
         */
        public final int[] ranges;

        public Passage(String text, int[] ranges) {
            this.text = text;
            this.ranges = ranges;
        }
    }
}
