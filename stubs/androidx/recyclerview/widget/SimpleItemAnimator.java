// Stand-in for androidx.recyclerview.widget.SimpleItemAnimator: an ItemAnimator with the
// change-animation switch.
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {

    /**
     * The flag is dropped here; AndroidX stores it and skips change animations when it is false.
     */
    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
    }
}
