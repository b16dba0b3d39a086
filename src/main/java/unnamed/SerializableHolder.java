/*
 * Immutable wrapper holding one Serializable value in a final field.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableHolder {
   public final Serializable value;

   public SerializableHolder(Serializable value) {
      this.value = value;
   }
}
