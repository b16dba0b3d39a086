/*
 * Single-method callback that receives an UpdateEvent, so a lambda can implement it.
 */
package unnamed;

public interface UpdateListener {

  void onUpdate(UpdateEvent update);
}
