/*
 * Protobuf-lite style message holding a repeated list of ItemEntry values plus a bit field. Items
 * are added through the static addItem, which first swaps a non-mutable list for a mutable copy.
 * Parsing runs through AuthProtoMessage helpers against the shared default instance. dynamicMethod
 * maps an operation code through ItemListSwitchMap to one of these: a new instance, a
 * KeysetWrapper builder, message info, the default instance, a lazily created parser or the
 * initialized flag.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzamd;

import java.io.ByteArrayInputStream;

public final class ItemListMessage extends AuthProtoMessage {
   private static final ItemListMessage DEFAULT_INSTANCE;
   private static volatile MessageParser2 PARSER;
   private int bitField0_;
   private ProtoList items_;

   static {
      ItemListMessage instance = new ItemListMessage();
      DEFAULT_INSTANCE = instance;
      AuthProtoMessage.registerDefault(ItemListMessage.class, instance);
   }

   /**
    * Starts with the shared ProtoArrayList.EMPTY list. addItem replaces it with a copy whenever
    * its isMutable flag is false.
    */
   public ItemListMessage() {
      this.items_ = ProtoArrayList.EMPTY;
   }

   public static void addItem(ItemListMessage message, ItemEntry item) {
      ProtoList items = message.items_;
      // A list that is not mutable is replaced by a copy whose capacity is twice its size. For
      // example, 3 items give capacity 6, and an empty list gives capacity 0.
      if(!((AbstractProtoList)items).isMutable) {
         int capacity = items.size() << 1;
         message.items_ = ((ProtoArrayList)items).withCapacity(capacity);
      }

      message.items_.add(item);
   }

   public static KeysetWrapper newBuilder() {
      return (KeysetWrapper)DEFAULT_INSTANCE.createBuilder();
   }

   /**
    * Parses partially from the stream, then checkInitialized verifies the parsed message before it
    * is cast.
    */
   public static ItemListMessage parseFrom(ByteArrayInputStream stream, ProtoExtensionRegistry registry) throws zzamd {
      AuthProtoMessage message = AuthProtoMessage.parsePartial(DEFAULT_INSTANCE, new StreamInput(stream), registry);
      AuthProtoMessage.checkInitialized(message);
      return (ItemListMessage)message;
   }

   /**
    * Byte-array variant that leaves all parsing to parseBytes, with no separate initialization
    * check here.
    */
   public static ItemListMessage parseFrom(byte[] bytes, ProtoExtensionRegistry registry) {
      return (ItemListMessage)AuthProtoMessage.parseBytes(DEFAULT_INSTANCE, bytes, registry);
   }

   public static void setBitField(ItemListMessage message, int value) {
      message.bitField0_ = value;
   }

   public final ProtoList getItemsList() {
      return this.items_;
   }

   @Override
   public final Object dynamicMethod(int method) {
      // The case table, indexed by the code minus one, turns the operation code into the branch
      // numbers below.
      switch(ItemListSwitchMap.cases[method - 1]) {
      case 1:
         return new ItemListMessage();
      case 2:
         return new KeysetWrapper(DEFAULT_INSTANCE);
      case 3:
         Object[] fields = new Object[]{"", "", ItemEntry.class};
         return new RawMessageInfo2(DEFAULT_INSTANCE, "", fields);
      case 4:
         return DEFAULT_INSTANCE;
      case 5:
         // Double-checked lazy creation: the volatile PARSER is read once without a lock and
         // checked again under the class lock, so only one MessageFactory is ever stored.
         MessageParser2 parser = PARSER;
         if(parser == null) {
            synchronized(ItemListMessage.class) {
               parser = PARSER;
               if(parser == null) {
                  parser = new MessageFactory();
                  PARSER = parser;
               }
            }
         }

         return parser;
      case 6:
         return (byte)1;
      default:
         throw null;
      }
   }

   public final int getBitField() {
      return this.bitField0_;
   }

   public final int getItemsCount() {
      return this.items_.size();
   }
}
