/*
 * Protobuf lite message holding a string-keyed map of ConfigValue entries. A single default
 * instance is registered at class load. dynamicMethod answers the runtime's numbered requests for
 * initialization status, schema, a new instance, a builder, the default instance and a lazily
 * created parser. Readers use getField, and writers go through getFieldsMutable.
 */
package unnamed;

public final class ConfigMessageLite extends GeneratedMessageBase {
   private static final ConfigMessageLite defaultInstance = new ConfigMessageLite();
   private static volatile MessageParser parser;
   private ProtoMapField fields_;

   static {
      GeneratedMessageBase.registerDefaultInstance(ConfigMessageLite.class, defaultInstance);
   }

   public ConfigMessageLite() {
      this.fields_ = ProtoMapField.EMPTY;
   }

   public static ConfigMessageLite getDefaultInstance() {
      return defaultInstance;
   }

   public final ConfigValue getField(String key, ConfigValue defaultValue) {
      // Throws NullPointerException for a null key before the map lookup.
      key.getClass();
      ConfigValue value = (ConfigValue) this.fields_.get(key);
      return value != null ? value : defaultValue;
   }

   public final ProtoMapField getFieldsMutable() {
      ProtoMapField fields = this.fields_;
      // A read-only map, such as the initial EMPTY, is replaced by a mutable copy before it is
      // handed out, and later calls reuse that copy.
      if (!fields.isMutable) {
         this.fields_ = fields.mutableCopy();
      }

      return this.fields_;
   }

   @Override
   public final Object dynamicMethod(int method) {
      // Shifts the request code to zero-based: code 1 gives 0, 3 gives 2 for the schema, 4 a new
      // message, 5 a builder, 6 the default instance and 7 the parser. Any other code reaches
      // throw null.
      int index = method - 1;
      if (index != 0) {
         if (index != 2) {
            if (index != 3) {
               if (index != 4) {
                  if (index != 5) {
                     if (index == 6) {
                        MessageParser current = parser;
                        MessageParser result = current;
                        // Double-checked locking: the volatile read skips the lock once the parser
                        // exists, and the second read inside the lock stops two threads from both
                        // creating one.
                        if (current == null) {
                           synchronized(ConfigMessageLite.class) {
                              result = parser;
                              if (result == null) {
                                 result = new DefaultParser(defaultInstance);
                                 parser = result;
                              }
                           }
                        }

                        return result;
                     } else {
                        throw null;
                     }
                  } else {
                     return defaultInstance;
                  }
               } else {
                  return new ConfigMessageLiteBuilder(defaultInstance);
               }
            } else {
               return new ConfigMessageLite();
            }
         } else {
            // Schema data pairs the info string with ConfigEntryDefaults.DEFAULT_ENTRY for the map
            // field.
            Object[] objects = new Object[]{"", ConfigEntryDefaults.DEFAULT_ENTRY};
            ConfigMessageLite instance = defaultInstance;
            return new MessageInfo(instance, "", objects);
         }
      } else {
         // Reports the message as initialized on every request.
         return (byte)1;
      }
   }
}
