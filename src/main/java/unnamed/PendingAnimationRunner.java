/*
 * Starts one queued batch of RecyclerView item animations for its owning animator: kind 0 moves,
 * kind 1 changes, and any other kind additions. Each loop adds the holder to the owner's matching
 * running-animation list, starts a view property animation using the owner's duration for that
 * type, and attaches a listener that gets the owner and the holder. After all animations are
 * started, the batch list is emptied and removed from the owner's matching pending list.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class PendingAnimationRunner implements Runnable {
    public final int kind;
    public final ItemAnimator owner;
    /**
     * The batch to animate; this runner empties it when it runs.
     */
    public final ArrayList items;

    public PendingAnimationRunner(ItemAnimator owner, ArrayList list, int i) {
        this.kind = i;
        this.owner = owner;
        this.items = list;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // One index shared by whichever branch runs, starting at the first item.
        int i = 0;
        ArrayList items = this.items;
        switch (kind) {
            case 0: {
                // Animates the queued moves back to their resting position
                int size = items.size();
                ItemAnimator owner;
                while (true) {
                    // The owner is read on every pass so the same reference is still in hand after
                    // the loop exits.
                    owner = this.owner;
                    if (i >= size) {
                        break;
                    }
                    Object o = items.get(i);
                    i++;
                    MoveInfo info = (MoveInfo) o;
                    RecyclerView.ViewHolder holder = info.holder;
                    int fromX = info.fromX;
                    int fromY = info.fromY;
                    int toX = info.toX;
                    int toY = info.toY;
                    owner.getClass();
                    View itemView = holder.itemView;
                    // Translation is reset only along an axis that really moved. Example: fromX 5
                    // and toX 5 give dx 0, so only the Y translation is animated back to 0.
                    int dx = toX - fromX;
                    int dy = toY - fromY;
                    if (dx != 0) {
                        itemView.animate().translationX(0.0f);
                    }
                    if (dy != 0) {
                        itemView.animate().translationY(0.0f);
                    }
                    ViewPropertyAnimator animator = itemView.animate();
                    // The holder is recorded as running before the animation starts.
                    owner.moveAnimations.add(holder);
                    animator.setDuration(owner.moveDuration).setListener(new AddAnimatorListener(owner, holder, dx, itemView, dy, animator)).start();
                }
                // Emptied after every item has been started, then dropped from the owner's pending
                // move batches.
                items.clear();
                owner.moveBatches.remove(items);
                return;
            }
            case 1: {
                // Fades the old view out and the new view in for each queued change
                int size = items.size();
                ItemAnimator owner;
                while (true) {
                    owner = this.owner;
                    if (i >= size) {
                        break;
                    }
                    Object o = items.get(i);
                    i++;
                    ChangeInfo info = (ChangeInfo) o;
                    ArrayList pending = owner.changeAnimations;
                    long duration = owner.changeDuration;
                    RecyclerView.ViewHolder oldHolder = info.oldHolder;
                    View newView = null;
                    View oldItemView;
                    // A change may have no old holder or no new holder; each missing side is
                    // skipped.
                    if (oldHolder == null) {
                        oldItemView = null;
                    } else {
                        oldItemView = oldHolder.itemView;
                    }
                    RecyclerView.ViewHolder newHolder = info.newHolder;
                    if (newHolder != null) {
                        newView = newHolder.itemView;
                    }
                    if (oldItemView != null) {
                        ViewPropertyAnimator animator = oldItemView.animate().setDuration(duration);
                        pending.add(info.oldHolder);
                        // The old view slides by the distance between the two positions while
                        // fading out. Example: fromX 10 and toX 40 move it 30 pixels right.
                        animator.translationX(info.toX - info.fromX);
                        animator.translationY(info.toY - info.fromY);
                        animator.alpha(0.0f).setListener(new ChangeAnimatorListener(owner, info, animator, oldItemView, 0)).start();
                    }
                    if (newView != null) {
                        ViewPropertyAnimator animator = newView.animate();
                        pending.add(info.newHolder);
                        // The new view returns to zero translation and fades in fully over the
                        // same change duration.
                        animator.translationX(0.0f).translationY(0.0f).setDuration(duration).alpha(1.0f)
                                .setListener(new ChangeAnimatorListener(owner, info, animator, newView, 1)).start();
                    }
                }
                items.clear();
                owner.changeBatches.remove(items);
                return;
            }
            default: {
                // Fades in the queued additions
                int size = items.size();
                ItemAnimator owner;
                while (true) {
                    owner = this.owner;
                    if (i >= size) {
                        break;
                    }
                    Object o = items.get(i);
                    i++;
                    RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) o;
                    owner.getClass();
                    View itemView = holder.itemView;
                    ViewPropertyAnimator animator = itemView.animate();
                    owner.addAnimations.add(holder);
                    // Each added view fades to full opacity over the owner's add duration.
                    animator.alpha(1.0f).setDuration(owner.addDuration).setListener(new FadeInListener(owner, holder, itemView, animator)).start();
                }
                items.clear();
                owner.additionBatches.remove(items);
                return;
            }
        }
    }
}
