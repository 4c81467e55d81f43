package unnamed;

import java.util.LinkedHashMap;

/**
 * Stands for Guava's CompactHashMap (package-private there): a hash map that keeps insertion
 * order, which MultiValueMap uses per key.
 */
public final class CompactMap extends LinkedHashMap {
    /**
     * Returns a new empty map whose iteration follows insertion order.
     */
    public static CompactMap create() {
        return new CompactMap();
    }
}
