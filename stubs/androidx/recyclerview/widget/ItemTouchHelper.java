// Stand-in for androidx.recyclerview.widget.ItemTouchHelper: holds the Callback for a RecyclerView;
// startDrag hands the holder to the callback's selection calls (no touch tracking).
package androidx.recyclerview.widget;

import android.graphics.Canvas;

public class ItemTouchHelper extends RecyclerView.ItemDecoration {
    public static final int UP = 1, DOWN = 1 << 1, LEFT = 1 << 2, RIGHT = 1 << 3;
    public static final int START = LEFT << 2, END = RIGHT << 2;
    public static final int ACTION_STATE_IDLE = 0, ACTION_STATE_SWIPE = 1, ACTION_STATE_DRAG = 2;

    final Callback callback;
    private RecyclerView recyclerView;

    public ItemTouchHelper(Callback callback) { this.callback = callback; }

    /**
     * Only adds or removes the decoration; the library also registers its touch listener and
     * child-attach listener on the RecyclerView.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) return;
        if (this.recyclerView != null) this.recyclerView.removeItemDecoration(this);
        this.recyclerView = recyclerView;
        if (recyclerView != null) recyclerView.addItemDecoration(this);
    }

    /**
     * Forwards straight to onSelectedChanged, without the library's checks that the holder has a
     * drag flag and belongs to the attached RecyclerView.
     */
    public void startDrag(RecyclerView.ViewHolder viewHolder) { callback.onSelectedChanged(viewHolder, ACTION_STATE_DRAG); }

    public abstract static class Callback {

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags) | makeFlag(ACTION_STATE_SWIPE, swipeFlags) | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }
        public static int makeFlag(int actionState, int directions) { return directions << (actionState * 8); }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);
        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) { return true; }
        public boolean isLongPressDragEnabled() { return true; }
        public boolean isItemViewSwipeEnabled() { return true; }
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {}
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0f);
            viewHolder.itemView.setTranslationY(0f);
        }
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }
    }

    public abstract static class SimpleCallback extends Callback {
        private int defaultSwipeDirs;
        private int defaultDragDirs;

        public SimpleCallback(int dragDirs, int swipeDirs) { defaultSwipeDirs = swipeDirs; defaultDragDirs = dragDirs; }
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) { return defaultSwipeDirs; }
        public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) { return defaultDragDirs; }
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(getDragDirs(recyclerView, viewHolder), getSwipeDirs(recyclerView, viewHolder));
        }
    }
}
