/*
 * Marker interface that adds no members to those inherited from KeyedItem.
 */
package unnamed;

public interface ObservableMarker extends KeyedItem {
}
