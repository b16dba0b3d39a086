package com.valrarix.richeditor2.handler;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.valrarix.richeditor2.Util;
import com.valrarix.richeditor2.style.listStyle.QuoteCustomStyle;
import com.valrarix.richeditor2.table.TableParagraphGuard;

/**
 * Quote Handler is responsible for applying various changes and updating / unapplying / correcting the quote style
 * */
public class QuoteHandler {

    /**
     * Apply quote style unless its already a quote for potentially multiple lines
     */
    private void applyToUnquotedParagraphs(int totalLinesCount, int startLineNumber, EditText editText) {
        Editable editable = editText.getText();
        int currentLineNumber = startLineNumber;

        // The loop counts paragraphs, not lines, moving past the last line of each paragraph so a
        // wrapped paragraph is visited only once.
        for (int i = 0; i < totalLinesCount; i++) {
            int paragraphStart = Util.getParagraphStartPosition(editText, currentLineNumber);
            QuoteCustomStyle[] spans = editable.getSpans(paragraphStart, paragraphStart, QuoteCustomStyle.class);

            // The check uses the paragraph start because quoted paragraphs start with the marker
            // inside their span.
            if (spans.length == 0) {
                makeLineAsQuote(editText, currentLineNumber);
            }

            currentLineNumber = Util.getParagraphEndLineNumber(editText, currentLineNumber);
            currentLineNumber++;
        }
    }

    /**
     * Extend the quote to the new position
     */
    private void extendQuote(Editable editable, QuoteCustomStyle quoteStyle, int from, int to) {
        // Find the end of the current line
        int lineEnd = to;
        // The scan starts at the new position and stops at the first newline or at the text end.
        while (lineEnd < editable.length() && editable.charAt(lineEnd) != '\n') {
            lineEnd++;
        }

        // The new end includes the newline that closes the line, so the quote covers whole lines;
        // at the text end there is no newline to include.
        int end = (lineEnd < editable.length()) ? lineEnd + 1 : lineEnd;

        // Remove old span and apply new one
        editable.removeSpan(quoteStyle);
        editable.setSpan(quoteStyle, from, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Insert invisible character
        editable.insert(to, "\u200B");
    }

    /**
     * Find the start of the previous non-empty line
     */
    private int findPreviousNonEmptyLineStart(Editable editable, int pos) {
        // The search starts one character before pos, so the newline just before pos is skipped.
        // The result is -1 when only empty lines lie before pos, or when the only non-empty line
        // starts at 0.
        int lineStart = pos - 1;

        while (lineStart > 0) {
            // Find the start of the previous line
            while (lineStart > 0 && editable.charAt(lineStart - 1) != '\n') {
                lineStart--;
            }

            // Check if this line is not empty
            CharSequence lineText = editable.subSequence(lineStart, pos - 1);
            if (!isEmptyLine(lineText)) {
                return lineStart;
            }

            // Continue searching from the previous line
            pos = lineStart;
            lineStart--;
        }

        return -1; // No non-empty line found
    }

    /**
     * Get the start position of the previous line
     */
    private int getPreviousLineStart(Editable editable, int pos) {
        int lineStart = pos;

        // Find the beginning of the previous line
        while (lineStart > 0 && editable.charAt(lineStart - 1) != '\n') {
            lineStart--;
        }

        return lineStart;
    }

    /**
     * Handle deletion scenarios for quotes
     */
    private void handleDeletion(Editable editable, int from, int to, QuoteCustomStyle[] spans) {
        QuoteCustomStyle span = spans[0];
        int start = editable.getSpanStart(span);
        int end = editable.getSpanEnd(span);

        // The span has become empty, so remove the quote
        if (start >= end) {
            removeQuoteFromLine(editable, span);
            return;
        }

        // Handle merging between multiple quotes
        boolean isNeedToMergeQuote = (from == end);
        if (isNeedToMergeQuote) {
            mergeWithNextQuote(editable, span, start, end);
        }
    }

    /**
     * Handle multi-line selection for quotes
     */
    private void handleMultiLineSelection(EditText editText, int from, int to) {
        Editable editable = editText.getText();
        CharSequence selectedText = editable.subSequence(from, to);
        String[] lines = TextUtils.split(selectedText.toString(), "\n");
        QuoteCustomStyle[] existingSpans = editable.getSpans(from, to, QuoteCustomStyle.class);
        int currentLineNumber = Util.getLineForPosition(editText, from);

        // Check if we need to change only unquoted paragraphs
        boolean isNeedToChangeOnlyUnquotedParagraphs = existingSpans.length > 0 && lines.length > existingSpans.length;

        if (isNeedToChangeOnlyUnquotedParagraphs) {
            applyToUnquotedParagraphs(lines.length, currentLineNumber, editText);
            return;
        }

        // Apply style for each line in the selection
        for (int i = 0; i < lines.length; i++) {
            applyStyleForTheLine(currentLineNumber, editText);
            currentLineNumber = Util.getParagraphEndLineNumber(editText, currentLineNumber);
            currentLineNumber++;
        }
    }

    /**
     * Handle adding new input to an existing quote
     */
    private void handleNewInput(EditText editText, Editable editable, int from, int to, QuoteCustomStyle[] spans) {
        int newLinePosition = to - 1;
        // Only an inserted newline is handled here; other typing inside the quote is left to the
        // inclusive span.
        boolean isEnterPressed = editable.charAt(newLinePosition) == '\n';

        if (!isEnterPressed) {
            return;
        }

        QuoteCustomStyle span = spans[spans.length - 1];
        int start = editable.getSpanStart(span);
        int end = editable.getSpanEnd(span);
        int prevLineStart = getPreviousLineStart(editable, newLinePosition);
        CharSequence prevLineText = editable.subSequence(prevLineStart, newLinePosition);

        boolean isPrevLineEmpty = isEmptyLine(prevLineText);

        if (!isPrevLineEmpty) {
            // The quote is kept as it is when it already reaches past the cursor; otherwise it is
            // stretched to the end of the new line.
            boolean isCursorInsideQuote = isInsideQuote(to, end);

            if (isCursorInsideQuote) {
                maintainExistingQuote(editable, span, start, end);
            } else {
                extendQuote(editable, span, start, to);
            }
        } else {
            // Quote ends here
            editable.removeSpan(span);
            editable.setSpan(span, start, newLinePosition, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // Clean up trailing characters
            int potentialCharIndex = to - prevLineText.length() - 1;

            if (potentialCharIndex >= 0 && potentialCharIndex < editable.length()) {
                char trailingChar = editable.charAt(potentialCharIndex);
                if (trailingChar == '\u200B') {
                    int deleteEnd = to - prevLineText.length();
                    editable.delete(potentialCharIndex, deleteEnd);
                }
            }
        }
    }

    /**
     * Check if a line is empty (contains only whitespace or invisible characters)
     */
    private boolean isEmptyLine(CharSequence lineText) {
        if (lineText == null || lineText.length() == 0) {
            return true;
        }

        for (int j = 0; j < lineText.length(); j++) {
            char c = lineText.charAt(j);
            // Check for actual content (not whitespace, not invisible char, not newline)
            if (c != '\u200B' && c != '\n' && !Character.isWhitespace(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Check if a quote is empty (contains only whitespace or invisible characters)
     */
    private boolean isEmptyQuote(CharSequence quoteText) {
        if (quoteText == null || quoteText.length() == 0) {
            return true;
        }

        for (int j = 0; j < quoteText.length(); j++) {
            char c = quoteText.charAt(j);
            // Check for actual content (not whitespace, not invisible char, not newline)
            if (c != '\u200B' && c != '\n' && !Character.isWhitespace(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Check if cursor is inside an existing quote
     */
    private boolean isInsideQuote(int cursorPosition, int quoteEnd) {
        // True only when the quote ends strictly after the cursor; a quote ending at the cursor
        // counts as outside.
        return quoteEnd > cursorPosition;
    }

    /**
     * Re-apply the existing quote with its current bounds
     */
    private void maintainExistingQuote(Editable editable, QuoteCustomStyle span, int start, int end) {
        editable.removeSpan(span);
        editable.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Make a single line as a quote
     */
    private QuoteCustomStyle makeLineAsQuote(EditText editText, int lineNumber) {
        int paragraphStart = Util.getParagraphStartPosition(editText, lineNumber);
        Editable editable = editText.getText();

        if (paragraphStart < 0 || paragraphStart > editable.length()) {
            return null;
        }

        // Insert the invisible marker character at the paragraph start
        editable.insert(paragraphStart, "\u200B");

        // The start is read again after the insert because the marker has shifted the paragraph by
        // one character.
        int startPosition = Util.getParagraphStartPosition(editText, lineNumber);
        int endPosition = Util.getParagraphEndPosition(editText, lineNumber);

        if (startPosition < 0 || endPosition < 0 || endPosition < startPosition) {
            return null;
        }

        // Don't include the newline character at the end
        if (endPosition > 0 && editable.charAt(endPosition - 1) == '\n') {
            endPosition--;
        }

        QuoteCustomStyle quoteStyle = new QuoteCustomStyle();
        SpannableString spannableString = new SpannableString(editable.subSequence(startPosition, endPosition));
        spannableString.setSpan(quoteStyle, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The paragraph text is replaced by a copy that carries the span, so the span lands on
        // exactly this range with no newline at the end.
        editable.replace(startPosition, endPosition, spannableString);

        // Insert and remove a space at the end of the quote
        editable.insert(endPosition, " ");
        editable.delete(endPosition, endPosition + 1);

        return quoteStyle;
    }

    /**
     * Merge overlapping quotes
     */
    private void mergeQuotes(Editable editable, QuoteCustomStyle span, int from, int to) {
        // The next span is searched only if at least one character exists after to + 1, so a quote
        // at the very end of the text is not merged.
        if (editable.length() > to + 1) {
            QuoteCustomStyle[] quotesToMerge = editable.getSpans(to, to + 1, QuoteCustomStyle.class);

            if (quotesToMerge != null && quotesToMerge.length != 0) {
                int startPosition = from;
                // The merged span runs to the end of the first span found next to this one; other
                // spans found there are removed and not covered.
                int nextStartPosition = editable.getSpanEnd(quotesToMerge[0]);

                // Remove all merged quotes
                for (QuoteCustomStyle mergedSpan : quotesToMerge) {
                    editable.removeSpan(mergedSpan);
                }

                // Apply a new merged quote style
                editable.setSpan(span, startPosition, nextStartPosition, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Merge with the next quote if there is one
     */
    private void mergeWithNextQuote(Editable editable, QuoteCustomStyle span, int from, int to) {
        if (editable.length() > to + 1) {
            QuoteCustomStyle[] quotesToMerge = editable.getSpans(to, to + 1, QuoteCustomStyle.class);

            if (quotesToMerge != null && quotesToMerge.length != 0) {
                int startPosition = from;
                int nextStartPosition = editable.getSpanEnd(quotesToMerge[0]);

                // Remove all merged quotes
                for (QuoteCustomStyle mergedSpan : quotesToMerge) {
                    editable.removeSpan(mergedSpan);
                }

                // Apply a new merged quote style
                editable.setSpan(span, startPosition, nextStartPosition, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Remove quote style from a line
     */
    private void removeQuoteFromLine(Editable editable, QuoteCustomStyle span) {
        int start = editable.getSpanStart(span);
        editable.removeSpan(span);

        // Clean up invisible character
        if (start < editable.length() && editable.charAt(start) == '\u200B') {
            editable.delete(start, start + 1);
        }
    }

    /**
     * Applies quote style for the selected lines
     * @param editText The EditText view containing the lines to format
     */
    public void applyStyleForSelectedLines(EditText editText) {
        int from = editText.getSelectionStart();
        int to = editText.getSelectionEnd();

        // Make sure the selection is in the right order
        if (from > to) {
            int temp = to;
            to = from;
            from = temp;
        }

        // Handle the case for a single line
        if (from == to) {
            applyStyleForTheLine(Util.getCurrentCursorLine(editText), editText);
            return;
        }

        // Handle multi-line selection
        Editable editable = editText.getText();
        QuoteCustomStyle[] spans = editable.getSpans(from, to, QuoteCustomStyle.class);

        // Remove existing quote styles
        for (QuoteCustomStyle span : spans) {
            int start = editable.getSpanStart(span);
            // The end of the span is not used; only the start is needed to find the marker.
            editable.getSpanEnd(span);

            // Remove the span
            editable.removeSpan(span);

            // Clean up invisible character
            if (start < editable.length() && editable.charAt(start) == '\u200B') {
                editable.delete(start, start + 1);
            }
        }

        // If no spans were removed, apply a new one
        if (spans.length == 0) {
            // Insert the marker character
            editable.insert(from, "\u200B");
            // The insert moved the end of the selection by one, so the span still covers all
            // selected text plus the marker.
            to++;

            // Apply the new span
            editable.setSpan(new QuoteCustomStyle(), from, to, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Applies quote style for the current line
     * @param lineNumber The line number to format
     * @param editText The EditText view containing the line
     */
    public void applyStyleForTheLine(int lineNumber, EditText editText) {
        Editable editable = editText.getText();
        int from = Util.getParagraphStartPosition(editText, lineNumber);
        int to = Util.getParagraphEndPosition(editText, lineNumber);

        if (from < 0 || to < 0 || to < from) {
            return;
        }
        // Paragraphs inside a table are never quoted or unquoted here.
        if (TableParagraphGuard.isTableParagraph(editable, from, to)) {
            return;
        }
        QuoteCustomStyle[] spans = editable.getSpans(from, to, QuoteCustomStyle.class);

        // If the paragraph is already quoted, remove the quote.
        // Otherwise, apply a new one
        if (spans != null && spans.length != 0) {
            removeQuoteFromLine(editable, spans[0]);
        } else {
            // Find adjacent quote styles
            QuoteCustomStyle[] allQuoteSpans = editable.getSpans(0, editable.length(), QuoteCustomStyle.class);
            QuoteCustomStyle previousQuoteStyle = null;
            QuoteCustomStyle nextQuoteStyle = null;

            for (QuoteCustomStyle span : allQuoteSpans) {
                int spanEnd = editable.getSpanEnd(span);
                int spanStart = editable.getSpanStart(span);

                // Quotes ending exactly where this paragraph starts, or starting where it ends,
                // are merged into one span with it.
                if (spanEnd == from) {
                    previousQuoteStyle = span;
                }

                if (spanStart == to) {
                    nextQuoteStyle = span;
                }
            }

            // Create quote style
            QuoteCustomStyle quoteStyle = new QuoteCustomStyle();

            // Add invisible character if needed
            if (from == 0 || editable.charAt(from - 1) != '\u200B') {
                editable.insert(from, "\u200B");
                to++;
            }

            // Adjust position based on adjacent styles
            if (previousQuoteStyle != null) {
                // Reading the start of the neighbouring quote after the insert gives its shifted
                // position.
                from = editable.getSpanStart(previousQuoteStyle);
                editable.removeSpan(previousQuoteStyle);
            }

            if (nextQuoteStyle != null) {
                to = editable.getSpanEnd(nextQuoteStyle);
                editable.removeSpan(nextQuoteStyle);
            }

            // Apply the new span
            editable.setSpan(quoteStyle, from, to, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Handles auto-formatting when text changes
     * @param editText The EditText view
     * @param editable The Editable text content
     * @param from The start position of the change
     * @param to The end position of the change
     */
    public void autoApplyStyle(EditText editText, Editable editable, int from, int to) throws Throwable {
        QuoteCustomStyle[] spans = editable.getSpans(from, to, QuoteCustomStyle.class);

        // Skip processing if no spans were found
        if (spans.length == 0) {
            return;
        }

        // ===== ACTION CASE 1: Enter Pressed =====
        // Determine if the user presses "Enter" whilst editing on the same line.
        if (to > from && editable.charAt(to - 1) == '\n') {
            // Use the last quote span in the changed range
            QuoteCustomStyle span = spans[spans.length - 1];
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);

            // Enter at or before the quote start pushes the quote down by one, so the new empty
            // line above it is not quoted.
            boolean isPressedAtStart = from <= start;
            if (isPressedAtStart) {
                // Shift the quote by one character to skip the inserted newline
                editable.removeSpan(span);
                int startFrom = Math.min(start + 1, editable.length());
                int startTo = Math.min(end, editable.length());
                // After removing the span, start + 1 can pass the text end; both are clamped to
                // length, and the span is dropped only if clamping leaves start after end.
                boolean isValidIndexes = startFrom <= startTo;

                if (isValidIndexes) {
                    editable.setSpan(span, startFrom, startTo, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                return;
            }

            // Handle Enter press based on context
            int newLinePosition = to - 1;
            int prevLineStart = getPreviousLineStart(editable, newLinePosition);
            CharSequence prevLineText = editable.subSequence(prevLineStart, newLinePosition);

            boolean isPrevLineEmpty = isEmptyLine(prevLineText);
            if (!isPrevLineEmpty) {
                boolean isCursorInsideQuote = isInsideQuote(to, end);

                if (isCursorInsideQuote) {
                    maintainExistingQuote(editable, span, start, end);
                } else {
                    extendQuote(editable, span, start, to);
                }

            } else {
                // Current quote span was ended here
                editable.removeSpan(span);

                // Fix position - don't include the last newline
                int quoteEnd = to - 2; // Position at content before last newline

                if (quoteEnd > start) {
                    editable.setSpan(span, start, quoteEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // Clean up trailing invisible character if needed
                int potentialCharIndex = to - prevLineText.length() - 1;

                if (potentialCharIndex >= 0 && potentialCharIndex < editable.length()) {
                    char trailingChar = editable.charAt(potentialCharIndex);
                    if (trailingChar == '\u200B') {
                        int deleteEnd = to - prevLineText.length();
                        editable.delete(potentialCharIndex, deleteEnd);
                    }
                }
            }

            return;
        }

        // ===== ACTION CASE 2: Deletion or empty change =====
        if (to <= from && spans.length > 0) {
            // Find the first quote in the range
            FindFirstAndLastQuoteSpan finder = new FindFirstAndLastQuoteSpan(editable, spans).invoke();
            QuoteCustomStyle span = finder.getFirstTargetSpan();

            if (span == null) {
                return;
            }

            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);

            // A quote that is empty or holds only whitespace and markers after a deletion is
            // removed with its marker.
            boolean isInvalidQuoteIndexes = start >= end;
            boolean isInvalidQuoteText = isEmptyQuote(editable.subSequence(start, end));

            if (isInvalidQuoteIndexes || isInvalidQuoteText) {
                editable.removeSpan(span);
                // Remove invisible character if present
                if (start < editable.length() && editable.charAt(start) == '\u200B') {
                    editable.delete(start, start + 1);
                }
                return;
            }

            // Merge with the next quote if it starts where this one ends
            if (from == end) {
                int nextPos = Math.min(end + 1, editable.length());
                QuoteCustomStyle[] nextSpans = editable.getSpans(end, nextPos, QuoteCustomStyle.class);

                if (nextSpans != null && nextSpans.length > 0) {
                    // Find all of the quotes and check for adjacent slices
                    FindFirstAndLastQuoteSpan nextFinder = new FindFirstAndLastQuoteSpan(editable, nextSpans).invoke();
                    QuoteCustomStyle nextSpan = nextFinder.getFirstTargetSpan();

                    if (nextSpan != null && end == editable.getSpanStart(nextSpan)) {
                        mergeQuotes(editable, span, start, end);
                    }
                }
            }
        }
    }

    public class FindFirstAndLastQuoteSpan {
        private Editable editable;
        private QuoteCustomStyle firstTargetSpan;
        private QuoteCustomStyle lastTargetSpan;
        private QuoteCustomStyle[] targetSpans;

        public FindFirstAndLastQuoteSpan(Editable editable, QuoteCustomStyle... targetSpans) {
            this.editable = editable;
            this.targetSpans = targetSpans;
        }

        public QuoteCustomStyle getFirstTargetSpan() {
            return firstTargetSpan;
        }

        public QuoteCustomStyle getLastTargetSpan() {
            return lastTargetSpan;
        }

        /**
         * This finds the span that starts first and the span that ends last; with an empty or null
         * array both stay null. Ties keep the earlier span in the array.
         */
        public FindFirstAndLastQuoteSpan invoke() {
            if (targetSpans != null && targetSpans.length != 0) {
                firstTargetSpan = targetSpans[0];
                lastTargetSpan = targetSpans[0];
                int newFirstStyle = editable.getSpanStart(firstTargetSpan);
                int newLastStyle = editable.getSpanEnd(firstTargetSpan);

                for (QuoteCustomStyle span : targetSpans) {
                    int start = editable.getSpanStart(span);
                    int end = editable.getSpanEnd(span);

                    if (start < newFirstStyle) {
                        firstTargetSpan = span;
                        newFirstStyle = start;
                    }

                    if (end > newLastStyle) {
                        lastTargetSpan = span;
                        newLastStyle = end;
                    }
                }
            }
            return this;
        }
    }
}
