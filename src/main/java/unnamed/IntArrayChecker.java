/*
 * Base checker whose defaults reject everything; subclasses override either check.
 */
package unnamed;

public abstract class IntArrayChecker {
    public boolean isValid() {
        return false;
    }

    public boolean isValidArray(int[] data) {
        return false;
    }
}
