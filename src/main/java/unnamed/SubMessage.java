/*
 * Wraps a GeneratedMessage by passing it to the MessageBase constructor.
 */
package unnamed;

public final class SubMessage extends MessageBase {
  public SubMessage(GeneratedMessage proto) {
    super(proto);
  }
}
