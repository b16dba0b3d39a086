/*
 * Lite message holding a timestamp and a count. Its static setters write the fields directly, and
 * dispatchMethod serves framework requests through MethodSwitchMap.ORDINALS.
 */
package unnamed;

public final class TimedCountMessage extends GeneratedMessage {
  private static volatile MessageParser2 PARSER;
  private static final TimedCountMessage DEFAULT_INSTANCE = new TimedCountMessage();
  private long timestamp_;
  private int count_;

  public static TimedCountMessageBuilder newBuilder() {
    return (TimedCountMessageBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static void setCount(TimedCountMessage obj, int count) {
    obj.count_ = count;
  }

  public static void setTimestamp(TimedCountMessage obj, long timestamp) {
    obj.timestamp_ = timestamp;
  }

  @Override
  public final Object dispatchMethod(int method) {
    // ORDINALS at index method - 1 chooses the case, so that table decides which answer each
    // request number gets.
    switch (MethodSwitchMap.ORDINALS[method - 1]) {
      case 1:
        return new TimedCountMessage();
      case 2:
        return new TimedCountMessageBuilder(DEFAULT_INSTANCE);
      case 3:
        Object[] objects = {"", ""};
        TimedCountMessage defaultInstance = DEFAULT_INSTANCE;
        return new RawMessageInfo2(defaultInstance, "", objects);
      case 4:
        return DEFAULT_INSTANCE;
      case 5:
        // Double-checked locking reads the volatile field without the lock and again under it, so
        // racing threads store only one MessageFactory.
        MessageParser2 parser = PARSER;
        if (parser == null) {
          synchronized (TimedCountMessage.class) {
            parser = PARSER;
              if (parser == null) {
                parser = new MessageFactory();
                PARSER = parser;
              }
          }
        }
        return parser;
      case 6:
        return (byte) 1;
    }
    throw null;
  }

  public final int getCount() {
    return count_;
  }

  public final long getTimestamp() {
    return timestamp_;
  }

  static {
    GeneratedMessage.registerDefaultInstance(
        TimedCountMessage.class, DEFAULT_INSTANCE);
  }
}
