/*
 * Orders objects in one of two modes set by the constructor. Mode 1 ranks any objects through a
 * KeyExtractor and breaks ties by class name. Mode 0 compares Records by a list of SortKeys in
 * order, and the first non-zero result decides. The list constructor rejects any list that has no
 * KEY field.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class QueryComparator implements Comparator {
    /**
     * Holds the KeyExtractor in mode 1 or the SortKey list in mode 0, and compare casts it
     * according to mode.
     */
    public final Object keys;

    public final int mode;

    public QueryComparator(KeyExtractor keys) {
        this.mode = 1;
        this.keys = keys;
    }

    public QueryComparator(List keys) {
        this.mode = 0;

        // Becomes true at the first KEY entry and stays true; for example, [other field, KEY] sets
        // it on the second element.
        boolean condition = false;
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            SortKey sortKey = (SortKey) iterator.next();
            if (condition || sortKey.field.equals(SortField.KEY)) {
                condition = true;
            }
        }

        // A list with no KEY entry, including an empty list, never stores keys and goes to
        // Checks2.fail.
        if (condition) {
            this.keys = keys;

        } else {
            Checks2.fail("QueryComparator needs to have a key ordering");
            throw null;
        }
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (this.mode) {
            case 1:
                KeyExtractor extractor = (KeyExtractor) this.keys;
                // Example: ranks 2 and 5 give -3, so o sorts before o2.
                int favid = extractor.rankOf(o) - extractor.rankOf(o2);

                if (favid != 0) {
                    return favid;
                } else {
                    // With equal ranks, class names decide, so two objects of the same class and
                    // rank compare as 0.
                    return o.getClass().getName().compareTo(o2.getClass().getName());
                }

            default:
                Record record1 = (Record) o;
                Record record2 = (Record) o2;

                Iterator iterator = ((List) keys).iterator();
                while (iterator.hasNext()) {
                    SortKey key = (SortKey) iterator.next();
                    SortDirection direction = key.direction;
                    SortField field = key.field;

                    int result;
                    // The direction's comparisonModifier multiplies the raw comparison for both
                    // KEY and data fields.
                    if (field.equals(SortField.KEY)) {
                        result = direction.comparisonModifier() * record1.key.compareWith(record2.key);
                    } else {
                        FieldValue eVal = record1.data.getValue(field);
                        FieldValue eVal2 = record2.data.getValue(field);
                        result = direction.comparisonModifier() * FieldValues.compare(eVal, eVal2);
                    }

                    // The first non-zero key decides; later keys only break ties.
                    if (result != 0) {
                        return result;
                    }
                }

                // Reached only when every listed key compares equal.
                return 0;
        }
    }
}
