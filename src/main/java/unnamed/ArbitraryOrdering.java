/*
 * Gives any two objects a fixed, arbitrary order: null first, then System.identityHashCode, and
 * for distinct objects sharing that hash, sequential ids drawn from nextId and cached in idMap.
 * The constructor builds idMap from a MapBuilder set to weak key strength.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ArbitraryOrdering extends BaseOrdering {
   public final AtomicInteger nextId = new AtomicInteger(0);
   public final AbstractMap idMap;

   public ArbitraryOrdering() {
      super(0);
      MapBuilder builder = new MapBuilder();
      CustomConcurrentMap.Strength weak = CustomConcurrentMap.Strength.WEAK;
      CustomConcurrentMap.Strength current = builder.keyStrength;
      Checks.checkState(current == null, "Key strength was already set to %s", current);
      builder.keyStrength = weak;
      // Any strength other than STRONG sends creation to CustomConcurrentMap, so with WEAK the
      // ConcurrentHashMap branch below is not taken.
      if (weak != CustomConcurrentMap.Strength.STRONG) {
         builder.useCustomMap = true;
      }
      int capacity;
      int level;
      // Unset capacity and concurrency level (-1) fall back to 16 and 4
      this.idMap = !builder.useCustomMap
            ? new ConcurrentHashMap<>((capacity = builder.initialCapacity) == -1 ? 16 : capacity, 0.75F,
                  (level = builder.concurrencyLevel) == -1 ? 4 : level)
            : CustomConcurrentMap.create(builder);
   }

   @Override
   public int compare(Object left, Object right) {
      if (left == right) {
         return 0;
      } else if (left == null) {
         return -1;
      } else if (right == null) {
         return 1;
      } else {
         int leftHash = System.identityHashCode(left);
         int rightHash = System.identityHashCode(right);
         // Example: if a and b both hash to 7, the first comparison gives a id 0 and b id 1, so a
         // sorts before b on every later call.
         if (leftHash == rightHash) {
            // Identity hashes collide: order by ids handed out on first sight
            Integer leftId = (Integer)this.idMap.get(left);
            if (leftId == null) {
               Integer newLeftId = this.nextId.getAndIncrement();
               // When another thread stored an id for this key first, putIfAbsent returns that id
               // and the freshly drawn number is dropped, keeping one id per key.
               leftId = (Integer)((ConcurrentMap)this.idMap).putIfAbsent(left, newLeftId);
               if (leftId == null) {
                  leftId = newLeftId;
               }
            }

            Integer rightId = (Integer)this.idMap.get(right);
            if (rightId == null) {
               Integer newRightId = this.nextId.getAndIncrement();
               rightId = (Integer)((ConcurrentMap)this.idMap).putIfAbsent(right, newRightId);
               if (rightId == null) {
                  rightId = newRightId;
               }
            }

            int result = leftId.compareTo(rightId);
            if (result != 0) {
               return result;
            } else {
               // Distinct keys get distinct ids from getAndIncrement, so a zero result is treated
               // as impossible.
               throw new AssertionError();
            }
         } else {
            // Only the sign matters, so the hashes are compared rather than subtracted, which
            // could overflow.
            return leftHash < rightHash ? -1 : 1;
         }
      }
   }

   @Override
   public String toString() {
      return "Ordering.arbitrary()";
   }
}
