/*
 * Four shape kinds, exposed as Kotlin enum entries, with checks for a fixed aspect and for the
 * rectangle kind.
 */
package unnamed;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum ShapeType {
    Square,
    Rectangle,
    SeventhWidth,
    FreeForm;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final boolean hasFixedAspect() {
        // Only FreeForm has a free aspect; Square, Rectangle and SeventhWidth all return true.
        return this == ShapeType.Square || this == ShapeType.SeventhWidth || this == ShapeType.Rectangle;
    }

    public final boolean isRectangle() {
        return this == ShapeType.Rectangle;
    }
}
