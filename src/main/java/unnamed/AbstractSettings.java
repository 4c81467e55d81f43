/*
 * Abstract base that extends StreamUtils and adds no members of its own.
 */
package unnamed;

public abstract class AbstractSettings extends StreamUtils {
}
