/*
 * Extends TagSoup's HTML schema when it is built, adding the editor's own tags to it.
 */
package com.valrarix.richeditor2;

import org.ccil.cowan.tagsoup.HTMLModels;
import org.ccil.cowan.tagsoup.HTMLSchema;

/**
 * TagSoup's HTML schema with the editor's own inline tags (art_b, art_i, art_u, art_s,
 * text_background_color), so they nest inside paragraphs, list items and cells like b/i/u/s.
 */
public class ParseSchema extends HTMLSchema implements HTMLModels {
    public ParseSchema() {
        for (String tag : new String[]{"art_b", "art_i", "art_u", "art_s", "text_background_color"}) {
            // Content may be text or inline elements, and the tag counts as inline, so the parser
            // keeps it inside its paragraph.
            elementType(tag, M_PCDATA | M_INLINE, M_INLINE | M_NOLINK, 0);
        }
    }
}
