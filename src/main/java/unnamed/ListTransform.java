/*
 * Base for transforms that hold a fixed list of items, where applying to a value and combining
 * with a prior value both hand the current value to the subclass's transform. Equality and hashing
 * use the concrete class plus the items, so two different subclasses with equal lists are not
 * equal.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class ListTransform implements ValueTransform {
    public final List items;

    public ListTransform(List list) {
        // An unmodifiable view, so later changes to the caller's list still show through.
        this.items = Collections.unmodifiableList(list);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.items.equals(((ListTransform) obj).items);
    }

    @Override
    public final int hashCode() {
        return (getClass().hashCode() * 31) + this.items.hashCode();
    }

    @Override
    public final FieldValue apply(FieldValue fieldValue, GeoPoint geoPoint) {
        return transform(fieldValue);
    }

    @Override
    public final FieldValue combine(FieldValue fieldValue, FieldValue fieldValue2) {
        // The second value is ignored; only the first is transformed.
        return transform(fieldValue);
    }

    @Override
    public final FieldValue discard(FieldValue fieldValue) {
        return null;
    }

    public abstract FieldValue transform(FieldValue fieldValue);
}
