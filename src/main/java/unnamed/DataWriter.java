/*
 * Callbacks a serializer uses to write out one structure field by field. Each write names the
 * descriptor and the field's index within it, and group and message writes also take a serializer
 * for the nested value.
 */
package unnamed;

public interface DataWriter {
   void writeBool(StructureDescriptor descriptor, int index, boolean value);

   void writeByte(ElementDescriptor descriptor, int index, byte value);

   /**
    * Returns an encoder for the field's value instead of taking the value directly.
    */
   ValueEncoder writeBytesField(ElementDescriptor descriptor, int index);

   void writeChar(ElementDescriptor descriptor, int index, char value);

   void writeDouble(StructureDescriptor descriptor, int index, double value);

   void writeFloat(StructureDescriptor descriptor, int index, float value);

   void writeGroup(StructureDescriptor descriptor, int index, ValueSerializer serializer, Object value);

   /**
    * Takes only the descriptor and returns a boolean answer to the caller.
    */
   boolean writeHas(StructureDescriptor descriptor);

   void writeLong(StructureDescriptor descriptor, int index, long value);

   void writeMessage(StructureDescriptor descriptor, int index, ValueSerializer serializer, Object value);

   void writeShort(ElementDescriptor descriptor, int index, short value);

   void writeStartGroup(StructureDescriptor descriptor);

   void writeString(StructureDescriptor descriptor, int index, String value);

   /**
    * Takes the index first, unlike the other writes, which take the descriptor first.
    */
   void writeTag(int index, int value, StructureDescriptor descriptor);
}
