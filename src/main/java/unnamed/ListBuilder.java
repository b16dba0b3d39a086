/*
 * Collects results by index into a list sized to the source, then publishes an unmodifiable copy.
 * The constructor fills one null slot per source item so setElement can use List.set at any valid
 * index; setElement wraps each value in a ValueHolder, finishList unwraps them, and onClear drops
 * the list so both later become no-ops.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListBuilder extends AggregatingFuture {
    public List elements;

    public ListBuilder(ImmutableItems source) {
        super(source, true, true);
        List arrayList;
        // An empty source gets the immutable empty list; this works because the add loop below
        // then runs zero times, where add on that list would throw.
        if (source.isEmpty()) {
            arrayList = Collections.emptyList();
        } else {
            int size = source.size();
            CollectionChecks.checkNonnegative(size, "initialArraySize");
            arrayList = new ArrayList(size);
        }
        for (int i = 0; i < source.size(); i++) {
            arrayList.add(null);
        }
        this.elements = arrayList;
        init();
    }

    @Override
    public final void setElement(int index, Object element) {
        List list = this.elements;
        if (list != null) {
            list.set(index, new ValueHolder(element));
        }
    }

    @Override
    public final void finishList() {
        List list = this.elements;
        if (list != null) {
            int size = list.size();
            CollectionChecks.checkNonnegative(size, "initialArraySize");
            ArrayList arrayList = new ArrayList(size);
            // Slots never set are still null and come out as null, the same as a holder whose
            // value is null.
            for (ValueHolder holder : (List<ValueHolder>) list) {
                arrayList.add(holder != null ? holder.value : null);
            }
            setResult(Collections.unmodifiableList(arrayList));
        }
    }

    @Override
    public final void onClear(ReleaseReason reason) {
        // Nulling both lets the null checks in setElement and finishList skip any call made after
        // clearing.
        this.futures = null;
        this.elements = null;
    }
}
