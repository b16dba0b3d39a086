/*
 * Lite message with a single int field, registering its default instance with LiteMessage when the
 * class loads. The framework calls dynamicMethod with an operation code that
 * MethodDispatch.indices maps to a case: a new message, a builder over the default instance, field
 * layout info, the default instance, a shared parser, or the constant byte 1.
 */
package unnamed;

public final class TaskMessage extends LiteMessage {

  private static volatile MessageParser PARSER;
  private static final TaskMessage DEFAULT_INSTANCE = new TaskMessage();
  /**
   * Starts at 0, so the default instance reports 0 from getValue.
   */
  private int value_;

  static {
    LiteMessage.registerDefaultInstance(TaskMessage.class, DEFAULT_INSTANCE);
  }

  /**
   * Writes the field of the given message in place; passing DEFAULT_INSTANCE would change the
   * shared default.
   */
  public static void setValue(TaskMessage message, int value) {
    message.value_ = value;
  }

  public static DynamicBuilder newBuilder() {
    return (DynamicBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static TaskMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object dynamicMethod(int method) {
    // The code is 1-based: 0 indexes -1 and throws ArrayIndexOutOfBoundsException.
    switch (MethodDispatch.indices[method - 1]) {
      case 1:
        return new TaskMessage();
      case 2:
        return new DynamicBuilder(DEFAULT_INSTANCE);
      case 3:
        {
          // field layout description of this message
          Object[] objects = {""};
          return new MessageInfo(DEFAULT_INSTANCE, "", objects);
        }
      case 4:
        return DEFAULT_INSTANCE;
      case 5:
        {
          // lazily created parser, double-checked under the class lock
          MessageParser parser = PARSER;
          // PARSER is volatile, so a parser published under the lock is seen fully built; a thread
          // that loses the race finds it set on the second read and returns it.
          if (parser == null) {
            MessageParser created;
            synchronized (TaskMessage.class) {
              created = PARSER;
              if (created == null) {
                created = new DefaultMessageParser();
                PARSER = created;
              }
            }
            return created;
          }
          return parser;
        }
      case 6:
        return (byte) 1;
      default:
        // Any code the table maps outside 1 to 6 throws NullPointerException.
        throw null;
    }
  }

  public final int getValue() {
    return value_;
  }
}
