/*
 * Event carrying one AdOpportunityId, whose equality, hash and string form depend only on that
 * value.
 */
package unnamed;

public final class PrivacyFsmChange extends ChangeEvent {
   public final AdOpportunityId value;

   public PrivacyFsmChange(AdOpportunityId value) {
      super();
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PrivacyFsmChange)) {
         return false;
      } else {
         PrivacyFsmChange change = (PrivacyFsmChange)other;
         // The comparison is null-safe, but hashCode calls value.hashCode() directly, so value
         // must be non-null.
         return Intrinsics.areEqual(this.value, change.value);
      }
   }

   @Override
   public final int hashCode() {
      return this.value.hashCode();
   }

   @Override
   public final String toString() {
      return "PrivacyFsmChange(value=" + this.value + ")";
   }
}
