// Stand-in for androidx.recyclerview.widget.ListAdapter: keeps the submitted list and notifies the
// changes found by the item callback, on the calling thread, then runs the commit callback.
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final DiffUtil.ItemCallback<T> diffCallback;
    private List<T> current = Collections.emptyList();

    protected ListAdapter(DiffUtil.ItemCallback<T> diffCallback) { this.diffCallback = diffCallback; }
    protected ListAdapter(AsyncDifferConfig<T> config) { this(config.getDiffCallback()); }

    public void submitList(List<T> list) { submitList(list, null); }

    public void submitList(List<T> list, Runnable commitCallback) {
        final List<T> oldList = current;
        // Copies the list, so submitting the same list object again is diffed; the library skips a
        // list identical to the current one and only runs the callback.
        final List<T> newList = list == null ? Collections.<T>emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
        current = newList;
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override public int getOldListSize() { return oldList.size(); }
            @Override public int getNewListSize() { return newList.size(); }
            @Override public boolean areItemsTheSame(int o, int n) { return diffCallback.areItemsTheSame(oldList.get(o), newList.get(n)); }
            @Override public boolean areContentsTheSame(int o, int n) { return diffCallback.areContentsTheSame(oldList.get(o), newList.get(n)); }
            @Override public Object getChangePayload(int o, int n) { return diffCallback.getChangePayload(oldList.get(o), newList.get(n)); }
        }).dispatchUpdatesTo(this);
        onCurrentListChanged(oldList, newList);
        if (commitCallback != null) commitCallback.run();
    }

    protected T getItem(int position) { return current.get(position); }
    @Override public int getItemCount() { return current.size(); }
    public void onCurrentListChanged(List<T> previousList, List<T> currentList) {}
}
