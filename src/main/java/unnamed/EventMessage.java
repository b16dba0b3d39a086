/*
 * Protobuf-style message type whose newInstanceByType picks a result from an operation code: its
 * default instance, a builder, a fresh instance, message info or the initialized flag.
 */
package unnamed;

public final class EventMessage extends ProtoMessage {
   private static final EventMessage DEFAULT_INSTANCE;
   private int flags_;
   private int value_;

   static {
      EventMessage instance = new EventMessage();
      DEFAULT_INSTANCE = instance;
      ProtoMessage.registerDefault(EventMessage.class, instance);
   }

   @Override
   public final Object newInstanceByType(int method) {
      // Because the code is shifted down by one, 1 yields byte 1, 3 yields message info, 4 a new
      // message, 5 a builder and 6 the default. Code 2, or any other value, reaches throw null.
      int index = method - 1;
      if(index != 0) {
         if(index != 2) {
            if(index != 3) {
               if(index != 4) {
                  if(index != 5) {
                     throw null;
                  } else {
                     return DEFAULT_INSTANCE;
                  }
               } else {
                  return new EventMessageBuilder(DEFAULT_INSTANCE);
               }
            } else {
               return new EventMessage();
            }
         } else {
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", MultiRoleHelper.KIND_FOUR});
         }
      } else {
         return (byte)1;
      }
   }
}
