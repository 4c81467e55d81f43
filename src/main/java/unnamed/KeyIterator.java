/*
 * Yields only the keys of the Map.Entry objects produced by the wrapped iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class KeyIterator extends TransformIterator {
   public KeyIterator(Iterator backingIterator) {
      super(backingIterator);
   }

   @Override
   public final Object transform(Object entry) {
      return ((Map.Entry) entry).getKey();
   }
}
