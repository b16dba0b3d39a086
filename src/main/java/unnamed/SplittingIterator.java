/*
 * Lazily splits a character sequence into strings, finding separators with a regex Matcher in mode
 * 0 or by scanning for one character in any other mode. hasNext runs the search and caches the
 * piece in nextItem, and next hands that piece out and marks the iterator not ready. position
 * holds where the following search starts, with -1 meaning the input is used up. limit counts how
 * many more pieces may be split off before the last one takes the rest of the input.
 */
package unnamed;

import java.util.Iterator;
import java.util.regex.Matcher;

public final class SplittingIterator implements Iterator {
    public String nextItem;
    public final int mode;
    /**
     * Must be a RegexMatchSource when mode is 0 and a CharDelimiter otherwise, because hasNext
     * casts it by mode.
     */
    public final Object delimiter;
    // 1 = ready, 2 = not ready, 3 = done, 4 = failed
    public int state;
    public int position;
    /**
     * Starts at Integer.MAX_VALUE; when it reaches 1, the current piece runs to the end of the
     * input, e.g. limit 2 on "a,b,c" gives "a" and then "b,c".
     */
    public int limit;
    public final CharSequence input;

    public SplittingIterator(RegexMatchSource regexMatchSource, CharSequence charSequence, Object delimiter, int mode) {
        this.mode = mode;
        this.delimiter = delimiter;
        this.state = 2;
        this.position = 0;
        this.limit = Integer.MAX_VALUE;
        this.input = charSequence;
    }

    @Override
    public final boolean hasNext() {
        int stateVar = this.state;
        // State 4 lasts for the whole search, so seeing it here means an earlier search threw
        // partway; ThrowHelper.illegalState reports it.
        if (stateVar == 4) {
            ThrowHelper.illegalState();
            return false;
        }
        switch (stateVar - 1) {
            case 0:
                return true;
            case 2:
                return false;
            default:
                this.state = 4;
                int startIndex = this.position;
                String extractedString;
                while (true) {
                    int foundIndex = this.position;
                    // position -1 means the previous piece reached the end, so iteration finishes
                    // without producing an item.
                    if (foundIndex == -1) {
                        this.state = 3;
                        extractedString = null;
                        break;
                    }
                    int modeVar = this.mode;
                    CharSequence charSequence = this.input;
                    Object obj = this.delimiter;
                    search:
                    switch (modeVar) {
                        case 0: {
                            Matcher matcher = (Matcher) ((RegexMatchSource) obj).matcher;
                            if (matcher.find(foundIndex)) {
                                foundIndex = matcher.start();
                                break;
                            }
                            foundIndex = -1;
                            break;
                        }
                        default: {
                            CharDelimiter charDelimiter = (CharDelimiter) obj;
                            int length = charSequence.length();
                            // Scans forward from position for the delimiter character; no hit
                            // gives -1, and a start outside 0..length goes to
                            // ThrowHelper.indexOutOfBounds.
                            if (foundIndex >= 0 && foundIndex <= length) {
                                for (; foundIndex < length; foundIndex++) {
                                    if (charSequence.charAt(foundIndex) == charDelimiter.character) {
                                        break search;
                                    }
                                }
                                foundIndex = -1;
                                break;
                            }
                            ThrowHelper.indexOutOfBounds(IndexChecks.indexMessage(foundIndex, length, "index"));
                            foundIndex = 0;
                            break;
                        }
                    }
                    // With no separator left, the piece runs to the end and position becomes -1,
                    // e.g. "a,b" yields "a" with position 2, then "b" with position -1, then
                    // false; empty input in character mode yields one empty string.
                    if (foundIndex == -1) {
                        foundIndex = charSequence.length();
                        this.position = -1;
                    } else {
                        switch (modeVar) {
                            case 0:
                                this.position = ((Matcher) ((RegexMatchSource) obj).matcher).end();
                                break;
                            default:
                                this.position = foundIndex + 1;
                                break;
                        }
                    }
                    int nextPosition = this.position;
                    // Only a regex can land here, since a character hit always moves position past
                    // startIndex; startIndex stays put so the skipped empty match joins the next
                    // piece, and past the end position -1 ends iteration.
                    if (nextPosition == startIndex) {
                        // Empty separator match at the start: step past it and search again
                        nextPosition++;
                        this.position = nextPosition;
                        if (nextPosition > charSequence.length()) {
                            this.position = -1;
                        }
                        continue;
                    }
                    if (startIndex < foundIndex) {
                        charSequence.charAt(startIndex);
                    }
                    if (foundIndex > startIndex) {
                        charSequence.charAt(foundIndex - 1);
                    }
                    int limitVar = this.limit;
                    if (limitVar == 1) {
                        foundIndex = charSequence.length();
                        this.position = -1;
                        if (foundIndex > startIndex) {
                            charSequence.charAt(foundIndex - 1);
                        }
                    } else {
                        this.limit = limitVar - 1;
                    }
                    extractedString = charSequence.subSequence(startIndex, foundIndex).toString();
                    break;
                }
                this.nextItem = extractedString;
                // State 3 is set only when position was -1 on entry; otherwise a piece is cached
                // and ready.
                if (this.state != 3) {
                    this.state = 1;
                    return true;
                } else {
                    return false;
                }
        }
    }

    @Override
    public final Object next() {
        // hasNext computes or reuses the cached piece; resetting state to 2 and dropping the
        // reference makes the following call search again, and with nothing left
        // ThrowHelper.noSuchElement is called, yielding null if it returns.
        if (hasNext()) {
            this.state = 2;
            String string = this.nextItem;
            this.nextItem = null;
            return string;
        }
        ThrowHelper.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
