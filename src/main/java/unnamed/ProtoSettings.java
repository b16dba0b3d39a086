/*
 * Lite message type holding a bit field, a fetch time and a namespace string that defaults to
 * empty. One default instance is registered when the class loads. dynamicMethod answers requests
 * by code, and the parser it returns is created lazily.
 */
package unnamed;

public final class ProtoSettings extends LiteMessage {
  private static volatile MessageParser parser;

  private static final ProtoSettings DEFAULT_INSTANCE;

  private int bitField0_;

  private long lastFetchTimeMillis_;

  private String namespace_ = "";
  static {
    ProtoSettings defaultInstance = new ProtoSettings();
    DEFAULT_INSTANCE = defaultInstance;
    LiteMessage.registerDefault(ProtoSettings.class, defaultInstance);
  }

  @Override
  public final Object dynamicMethod(final int method) {
    // Code 1 returns the byte 1, 3 message info, 4 a new instance, 5 a builder, 6 the default
    // instance and 7 the shared parser. Any other code throws.
    switch (method - 1) {
      case 0:
        return Byte.valueOf((byte) 1);
      case 2:
        final Object[] objects = {
            "",
            "",
            ""
        };
        final ProtoSettings defaultInstance = DEFAULT_INSTANCE;
        return new LiteMessageInfo(defaultInstance, "", objects);
      case 3:
        return new ProtoSettings();
      case 4:
        return new LiteMessageBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        MessageParser theParser;
        // Double-checked locking: once the parser exists, the volatile read skips the lock. The
        // second read inside the lock stops two threads from each creating a parser.
        if ((theParser = parser) == null) {
          synchronized (ProtoSettings.class) {
            theParser = parser;
            if (theParser == null) {
              theParser = new LiteMessageParser(DEFAULT_INSTANCE);
              parser = theParser;
            }
          }
        }
        return theParser;
      default:
        throw null;
    }
  }
}
