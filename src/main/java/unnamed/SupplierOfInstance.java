/*
 * Wraps one fixed value and gives the wrapper value semantics: two wrappers are equal when
 * EqualityUtils.equal accepts their values, and the hash comes from the value alone.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class SupplierOfInstance implements Serializable {
   public final Object a;

   public SupplierOfInstance(Object value) {
      this.a = value;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof SupplierOfInstance) {
         SupplierOfInstance that = (SupplierOfInstance) other;
         return EqualityUtils.equal(this.a, that.a);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode(new Object[]{this.a});
   }

   @Override
   public final String toString() {
      // Prints as Suppliers.ofInstance(value), using the value's own toString.
      return StringHelpers.concat("Suppliers.ofInstance(", this.a.toString(), ")");
   }
}
