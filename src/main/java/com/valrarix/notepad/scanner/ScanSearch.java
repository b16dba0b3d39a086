package com.valrarix.notepad.scanner;

import com.valrarix.notepad.search.SearchText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search over the Scanner library: matches query terms against each scan's name and the OCR text of
 * its pages, with a snippet built by {@link SearchText.Passage}.
 */
final class ScanSearch {

    /**
     * Holds static methods only and is never instantiated.
     */
    private ScanSearch() {}

    /** One page's OCR text and the page's index within its scan. */
    public static final class PageText {
        final String scanId;
        final int pageIndex;
        final String text;

        public PageText(String scanId, int pageIndex, String text) {
            this.scanId = scanId;
            this.pageIndex = pageIndex;
            this.text = text;
        }
    }

    /** A scan with its name and page texts folded once for matching. */
    public static final class Entry {
        final Scan scan;
        final String nameFolded;
        /** {@code pageIndexes[i]} is the page index of {@code texts[i]}. */
        final int[] pageIndexes;
        final String[] texts;
        final String[] textsFolded;

        public Entry(Scan scan, List<PageText> pages) {
            this.scan = scan;
            // A scan with no name is folded as an empty string, so only its page text can match.
            this.nameFolded = SearchText.fold(scan.name != null ? scan.name : "");
            // A scan with no OCR text gets empty arrays and can then match by name only.
            int count = pages == null ? 0 : pages.size();
            this.pageIndexes = new int[count];
            this.texts = new String[count];
            this.textsFolded = new String[count];
            for (int i = 0; i < count; i++) {
                PageText page = pages.get(i);
                pageIndexes[i] = page.pageIndex;
                texts[i] = SearchText.flatten(page.text);
                textsFolded[i] = SearchText.fold(texts[i]);
            }
        }
    }

    public static final class Index {
        /**
         * The store's change count when this snapshot was built, so the snapshot can be compared
         * with the store's current count.
         */
        final long changeCount;
        final List<Entry> entries;

        private Index(long changeCount, List<Entry> entries) {
            this.changeCount = changeCount;
            this.entries = entries;
        }
    }

    public static Index buildIndex(ScanStore store) {
        long changeCount = store.getChangeCount();
        List<Scan> scans = store.getScans();
        Map<String, List<PageText>> textsByScan = new HashMap<>();
        // Page texts are grouped by scan while keeping the store's order, so "earliest page" in
        // match means earliest in that order.
        for (PageText page : store.getPageTexts()) {
            List<PageText> pages = textsByScan.get(page.scanId);
            if (pages == null) {
                pages = new ArrayList<>();
                textsByScan.put(page.scanId, pages);
            }
            pages.add(page);
        }
        List<Entry> entries = new ArrayList<>(scans.size());
        // Scans with no page texts map to null here, which Entry treats as zero pages.
        for (Scan scan : scans) entries.add(new Entry(scan, textsByScan.get(scan.id)));
        return new Index(changeCount, entries);
    }

    /**
     * Filters the library to scans every term appears in — in the name or in the page text, each term
     * anywhere (AND, not OR).
     *
     * <p>Which match wins the snippet, in order: the earliest page carrying every not-in-name term
     * (exact), else the earliest carrying at least one.</p>
     */
    public static List<ScanSearchResult> search(Index index, String rawQuery) {
        String[] terms = rawQuery == null ? new String[0] : SearchText.words(rawQuery);
        // A blank or null query matches nothing rather than the whole library.
        if (terms.length == 0) return Collections.emptyList();
        List<ScanSearchResult> out = new ArrayList<>();
        for (Entry entry : index.entries) {
            ScanSearchResult hit = match(entry, terms);
            if (hit != null) out.add(hit);
        }
        return out;
    }

    private static ScanSearchResult match(Entry entry, String[] terms) {
        boolean[] inName = new boolean[terms.length];
        int missingFromName = 0;
        for (int i = 0; i < terms.length; i++) {
            inName[i] = entry.nameFolded.contains(terms[i]);
            if (!inName[i]) missingFromName++;
        }
        // Name highlights cover every term found in the name, even when the match itself comes
        // from page text.
        int[] nameRanges = SearchText.ranges(entry.nameFolded, 0, entry.nameFolded.length(), terms, 0);
        // All terms are in the name, so no page is chosen; -1 marks a result without a page.
        if (missingFromName == 0) {
            return new ScanSearchResult(entry.scan, nameRanges, null, null, -1);
        }
        // Earliest page carrying every remaining term (exact), and earliest carrying at least one.
        boolean[] covered = new boolean[terms.length];
        int exact = -1;
        int fallback = -1;
        // The loop stops at the first exact page, so later pages never mark covered; that is fine
        // because an exact page already covers every term.
        for (int p = 0; p < entry.textsFolded.length && exact < 0; p++) {
            String text = entry.textsFolded[p];
            boolean any = false;
            boolean all = true;
            for (int i = 0; i < terms.length; i++) {
                if (inName[i]) continue;
                if (text.contains(terms[i])) covered[i] = any = true;
                else all = false;
            }
            // fallback is the first page with any remaining term, kept in case no page holds them
            // all.
            if (any && fallback < 0) fallback = p;
            if (all) exact = p;
        }
        if (exact < 0) {
            // Terms from several pages: match only if every one of them is somewhere — the AND semantics.
            for (int i = 0; i < terms.length; i++) {
                // Any term missing from both the name and every page rejects the scan.
                if (!inName[i] && !covered[i]) return null;
            }
        }
        // When exact < 0, the check above guarantees at least one term on some page, so fallback
        // is a valid index here.
        int page = exact >= 0 ? exact : fallback;

        String pageFolded = entry.textsFolded[page];
        int first = -1;
        int length = 0;
        for (int i = 0; i < terms.length; i++) {
            if (inName[i]) continue;
            int hit = pageFolded.indexOf(terms[i]);
            // The snippet is centred on the earliest occurrence on this page among the non-name
            // terms.
            if (hit >= 0 && (first < 0 || hit < first)) {
                first = hit;
                length = terms[i].length();
            }
        }
        SearchText.Passage passage = SearchText.passageAround(
                entry.texts[page], pageFolded, first, first + length, terms);
        return new ScanSearchResult(entry.scan, nameRanges, passage.text, passage.ranges, entry.pageIndexes[page]);
    }

    public static boolean isBlank(String query) {
        return SearchText.isBlank(query);
    }
}
