/*
 * Abstract base that stores one int index for subclasses, fixed at construction.
 */
package unnamed;

public abstract class IndexHolder {
    public final int index;

    public IndexHolder(int v) {
        this.index = v;
    }
}
