/*
 * Extends CounterBase with one mutable public long field, elapsedNanos.
 */
package unnamed;

public final class CounterState extends CounterBase {
  public long elapsedNanos;
}
