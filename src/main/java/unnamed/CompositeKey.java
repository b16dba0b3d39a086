/*
 * Immutable holder of a list, a separator character, a double and two strings, whose hash is built
 * from the separator and the two strings only.
 */
package unnamed;

import java.util.ArrayList;

public final class CompositeKey {
    public final ArrayList items;
    public final char separator;
    public final double size;
    public final String tag;
    public final String content;

    public CompositeKey(ArrayList items, char separatod, double d, String tag, String content) {
        this.items = items;
        this.separator = separatod;
        this.size = d;
        this.tag = tag;
        this.content = content;
    }

    /**
     * Seeds the hash with c times 31, folds first in through StringUtils.hashInto, then adds
     * second's hashCode; for example, separator ',' (44) gives a seed of 1364.
     */
    public static int computeHash(char c, String first, String second) {
        int hash = StringUtils.hashInto(c * 31, 31, first);
        return second.hashCode() + hash;
    }

    @Override
    public final int hashCode() {
        char c = this.separator;
        String str = this.tag;
        String str2 = this.content;
        // content is passed as first and tag as second, so swapping the two strings changes the
        // hash; tag must be non-null because its hashCode is called.
        return computeHash(c, str2, str);
    }
}
