/*
 * Hashable key for an address group. Equality ignores address order: it compares the summed hash,
 * then the size, then membership.
 */
package unnamed;

import java.net.SocketAddress;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public final class SocketAddressKey {
   public final Collection addresses;
   public final int hash;

   public SocketAddressKey(AddressGroup group) {
      Preconditions3.checkNotNull(group, "");
      List list = group.addresses;
      // Lists under 10 entries are kept as they are. Larger ones are copied into a HashSet, so
      // containsAll against them uses hash lookups instead of scanning a list.
      if(list.size() < 10) {
         this.addresses = list;
      } else {
         this.addresses = new HashSet(list);
      }

      int sum = 0;

      // The hash is a sum of element hashes, so it does not depend on order. For example, element
      // hashes 3 and 5 give 8 in either order; an empty group gives 0.
      for(SocketAddress address : (List<SocketAddress>)list) {
         sum += address.hashCode();
      }

      this.hash = sum;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      }

      if(!(other instanceof SocketAddressKey)) {
         return false;
      }

      SocketAddressKey key = (SocketAddressKey)other;
      Collection otherAddresses = key.addresses;
      // Comparing the cheap hash and size first avoids running containsAll on keys that cannot
      // match.
      if(key.hash == this.hash) {
         int size = otherAddresses.size();
         Collection ownAddresses = this.addresses;
         if(size == ownAddresses.size()) {
            return otherAddresses.containsAll(ownAddresses);
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      return this.hash;
   }

   @Override
   public final String toString() {
      return this.addresses.toString();
   }
}
