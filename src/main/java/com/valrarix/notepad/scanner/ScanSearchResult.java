package com.valrarix.notepad.scanner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One search hit: a scan, its name highlights, and for content hits the matching line and its
 * page.
 */
final class ScanSearchResult {

    /** {@link #pageIndex} value meaning "not a content hit". */
    static final int NO_PAGE = -1;

    @NonNull final Scan scan;
    /** Highlight ranges over the scan name. */
    final int[] nameHighlights;
    /** matching line, or null for a title-only hit. */
    @Nullable final String snippet;
    /** bold ranges over {@link #snippet}. */
    @NonNull final int[] snippetHighlights;
    /** page to open for a content hit, {@link #NO_PAGE} otherwise. */
    final int pageIndex;

    public ScanSearchResult(@NonNull Scan scan, @Nullable int[] nameHighlights,
                            @Nullable String snippet, @Nullable int[] snippetHighlights, int pageIndex) {
        this.scan = scan;
        this.nameHighlights = nameHighlights;
        this.snippet = snippet;
        // A null argument becomes an empty array, so readers never need a null check.
        this.snippetHighlights = snippetHighlights == null ? new int[0] : snippetHighlights;
        this.pageIndex = pageIndex;
    }

    public boolean isTextMatch() {
        return snippet != null;
    }
}
