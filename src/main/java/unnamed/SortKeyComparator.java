/*
 * Orders records by a list of sort keys, reading each key's field from both records through the
 * evaluation context. Keys are tried in order and the first that tells the records apart decides,
 * with descending keys flipping the sign.
 */
package unnamed;

import java.util.Comparator;

public final class SortKeyComparator implements Comparator {
    public final SortKey[] keys;
    public final EvaluationContext context;

    public SortKeyComparator(SortKey[] keys, EvaluationContext context) {
        this.keys = keys;
        this.context = context;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Record firstRecord = (Record) obj;
        Record secondRecord = (Record) obj2;
        for (SortKey sortKey : this.keys) {
            FieldPath fieldPath = sortKey.field;
            FieldLookup firstLookup = (FieldLookup) fieldPath.resolve(this.context).invoke(firstRecord);
            FieldLookup secondLookup = (FieldLookup) fieldPath.resolve(this.context).invoke(secondRecord);
            // Null and missing fields both become FieldValues.NULL, so they compare equal to each
            // other.
            FieldValue firstValue = (firstLookup.isNull() || firstLookup.isMissing()) ? FieldValues.NULL : firstLookup.value();
            FieldValue secondValue = (secondLookup.isNull() || secondLookup.isMissing()) ? FieldValues.NULL : secondLookup.value();
            int comparison = FieldValues.compare(firstValue, secondValue);
            if (comparison != 0) {
                // For 3 against 5 the comparison is negative; a descending key negates it so 5
                // sorts first.
                return sortKey.direction == SortDirection.ASCENDING ? comparison : -comparison;
            }
        }
        // Records equal on every key, or any pair when there are no keys, compare as 0.
        return 0;
    }
}
