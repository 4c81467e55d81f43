/*
 * Empty final implementation of Placeholder that adds no members.
 */
package unnamed;

public final class PlaceholderImpl implements Placeholder {
}
