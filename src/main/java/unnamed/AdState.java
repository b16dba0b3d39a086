/*
 * Five ad states in declaration order; $ENTRIES exposes them as a Kotlin EnumEntries list.
 */
package unnamed;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum AdState {
    INIT,
    LOADED,
    SHOWING,
    EXPIRED,
    COMPLETED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private AdState() {
    }
}
