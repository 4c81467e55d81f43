/*
 * Declares a marker interface that adds no members to MarkerBase.
 */
package unnamed;

public abstract interface MediaSourceMarker extends MarkerBase {
}
