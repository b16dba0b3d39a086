/*
 * Cursor for a RecyclerView layout pass that hands out the next item view. position is the adapter
 * position wanted next and itemDirection is the signed step that moves it. When scrapViews is set,
 * views come only from that list.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class LayoutStateHelper {
    public boolean infinite;
    public int currentIndex;
    public int startIndex;
    public int position;
    public int itemDirection;
    public int offset;
    public int layoutDirection;
    public int availableSpace;
    public int extraSpace;
    public int scrapCount;
    /**
     * Non-null switches nextViewForPosition to scrap-only mode; entries are ViewHolders.
     */
    public List scrapViews;
    public boolean hasMore;

    // Moves position to the closest scrap view ahead in the item direction, or -1 if none.
    public final void updatePositionFrom(View ignored) {
        int closestDistance = 0x7FFFFFFF;
        int size = this.scrapViews.size();
        View closest = null;
        for(int index = 0; index < size; ++index) {
            View itemView = ((RecyclerView.ViewHolder)this.scrapViews.get(index)).itemView;
            ItemLayoutParams layoutParams = (ItemLayoutParams)itemView.getLayoutParams();
            if(itemView != ignored && !layoutParams.viewHolder.isRemoved()) {
                // Signed distance ahead: with position 5 and direction -1, a holder at 3 gives 2
                // and counts, while one at 7 gives -2 and is skipped.
                int distance = (layoutParams.viewHolder.getLayoutPosition() - this.position) * this.itemDirection;
                if(distance >= 0 && distance < closestDistance) {
                    closest = itemView;
                    // An exact match can't be beaten, so the scan stops early.
                    if(distance == 0) {
                        break;
                    }

                    closestDistance = distance;
                }
            }
        }

        if(closest == null) {
            this.position = -1;
            return;
        }

        this.position = ((ItemLayoutParams)closest.getLayoutParams()).viewHolder.getLayoutPosition();
    }

    public final View nextViewForPosition(RecyclerView.Recycler recycler) {
        List scrapViews = this.scrapViews;
        if(scrapViews != null) {
            int size = scrapViews.size();
            for(int index = 0; index < size; ++index) {
                View itemView = ((RecyclerView.ViewHolder)this.scrapViews.get(index)).itemView;
                ItemLayoutParams layoutParams = (ItemLayoutParams)itemView.getLayoutParams();
                if(!layoutParams.viewHolder.isRemoved() && this.position == layoutParams.viewHolder.getLayoutPosition()) {
                    // Passing the returned view excludes it, so position moves to the next scrap
                    // item ahead instead of staying put.
                    this.updatePositionFrom(itemView);
                    return itemView;
                }
            }

            // No scrap view at position yields null even when the recycler could supply one.
            return null;
        }

        View view = recycler.getViewForPosition(this.position);
        // Steps one item in the layout direction, e.g. 4 to 5, or 4 to 3 when itemDirection is -1.
        this.position = this.itemDirection + this.position;
        return view;
    }
}
