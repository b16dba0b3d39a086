/*
 * Message type with a metadata field and two string fields that answers the base class's numbered
 * dynamicMethod requests with a flag, message info, a new instance, a builder, the default
 * instance or a shared parser.
 */
package unnamed;

public final class ProtoMessage2 extends GeneratedMessageBase {
  private int bitField0;
  private MessageMetadata metadata;
  private String firstString = "";
  private String secondString = "";
  private static final ProtoMessage2 DEFAULT_INSTANCE = new ProtoMessage2();
  private static volatile MessageParser PARSER;

  static {
    GeneratedMessageBase.registerDefaultInstance(ProtoMessage2.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dynamicMethod(int method) {
    // Codes 1 and 3 to 7 are handled; any other code, including 2, throws a NullPointerException.
    switch (method) {
      case 1:
        return (byte) 1;
      case 3:
        String objectInfoValue = "";
        Object[] objects = new Object[4];
        objects[0] = "";
        objects[1] = "";
        objects[2] = "";
        objects[3] = "";
        return new MessageInfo(DEFAULT_INSTANCE, objectInfoValue, objects);
      case 4:
        return new ProtoMessage2();
      case 5:
        return new ProtoMessage2Builder(DEFAULT_INSTANCE);
      case 6:
        return DEFAULT_INSTANCE;
      case 7:
        // Double-checked locking on the volatile field gives every caller the same parser, created
        // only once.
        MessageParser parser = PARSER;
        if (parser == null) {
          synchronized (ProtoMessage2.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultParser(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      default:
        throw null;
    }
  }
}
