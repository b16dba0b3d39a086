// Stand-in for androidx.transition.Slide: a Visibility transition sliding from an edge (gravity).
package androidx.transition;

public class Slide extends Visibility {
    public Slide() {}
    /**
     * The edge is ignored here; AndroidX slides from it.
     */
    public Slide(int slideEdge) { }
}
