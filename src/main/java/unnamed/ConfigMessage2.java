/*
 * Holds one int, the config version, and answers LiteMessageBase's numbered dynamicMethod
 * requests: new instances, builders, schema info, the shared default instance and a lazily built
 * parser. The default instance is registered when the class loads.
 */
package unnamed;

public final class ConfigMessage2 extends LiteMessageBase {
   private static final ConfigMessage2 defaultInstance = new ConfigMessage2();
   /**
    * Built on first request in case 5; volatile so a thread that reads it non-null also sees a
    * fully built object.
    */
   private static volatile MessageParser2 parser;
   private int configVersion_;

   static {
      LiteMessageBase.registerDefaultInstance(ConfigMessage2.class, defaultInstance);
   }

   public static void setConfigVersion(ConfigMessage2 message, int configVersion) {
      message.configVersion_ = configVersion;
   }

   public static RawMessageInfo2Builder newBuilder() {
      return (RawMessageInfo2Builder) defaultInstance.createBuilder();
   }

   public static ConfigMessage2 getDefaultInstance() {
      return defaultInstance;
   }

   public final int getConfigVersion() {
      return this.configVersion_;
   }

   @Override
   public final Object dynamicMethod(int method) {
      // The request number is one-based here, so method 1 reads MethodSwitchMap.MAP[0].
      switch(MethodSwitchMap.MAP[method - 1]) {
      case 1:
         return new ConfigMessage2();
      case 2:
         return new RawMessageInfo2Builder(defaultInstance);
      case 3:
         Object[] objects = new Object[]{""};
         ConfigMessage2 instance = defaultInstance;
         return new RawMessageInfo2(instance, "", objects);
      case 4:
         return defaultInstance;
      case 5:
         MessageParser2 current = parser;
         MessageParser2 result = current;
         if (current == null) {
            // Double-checked: a thread that also saw null re-reads under the lock and reuses the
            // parser the first thread created.
            synchronized(ConfigMessage2.class) {
               result = parser;
               if (result == null) {
                  result = new MessageFactory();
                  parser = result;
               }
            }
         }

         return result;
      case 6:
         return (byte)1;
      default:
         throw null;
      }
   }
}
