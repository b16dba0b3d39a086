/*
 * One long-click listener class shared by three targets. The kind fixed at construction picks
 * which static handler gets the target and the clicked view, and that handler's boolean is
 * returned.
 */
package unnamed;

import android.view.View;

import com.valrarix.notepad.adapter.TaskRecyclerViewAdapter;
import com.valrarix.notepad.v2home.V2HomeFragment;

public final class ClickDispatcher2 implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 0 goes to the task view holder, 1 to the home fragment, and any other value to the
        // adview handler. A target of the wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                return TaskRecyclerViewAdapter.TaskViewHolder.onItemLongClick((TaskRecyclerViewAdapter.TaskViewHolder) target, view);
            case 1:
                return V2HomeFragment.onCreateLongClick((V2HomeFragment) target, view);
            default:
                return com.applovin.impl.adview.b.b((com.applovin.impl.adview.b) target, view);
        }
    }
}
