// Stand-in for com.google.firebase.firestore.Filter (firebase-firestore): a where() condition, or an
// and/or of conditions, that the local store evaluates.
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.List;

public class Filter {
    enum Op {
        EQUAL, NOT_EQUAL, LESS_THAN, LESS_THAN_OR_EQUAL, GREATER_THAN, GREATER_THAN_OR_EQUAL,
        ARRAY_CONTAINS, ARRAY_CONTAINS_ANY, IN, NOT_IN, AND, OR
    }

    final Op op;
    final String field;
    final Object value;
    final List<Filter> filters;

    Filter(String field, Op op, Object value) {
        this.field = field;
        this.op = op;
        this.value = value;
        this.filters = null;
    }

    Filter(Op op, List<Filter> filters) {
        this.field = null;
        this.op = op;
        this.value = null;
        this.filters = filters;
    }

    public static Filter equalTo(String field, Object value) {
        return new Filter(field, Op.EQUAL, value);
    }

    public static Filter equalTo(FieldPath field, Object value) {
        return new Filter(field.path, Op.EQUAL, value);
    }

    public static Filter notEqualTo(String field, Object value) {
        return new Filter(field, Op.NOT_EQUAL, value);
    }

    public static Filter lessThan(String field, Object value) {
        return new Filter(field, Op.LESS_THAN, value);
    }

    public static Filter lessThan(FieldPath field, Object value) {
        return new Filter(field.path, Op.LESS_THAN, value);
    }

    public static Filter lessThanOrEqualTo(String field, Object value) {
        return new Filter(field, Op.LESS_THAN_OR_EQUAL, value);
    }

    public static Filter greaterThan(String field, Object value) {
        return new Filter(field, Op.GREATER_THAN, value);
    }

    public static Filter greaterThan(FieldPath field, Object value) {
        return new Filter(field.path, Op.GREATER_THAN, value);
    }

    public static Filter greaterThanOrEqualTo(String field, Object value) {
        return new Filter(field, Op.GREATER_THAN_OR_EQUAL, value);
    }

    public static Filter arrayContains(String field, Object value) {
        return new Filter(field, Op.ARRAY_CONTAINS, value);
    }

    public static Filter arrayContainsAny(String field, List<?> values) {
        return new Filter(field, Op.ARRAY_CONTAINS_ANY, values);
    }

    public static Filter inArray(String field, List<?> values) {
        return new Filter(field, Op.IN, values);
    }

    public static Filter notInArray(String field, List<?> values) {
        return new Filter(field, Op.NOT_IN, values);
    }

    public static Filter and(Filter... filters) {
        return new Filter(Op.AND, Arrays.asList(filters));
    }

    public static Filter or(Filter... filters) {
        return new Filter(Op.OR, Arrays.asList(filters));
    }
}
