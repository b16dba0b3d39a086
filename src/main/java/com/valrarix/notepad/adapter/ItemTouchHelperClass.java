/*
 * Lets list rows be dragged to reorder and handles swiped rows by drawing a red background with a
 * white delete icon and removing the row. getMovementFlags picks drag directions per holder and
 * layout. onMove and onSwiped pass positions to the ItemTouchHelperAdapter. clearView tells the
 * holder and adapter when a gesture ends. onChildDraw paints the swipe background before the
 * default translation moves the row.
 */
package com.valrarix.notepad.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.richeditor2.Util;

public class ItemTouchHelperClass extends ItemTouchHelper.SimpleCallback {
    private static final String TAG = "ItemTouchHelperClass";
    /**
     * Receives move, removal and clear notifications; the positions it gets are adapter positions
     * read from the view holders.
     */
    private ItemTouchHelperAdapter adapter;
    /**
     * Used only to resolve colors and to convert the 16dp icon inset to pixels while drawing.
     */
    private Context context;

    public ItemTouchHelperClass(Context context, ItemTouchHelperAdapter adapter) {
        // These drag directions and the swipe value of 0 are SimpleCallback defaults, but
        // getMovementFlags below overrides them and decides the flags per holder.
        super(ItemTouchHelper.LEFT
                | ItemTouchHelper.RIGHT
                | ItemTouchHelper.UP
                | ItemTouchHelper.DOWN, 0);
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press never starts a drag here, so a drag has to be started explicitly through
        // ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        int dragFlags;

        // Sort-by rows get no drag and staggered grids get all four directions. Otherwise the view
        // type decides: 101 gets none, 102 gets vertical only, and any other type gets none.
        if (viewHolder instanceof NotesRecyclerViewAdapter.SortTypeViewHolder)      // To disable drag for view sort by above list
            dragFlags = 0;
        else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // START and END follow the layout direction, so in a right-to-left layout they map to
            // right and left.
            int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            dragFlags = swipeFlags;
        } else {
            int viewType = viewHolder.getItemViewType();
            int swipeFlags = 0;
            if (viewType == 101) dragFlags = 0;
            else if (viewType == 102) swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            dragFlags = swipeFlags;
        }

        // Every branch passes 0 as the swipe flags, so this method grants no swipe directions.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {

        // Refusing moves across view types keeps a dragged row from trading places with a row of
        // another kind; returning false leaves both in place.
        if (source.getItemViewType() != target.getItemViewType()) return false;

        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        int viewType = source.getItemViewType();

        // Types 101 and 102 forward the same move to the adapter; other types are not forwarded,
        // but true is still returned, which tells ItemTouchHelper the move happened.
        if (viewType == 101)
            adapter.onItemMoved(fromPosition, toPosition);
        else if (viewType == 102)
            adapter.onItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        int position = viewHolder.getAdapterPosition();
        // The event name carries the raw direction constant, e.g. a left swipe
        // (ItemTouchHelper.LEFT is 4) logs delete_swipe_direction_4.
        Tools.logEvent("delete_swipe_direction_" + swipeDir);

        // Only rows of type 101 are removed from the adapter on swipe.
        if (viewHolder.getItemViewType() == 101)
            adapter.onItemRemoved(position);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Runs when a drag or swipe starts; only folder holders are told they were selected.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof NotesRecyclerViewAdapter.FolderViewHolder) {
                NotesRecyclerViewAdapter.FolderViewHolder itemViewHolder =
                        (NotesRecyclerViewAdapter.FolderViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Log.d(TAG, "clearView: " + viewHolder.getAdapterPosition());
        // super first resets the translation left by the drag or swipe; after that the holder and
        // adapter are told the gesture ended.
        super.clearView(recyclerView, viewHolder);
        // The adapter's onClear is reached only for holders implementing
        // ItemTouchHelperViewHolder.
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
            adapter.onClear();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // During a swipe, a red band fills the uncovered area and a white delete icon sits 16dp in
        // from the edge being revealed; super then translates the row over it.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            Paint p = new Paint();
            if (dX > 0) {
                /* Set your color for positive displacement */
                p.setColor(context.getColor(android.R.color.holo_red_light));
                // Draw Rect with varying right side, equal to displacement dX
                c.drawRect((float) itemView.getLeft(), (float) itemView.getTop(), dX,
                        (float) itemView.getBottom(), p);

            } else {
                /* Set your color for negative displacement */

                p.setColor(context.getColor(android.R.color.holo_red_light));
                // For a left swipe dX is negative, so the band runs from right plus dX to the
                // right edge; a dX of 0 also lands here and draws a zero-width band.
                c.drawRect((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom(), p);
            }

            // The icon drawable is fetched again on every frame drawn during the swipe.
            Drawable drawable = recyclerView.getContext().getDrawable(R.drawable.ic_delete_24dp);
            if (dX > 0) {

                // Centers the icon vertically: a row from 100 to 200 with a 48px icon gives top
                // 100 + 50 - 24 = 126 and bottom 174.
                int halfOFDeleteIcon = drawable.getIntrinsicHeight() / 2;
                int top = viewHolder.itemView.getTop() +
                        ((viewHolder.itemView.getBottom() - viewHolder.itemView.getTop())) / 2 - halfOFDeleteIcon;
                int left = viewHolder.itemView.getLeft() +
                        Util.getPixelByDp(context, 16);
                int right = viewHolder.itemView.getLeft() +
                        Util.getPixelByDp(context, 16) + drawable.getIntrinsicWidth();
                int bottom = top + drawable.getIntrinsicHeight();
                drawable.setBounds(left, top, right, bottom);
                // SRC_IN keeps the icon's shape but replaces its color with white.
                drawable.setColorFilter(context.getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);
                drawable.draw(c);


            } else {
                int halfOFDeleteIcon = drawable.getIntrinsicHeight() / 2;
                int top = viewHolder.itemView.getTop() +
                        ((viewHolder.itemView.getBottom() - viewHolder.itemView.getTop())) / 2 - halfOFDeleteIcon;
                // Mirrors the right-swipe case: the icon's right edge sits 16dp in from the row's
                // right edge.
                int right = itemView.getRight() - Util.getPixelByDp(context, 16);
                int left = itemView.getRight() - Util.getPixelByDp(context, 16) - drawable.getIntrinsicWidth();
                int bottom = top + drawable.getIntrinsicHeight();
                drawable.setBounds(left, top, right, bottom);
                drawable.setColorFilter(context.getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);
                drawable.draw(c);
            }

            // super applies the dX/dY translation to the row, so the band drawn above stays
            // visible beside it.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        } else
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Implemented by the list adapter to apply the row changes this callback detects.
     */
    public interface ItemTouchHelperAdapter {
        void onItemMoved(int fromPosition, int toPosition);

        void onItemRemoved(int position);

        void onClear();

        boolean isSelected();
    }
}
