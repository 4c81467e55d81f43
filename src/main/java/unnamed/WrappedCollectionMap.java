/*
 * Exposes the owner's key-to-collection map as a Map whose get, entry and value results carry
 * collections passed through owner.wrapCollection rather than the raw ones. Size, hashing,
 * equality, toString and containsKey go straight to backingMap, while keySet comes from the owner.
 * remove and clear also update the owner. remove detaches the collection and subtracts its size
 * from owner.totalSize. clear either empties the whole owner or removes entries one at a time
 * through an iterator.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A map view over the owner's backing map whose values are handed out as wrapped collections.
 */
public class WrappedCollectionMap extends AbstractMap {
  /**
   * The entry and values views are created on first request and cached. The fields are transient,
   * so after deserialization they start null and are rebuilt when next requested.
   */
  public transient EntrySet entrySetView;
  public transient ValuesView valuesView;
  public final CollectionMultimap owner;
  public final transient Map backingMap;

  public WrappedCollectionMap(CollectionMultimap owner, Map backingMap) {
    this.owner = owner;
    this.backingMap = backingMap;
  }

  /**
   * Return a new entry containing a wrapper around the backing collection.
   *
   * @param entry an entry from the backing map
   * @return a new entry that wraps the backing collection
   */
  public final WrappedEntry wrapEntry(Map.Entry entry) {
    Object key = entry.getKey();
    Collection value = (Collection) entry.getValue();
    Collection<Object> collection = owner.wrapCollection(key, value);
    return new WrappedEntry(key, collection);
  }

  @Override
  public final void clear() {
    CollectionMultimap owner = this.owner;
    Map map = owner.map;
    // When this map is the owner's full map, owner.clear resets everything at once. A smaller
    // backing map is emptied entry by entry, so each removal goes through the iterator.
    if (backingMap == map) {
      owner.clear();
      return;
    }
    WrappedMapIterator iterator = new WrappedMapIterator(this);
    while (iterator.hasNext()) {
      iterator.next();
      iterator.remove();
    }
  }

  @Override
  public final boolean containsKey(Object key) {
    try {
      // A key the backing map rejects with either exception counts as absent instead of failing
      // the call.
      return backingMap.containsKey(key);
    } catch (ClassCastException | NullPointerException e) {
      return false;
    }
  }

  @Override
  public final Set entrySet() {
    EntrySet result = entrySetView;
    if (result == null) {
      result = new EntrySet(this, 2);
      entrySetView = result;
    }
    return result;
  }

  @Override
  public final boolean equals(Object object) {
    return this == object || backingMap.equals(object);
  }

  @Override
  public final Object get(Object key) {
    Object value = null;
    try {
      value = backingMap.get(key);
    } catch (ClassCastException | NullPointerException e) {
      // A key the backing map rejects is treated as absent.
    }
    Collection collection = (Collection) value;
    if (collection == null) {
      return null;
    }
    return owner.wrapCollection(key, collection);
  }

  @Override
  public final int hashCode() {
    return backingMap.hashCode();
  }

  @Override
  public Set keySet() {
    return owner.keySet();
  }

  @Override
  public final Object remove(Object key) {
    Collection collection = (Collection) backingMap.remove(key);
    if (collection == null) {
      return null;
    }

    CollectionMultimap owner = this.owner;
    // The values are copied out before the original collection is cleared, so the caller keeps
    // them. For example, removing a key that holds three values lowers owner.totalSize by 3 and
    // returns a new three-element collection.
    Collection<Object> output = owner.createCollection();
    output.addAll(collection);
    owner.totalSize -= collection.size();
    collection.clear();
    return output;
  }

  @Override
  public final int size() {
    return backingMap.size();
  }

  @Override
  public final String toString() {
    return backingMap.toString();
  }

  @Override
  public final Collection values() {
    ValuesView result = valuesView;
    if (result == null) {
      result = new ValuesView(this);
      valuesView = result;
    }
    return result;
  }
}
