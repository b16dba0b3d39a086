// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator: the RecyclerView's default animator
// (the stand-in RecyclerView runs no item animations).
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
    public DefaultItemAnimator() {}
}
