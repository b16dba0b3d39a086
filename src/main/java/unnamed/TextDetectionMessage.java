/*
 * Generated-style protobuf-lite message holding three strings, a flag and a presence bitfield. The
 * static block creates the default instance and registers it, and dispatchMethod answers the
 * runtime's opcode requests for a new instance, builder, schema, default instance, parser or
 * initialized state.
 */
package unnamed;

public final class TextDetectionMessage extends ProtoMessageBase {
  private static final TextDetectionMessage DEFAULT_INSTANCE;
  private static volatile MessageParser parser = null;
  private int bitField0;
  private String detectedText;
  private boolean flag;
  private String language;
  private String modelName;

  /**
   * The strings start empty rather than null.
   */
  public TextDetectionMessage() {
    super();
    detectedText = "";
    language = "";
    modelName = "";
  }

  @Override
  public final Object dispatchMethod(int opcode) {
    // Opcodes are 1-based indexes into DispatchTable.indices; any unmapped result reaches default
    // and throws.
    switch (DispatchTable.indices[opcode - 1]) {
      case 1:
        return new TextDetectionMessage();
      case 2:
        return new MessageBuilder(DEFAULT_INSTANCE);
      case 3:
        return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
      case 4:
        return DEFAULT_INSTANCE;
      case 5:
        MessageParser isInitialized = parser;
        // Double-checked locking on the volatile parser creates it once, lazily, even under
        // concurrent calls.
        if (isInitialized == null) {
          synchronized (TextDetectionMessage.class) {
            isInitialized = parser;
            if (isInitialized == null) {
              MessageFactory messageFactory = new MessageFactory();
              parser = messageFactory;
              isInitialized = parser;
            }
          }
        }
        return isInitialized;
      case 6:
        // Always reports the message as initialized.
        return (byte) 1;
      default:
        throw null;
    }
  }

  static {
    TextDetectionMessage textMessage = new TextDetectionMessage();
    DEFAULT_INSTANCE = textMessage;
    ProtoMessageBase.registerDefaultInstance(TextDetectionMessage.class, textMessage);
  }
}
