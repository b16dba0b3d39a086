/*
 * Callback interface that receives one EventData per call to onEvent.
 */
package unnamed;

public interface EventListener {

  void onEvent(EventData event);
}
