/*
 * Base for shape edge treatments, which draw an edge onto a path builder.
 */
package unnamed;

public abstract class ShapeEdgeTreatment {
    public ShapeEdgeTreatment() {
        super();
    }

    public abstract void getEdgePath(PathBuilder path, float startValue, float endValue);
}
