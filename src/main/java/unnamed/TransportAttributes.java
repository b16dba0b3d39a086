package unnamed;

public abstract class TransportAttributes {
  /**
   * Key for the remote address of a transport.
   */
  public static final Attribute REMOTE_ADDR_ATTR =
      new Attribute("io.grpc.Grpc.TRANSPORT_ATTR_REMOTE_ADDR", 7);

  /**
   * Key for the local address of a transport.
   */
  public static final Attribute LOCAL_ADDR_ATTR =
      new Attribute("io.grpc.Grpc.TRANSPORT_ATTR_LOCAL_ADDR", 7);

  /**
   * Key for the SSL session of a transport.
   */
  public static final Attribute SSL_SESSION_ATTR =
      new Attribute("io.grpc.Grpc.TRANSPORT_ATTR_SSL_SESSION", 7);

  // True unless b is a UTF-8 continuation byte (0x80..0xBF).
  public static boolean isNotContinuationByte(byte b) {
      return b > (byte) 0xBF;
  }

}
