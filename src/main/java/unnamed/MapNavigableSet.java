/*
 * NavigableSet of keys backed by a NavigableMap that belongs to a multimap. Lookups call the map's
 * key navigation methods. Each derived view wraps the matching sub or descending map and keeps the
 * same multimap.
 */
package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.SortedSet;

public final class MapNavigableSet extends SortedKeySet
	implements NavigableSet {
  public final CollectionMultimap multimap;

  public MapNavigableSet(CollectionMultimap multimap, NavigableMap map) {
	super(multimap, map);
	this.multimap = multimap;
  }

  @Override
  public final NavigableMap getMap() {
	// Relies on backingMap holding the NavigableMap passed to the constructor.
	return (NavigableMap) (SortedMap) backingMap;
  }

  @Override
  public final Object lower(Object value) {
	return getMap().lowerKey(value);
  }

  @Override
  public final Object floor(Object value) {
	return getMap().floorKey(value);
  }

  @Override
  public final Object ceiling(Object value) {
	return getMap().ceilingKey(value);
  }

  @Override
  public final Object higher(Object value) {
	return getMap().higherKey(value);
  }

  @Override
  public final Object pollFirst() {
	// Returns null on an empty set instead of throwing, and removes the key through the iterator
	// rather than the map.
	Iterator iterator = iterator();
	if (iterator.hasNext()) {
	  Object key = iterator.next();
	  iterator.remove();
	  return key;
	}
	return null;
  }

  @Override
  public final Object pollLast() {
	// Same as pollFirst, but over the descending view, so the greatest key is removed.
	Iterator iterator = descendingIterator();
	if (iterator.hasNext()) {
	  Object key = iterator.next();
	  iterator.remove();
	  return key;
	}
	return null;
  }

  @Override
  public final NavigableSet descendingSet() {
	// Each call builds a fresh view over descendingMap(); nothing is cached.
	return new MapNavigableSet(multimap, getMap().descendingMap());
  }

  @Override
  public final Iterator descendingIterator() {
	return descendingSet().iterator();
  }

  @Override
  public final NavigableSet subSet(
	  Object fromElement,
	  boolean fromInclusive,
	  Object toElement,
	  boolean toInclusive) {
	return new MapNavigableSet(
		multimap, getMap().subMap(fromElement, fromInclusive, toElement, toInclusive));
  }

  @Override
  public final NavigableSet headSet(Object toElement, boolean inclusive) {
	return new MapNavigableSet(multimap, getMap().headMap(toElement, inclusive));
  }

  @Override
  public final NavigableSet tailSet(Object fromElement, boolean inclusive) {
	return new MapNavigableSet(multimap, getMap().tailMap(fromElement, inclusive));
  }

  @Override
  public final SortedSet subSet(Object fromElement, Object toElement) {
	// Half-open, as SortedSet requires: with keys 1 to 5, subSet(2, 4) holds 2 and 3.
	return subSet(fromElement, true, toElement, false);
  }

  @Override
  public final SortedSet headSet(Object toElement) {
	// Excludes toElement, while tailSet below includes fromElement.
	return headSet(toElement, false);
  }

  @Override
  public final SortedSet tailSet(Object fromElement) {
	return tailSet(fromElement, true);
  }
}
