/*
 * Contract for objects that expose their current state as ints.
 */
package unnamed;

public interface StateProvider {
    int[] getState();
}
