/*
 * Pairs a schema with its object array and reads a minimum field number from the start of an
 * encoded character string.
 */
package unnamed;

public final class MessageInfo {
   public final SchemaMessage schema;
   public final Object[] objects;
   public final int minFieldNumber;

   public MessageInfo(SchemaMessageImpl schema, Object[] objects) {
      this.schema = schema;
      this.objects = objects;
      char first = "".charAt(0);
      if(first < '\ud800') {
         this.minFieldNumber = first;
      } else {
         // values of 0xD800 and above are spread over several chars, 13 bits each
         int value = first & 8191;
         int index = 1;

         char next;
         int shift;
         for(shift = 13; (next = "".charAt(index)) >= '\ud800'; shift += 13) {
            value |= (next & 8191) << shift;
            ++index;
         }

         // The final char is below 0xD800 and goes on top unmasked. Example: 0xD801 followed by
         // 0x0002 gives 1 | 2<<13 = 16385.
         this.minFieldNumber = next << shift | value;
      }
   }
}
