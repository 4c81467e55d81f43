/*
 * Abstract class that adds no members of its own to Intrinsics.
 */
package unnamed;

public abstract class AbstractHelper extends Intrinsics {
}
