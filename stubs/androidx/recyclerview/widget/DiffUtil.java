// Stand-in for androidx.recyclerview.widget.DiffUtil: compares old and new lists position by position;
// a list of another length or with other items gives "data set changed".
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.List;

public class DiffUtil {
    private DiffUtil() {}

    public static DiffResult calculateDiff(Callback cb) { return calculateDiff(cb, true); }

    /**
     * detectMoves is ignored; the library's diff reports inserts, removes and moves, while any
     * such change here becomes one notifyDataSetChanged.
     */
    public static DiffResult calculateDiff(Callback cb, boolean detectMoves) {
        int oldSize = cb.getOldListSize(), newSize = cb.getNewListSize();
        DiffResult r = new DiffResult();
        if (oldSize != newSize) { r.whole = true; return r; }
        for (int i = 0; i < newSize; i++) {
            if (!cb.areItemsTheSame(i, i)) { r.whole = true; return r; }
            if (!cb.areContentsTheSame(i, i)) { r.changed.add(i); r.payloads.add(cb.getChangePayload(i, i)); }
        }
        return r;
    }

    public abstract static class Callback {
        public abstract int getOldListSize();
        public abstract int getNewListSize();
        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);
        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
        public Object getChangePayload(int oldItemPosition, int newItemPosition) { return null; }
    }

    public abstract static class ItemCallback<T> {
        public abstract boolean areItemsTheSame(T oldItem, T newItem);
        public abstract boolean areContentsTheSame(T oldItem, T newItem);
        public Object getChangePayload(T oldItem, T newItem) { return null; }
    }

    public static class DiffResult {
        boolean whole;
        final List<Integer> changed = new ArrayList<>();
        final List<Object> payloads = new ArrayList<>();

        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            if (whole) { adapter.notifyDataSetChanged(); return; }
            for (int i = 0; i < changed.size(); i++) adapter.notifyItemChanged(changed.get(i), payloads.get(i));
        }
    }
}
