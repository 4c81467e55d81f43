/*
 * Presents the keys of a MapBuilder as a set view. Reads and removals go straight to the map, so a
 * change on either side shows on the other, while adding keys throws because a key alone can't
 * form an entry.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import kotlin.collections.AbstractMutableSet;
import kotlin.collections.builders.MapBuilder;

public final class MapKeySet extends AbstractMutableSet {
    public final MapBuilder map;

    public MapKeySet(MapBuilder map) {
        super();
        this.map = map;
    }

    public boolean add(Object key) {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public void clear() {
        this.map.clear();
    }

    public boolean contains(Object element) {
        return this.map.containsKey(element);
    }

    public final int getSize() {
        return this.map.size();
    }

    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    public Iterator iterator() {
        return this.map.keysIterator$kotlin_stdlib();
    }

    public boolean remove(Object key) {
        return this.map.removeKey$kotlin_stdlib(key);
    }

    public boolean removeAll(Collection collection) {
        // Checked first so that a read-only map rejects a bulk change before the inherited loop
        // touches any key.
        this.map.checkIsMutable$kotlin_stdlib();
        return super.removeAll(collection);
    }

    public boolean retainAll(Collection collection) {
        this.map.checkIsMutable$kotlin_stdlib();
        return super.retainAll(collection);
    }
}
