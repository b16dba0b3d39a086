// Stand-in for androidx.preference.PreferenceViewHolder: a RecyclerView holder for one preference row,
// with a cached findViewById.
package androidx.preference;

import android.util.SparseArray;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class PreferenceViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> cached = new SparseArray<>();

    PreferenceViewHolder(View itemView) { super(itemView); }

    public View findViewById(int id) {
        View v = cached.get(id);
        if (v != null) return v;
        v = itemView.findViewById(id);
        if (v != null) cached.put(id, v);
        return v;
    }
}
