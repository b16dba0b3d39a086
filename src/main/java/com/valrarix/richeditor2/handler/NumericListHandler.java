/*
 * Keeps BulletListHandler's walking, anchors and toggling, and changes only which span is made and
 * recognised.
 */
package com.valrarix.richeditor2.handler;

import com.valrarix.richeditor2.style.listStyle.ListNumberCustomStyle;
import com.valrarix.richeditor2.style.listStyle.ListStyle;

/**
 * Makes paragraphs numbered list items; numbers are given afterwards when the editor refreshes the
 * list markers.
 */
public class NumericListHandler extends BulletListHandler {
    @Override
    protected ListStyle newSpan(int level) {
        return new ListNumberCustomStyle(1, level);
    }

    @Override
    protected boolean isOwnSpan(ListStyle span) {
        // Any number span counts, whatever its level, so the toggle removes every numbered item in
        // the selection.
        return span instanceof ListNumberCustomStyle;
    }
}
