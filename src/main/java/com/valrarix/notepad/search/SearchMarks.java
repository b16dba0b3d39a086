package com.valrarix.notepad.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * What a search marks for the notes it matched: the query words, and per note id a passage of its text that matched.
 */
public final class SearchMarks {

    /** Nothing matched: the empty query that clears the search. */
    @NonNull
    public static final SearchMarks NONE = new SearchMarks("", new String[0], Collections.emptyMap());

    /**
     * The query as typed.
     */
    @NonNull
    private final String query;
    /**
     * Lowered query terms.
     */
    @NonNull
    private final String[] words;

    /**
     * Per note id, the content text piece that contained the searched terms.
     */
    @NonNull
    private final Map<String, String> passages;

    public SearchMarks(@NonNull final String query, @NonNull final String[] words, @NonNull final Map<String, String> passages) {
        this.query = query;
        this.words = words;
        this.passages = passages;
    }

    /**
     *
     * @param noteId the id of the note
     * @return the text in content to be shown or null
     */
    public String passageFor(@Nullable final String noteId) {
        // Null ids simply have no passage.
        return noteId == null ? null : this.passages.get(noteId);
    }


    /** The query to mark in the title, or null when there are no words to search. */
    @Nullable
    public String query() {
        // A query with only whitespace or no terms yields null, so the title gets no marking.
        return words.length == 0 ? null : query;
    }

    /**
     * @param noteId nullable string of the NOTE ID
     * @return the same object if there is no passage for noteId, else a copy without the passage of noteId.
     */
    @NonNull
    public SearchMarks withoutPassage(@Nullable final String noteId) {
        // Returns this unchanged when there is nothing to remove, so callers can compare by
        // identity.
        if (noteId == null || !this.passages.containsKey(noteId)) {
            return this;
        }
        // The passage map is copied rather than changed, since the same marks can be shared by
        // several rows.
        final HashMap<String, String> remaining = new HashMap<>(this.passages);
        remaining.remove(noteId);
        return new SearchMarks(this.query, this.words, remaining);
    }

    @NonNull
    public String[] words() {
        // A copy, so callers cannot change the words this object holds.
        return this.words.clone();
    }

}
