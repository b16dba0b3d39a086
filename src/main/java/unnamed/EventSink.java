/*
 * Callback interface for numbered events that carry a result, plus a readiness signal.
 */
package unnamed;

public interface EventSink {
    void onEvent(int number, Object result);

    void onReady();
}
