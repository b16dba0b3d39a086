/*
 * Two interpolation modes, and entries holds them as Kotlin EnumEntries built once.
 */
package unnamed;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum InterpolationType {
    EXPONENTIAL,
    LINEAR;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
