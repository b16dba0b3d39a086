/*
 * Matches a record when its value for the field appears in this filter's array value. A record
 * without the field never matches.
 */
package unnamed;

public final class FieldPredicate extends ComparisonFilter {
    public FieldPredicate(SortField sortField, ComparisonOperator operator, FieldContent value) {
        super(sortField, operator, value);
    }

    @Override // unnamed.ComparisonFilter
    public final boolean matches(DocumentRecord record) {
        FieldContent fieldValue = record.data.get(this.field);
        return fieldValue != null && ValueHelper.contains(this.value.arrayValue(), fieldValue);
    }
}
