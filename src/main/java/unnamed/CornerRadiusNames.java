/*
 * Pairs the four corner names, in order, with integer values to build "corner-radius-<corner>"
 * attribute pairs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CornerRadiusNames {
    public static final List cornerNames = ListFactory.listOf(new String[]{"top-left", "top-right", "bottom-left", "bottom-right"});

    public static final ArrayList cornerRadiusAttributes(ArrayList values) {
        List names = cornerNames;
        Iterator nameIterator = names.iterator();
        Iterator valueIterator = values.iterator();
        // The loop stops when either iterator runs out. Four names and three values give three
        // pairs, and the last corner is skipped. intValue truncates fractional values.
        ArrayList result = new ArrayList(Math.min(CollectionSizes.sizeOrDefault(names, 10), CollectionSizes.sizeOrDefault(values, 10)));
        while (nameIterator.hasNext() && valueIterator.hasNext()) {
            result.add(new PairResult(StringUtils.concat("corner-radius-", (String) nameIterator.next()), ((Number) valueIterator.next()).intValue()));
        }
        return result;
    }
}
