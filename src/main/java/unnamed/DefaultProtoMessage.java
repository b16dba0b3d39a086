/*
 * Message type with one shared default instance, created and registered when the class loads.
 * dispatchMethod answers generic requests by an integer code.
 */
package unnamed;

public final class DefaultProtoMessage extends CompactMessage {
  private static final DefaultProtoMessage DEFAULT_INSTANCE;
  static {
    DefaultProtoMessage defaultInstance = new DefaultProtoMessage();
    DEFAULT_INSTANCE = defaultInstance;
    CompactMessage.registerDefault(DefaultProtoMessage.class, defaultInstance);
  }

  @Override
  public final Object dispatchMethod(int methodToInvoke) {
    // Codes are shifted down by one. Code 1 returns the byte 1, 3 message info, 4 a new instance,
    // 5 a builder and 6 the default instance. Any other code throws.
    switch (methodToInvoke - 1) {
      case 0:
        return Byte.valueOf((byte) 1);
      case 2:
        return new CompactMessageInfo(
                DEFAULT_INSTANCE, "", null);
      case 3:
        return new DefaultProtoMessage();
      case 4:
        return new CompactMessageBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        throw null;
    }
  }
}
