/*
 * A lite message with three private fields. Its class initializer creates and registers the
 * default instance, and dispatchMethod answers framework requests by number.
 */
package unnamed;

public final class DefaultProtoMessage2 extends GeneratedMessageLite {
  private int value_;

  private boolean active_;

  private boolean enabled_;
  private static final DefaultProtoMessage2 DEFAULT_INSTANCE;

  @Override
  public final Object dispatchMethod(int method) {
    // The request number is shifted down by one. For example, method 4 reaches case 3 and yields a
    // fresh instance, and method 6 returns the default instance.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objects = new Object[] {"", "", ""};
        DefaultProtoMessage2 defaultInstance = DEFAULT_INSTANCE;
        return new RawMessageInfo(
          defaultInstance, "", objects);
      case 3:
        return new DefaultProtoMessage2();
      case 4:
        return new DefaultProtoMessage2Builder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
    }
    throw null;
  }

  static {
    // The assignment inside the call sets DEFAULT_INSTANCE before registration receives it.
    GeneratedMessageLite.registerDefaultInstance(DefaultProtoMessage2.class, DEFAULT_INSTANCE = new DefaultProtoMessage2());
  }
}
