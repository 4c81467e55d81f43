/*
 * Exposes the keys of a multimap's backing map as a set, where each key maps to a Collection of
 * values. Removing a key through remove clears its collection and lowers the owner's totalSize by
 * that collection's size, keeping the multimap's running count in step. Queries such as contains,
 * size and equals go straight to the backing map or its key set.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class KeySetView extends BaseSet {
    public final CollectionMultimap owner;
    public final Map map;

    public KeySetView(CollectionMultimap collectionMultimap, Map map) {
        super(1);
        this.owner = collectionMultimap;
        // Throws NullPointerException at construction when map is null.
        map.getClass();
        this.map = map;
    }

    @Override
    public final void clear() {
        Iterator itIterator = iterator();
        while (true) {
            WrappedMapIterator wrappedMapIterator = (WrappedMapIterator) itIterator;
            if (wrappedMapIterator.hasNext()) {
                wrappedMapIterator.next();
                wrappedMapIterator.remove();
            } else {
                return;
            }
        }
    }

    @Override
    public final boolean contains(Object key) {
        return this.map.containsKey(key);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.map.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object object) {
        return this == object || this.map.keySet().equals(object);
    }

    @Override
    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new WrappedMapIterator(this, this.map.entrySet().iterator());
    }

    @Override
    public final boolean remove(Object key) {
        Collection collection = (Collection) this.map.remove(key);
        int size = 0;
        if (collection != null) {
            int size2 = collection.size();
            collection.clear();
            CollectionMultimap collectionMultimap = this.owner;
            collectionMultimap.totalSize -= size2;
            size = size2;
        }
        return size > 0;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
