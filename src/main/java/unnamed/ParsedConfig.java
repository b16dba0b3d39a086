/*
 * Protobuf-lite message with two int fields whose runtime operations are dispatched through
 * dynamicMethod. The class initializer creates and registers the default instance, which both
 * parseFrom and newBuilder start from.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzamd;

/**
 * Protobuf-lite message holding two int fields.
 */
public final class ParsedConfig extends LiteMessage {

  public ParsedConfig() {
  }

  public static ParsedConfig parseFrom(
      CodedInput input, ExtensionRegistryLite extensionRegistry) throws zzamd {
    return (ParsedConfig) LiteMessage.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  @Override
  public final Object dynamicMethod(int method) {
    // The method code is lowered by one and mapped through a table, so it must be at least 1 and
    // within the table's bounds. The mapped cases return a new instance, a builder, message info,
    // the default instance, the parser, or the byte 1.
    switch (ParsedConfigMethodMap.MAP[method - 1]) {
      case 1:
        return new ParsedConfig();
      case 2:
        return new ParsedConfigBuilder(DEFAULT_INSTANCE);
      case 3:
        Object[] objects = new Object[] {
            "",
            ""
        };
        return new MessageInfo(DEFAULT_INSTANCE, "", objects);
      case 4:
        return DEFAULT_INSTANCE;
      case 5:
        MessageParser parser = PARSER;
        // Double-checked locking on the volatile field makes sure only one parser is created, even
        // when threads race on first use.
        if (parser == null) {
          synchronized (ParsedConfig.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER = parser = new DefaultMessageParser();
            }
          }
        }
        return parser;
      case 6:
        return (byte) 1;
    }
    throw null;
  }

  public final int getFirst() {
    return this.first;
  }

  public final int getSecond() {
    return this.second;
  }

  /**
   * This static setter writes the private field directly; the second field has no setter in this
   * class.
   */
  public static void setFirst(ParsedConfig config, int value) {
    config.first = value;
  }

  public static ParsedConfigBuilder newBuilder() {
    return (ParsedConfigBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  private static final ParsedConfig DEFAULT_INSTANCE;
  static {
    ParsedConfig defaultInstance = new ParsedConfig();
    DEFAULT_INSTANCE = defaultInstance;
    LiteMessage.registerDefaultInstance(ParsedConfig.class, defaultInstance);
  }

  private static volatile MessageParser PARSER;
  private int first;
  private int second;
}
