/*
 * Immutable pair of an AdContext and an AdOpportunityId.
 */
package unnamed;

public final class ValuePair {
   public final AdContext first;
   public final AdOpportunityId second;

   public ValuePair(AdContext first, AdOpportunityId second) {
      this.first = first;
      this.second = second;
   }
}
