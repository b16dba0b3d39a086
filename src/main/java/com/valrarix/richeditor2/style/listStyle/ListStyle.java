package com.valrarix.richeditor2.style.listStyle;

import com.valrarix.richeditor2.list.ListItemInfo;
import com.valrarix.richeditor2.style.CustomStyle;

/**
 * A span that renders a list line and carries its state ({@link ListItemInfo}).
 */
public interface ListStyle extends CustomStyle {
    ListItemInfo toInfo();

    /**
     * ListMarkerSpan clamps it through ListItemInfo.clampLevel.
     */
    void setLevel(int level);

    int getLevel();
}
