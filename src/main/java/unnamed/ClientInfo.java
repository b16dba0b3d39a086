/*
 * Message wrapper that hands the given protobuf message to its base class.
 */
package unnamed;

public final class ClientInfo extends AbstractMessageBase implements ClientInfoOrBuilder {

  public ClientInfo(com.google.protobuf.g message) {
    super(message);
  }
}
