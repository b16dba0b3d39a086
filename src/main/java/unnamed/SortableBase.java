/*
 * Member-less abstract base using raw Comparable; concrete subclasses must supply compareTo.
 */
package unnamed;

public abstract class SortableBase implements Comparable {
}
