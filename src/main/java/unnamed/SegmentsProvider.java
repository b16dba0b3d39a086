/*
 * Supplies an array of Segment objects on request.
 */
package unnamed;

public interface SegmentsProvider {
    Segment[] getSegments();
}
