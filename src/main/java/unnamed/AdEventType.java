/*
 * Lists six ad lifecycle outcomes: request success or failure, content ready, shown, dismissed,
 * and show failure; $ENTRIES caches all constants.
 */
package unnamed;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum AdEventType {
    REQUEST_SUCCESS,
    REQUEST_FAILED,
    ON_CONTENT_READY,
    ON_CONTENT_SHOW,
    ON_CONTENT_DISMISS,
    SHOW_FAILED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    AdEventType() {
    }
}
