/*
 * Maps each key to a collection of values. put creates the collection the first time a key is seen
 * and then appends to it, so duplicate values and insertion order per key are kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class MultiValueMap {
    public final CompactMap map = CompactMap.create();

    /**
     * Called once per new key; a subclass can override it to change the container type.
     */
    public Collection newCollection() {
        return new ArrayList();
    }

    /**
     * Returns this, so calls can be chained.
     */
    public MultiValueMap put(Object key, Object value) {
        CollectChecks.checkEntryNotNull(key, value);
        Collection collection = (Collection) map.get(key);

        if (collection == null) {
            collection = newCollection();
            map.put(key, collection);
        }
        collection.add(value);

        return this;

    }

    public void putEntry(final Map.Entry entry) {

        put(entry.getKey(), entry.getValue());
    }
}
