/*
 * Declares reset plus two operations combining an object with continuation objects.
 */
package unnamed;

public interface ReflectiveInvoker {
    void reset();

    Object transform(Continuation2 continuation, Object obj);

    Object invokeWith(Object obj, ContinuationHandle handle);
}
