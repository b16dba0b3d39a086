// Stand-in for androidx.transition.Slide: a Visibility transition sliding from an edge (gravity).
package androidx.transition;

import android.view.Gravity;

public class Slide extends Visibility {
    private int slideEdge = Gravity.BOTTOM;
    public Slide() {}
    public Slide(int slideEdge) { this.slideEdge = slideEdge; }
}
