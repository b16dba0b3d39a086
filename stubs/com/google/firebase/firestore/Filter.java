// Stand-in for com.google.firebase.firestore.Filter (firebase-firestore): a where() condition that the
// local store evaluates.
package com.google.firebase.firestore;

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

    /**
     * Only three factories exist here; the SDK also builds the other operators and and()/or()
     * groups.
     */
    public static Filter equalTo(String field, Object value) {
        return new Filter(field, Op.EQUAL, value);
    }

    public static Filter lessThan(String field, Object value) {
        return new Filter(field, Op.LESS_THAN, value);
    }

    public static Filter greaterThan(String field, Object value) {
        return new Filter(field, Op.GREATER_THAN, value);
    }
}
