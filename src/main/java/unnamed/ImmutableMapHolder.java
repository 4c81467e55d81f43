/*
 * Wraps a Map so that equality, hash code and text all come from that map; EMPTY holds an
 * unmodifiable empty HashMap.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ImmutableMapHolder {
    public static final ImmutableMapHolder EMPTY = new ImmutableMapHolder(Collections.unmodifiableMap(new HashMap()));
    public final Map map;

    public ImmutableMapHolder(Map map) {
        this.map = map;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ImmutableMapHolder)) {
            return false;
        }
        // Two holders with equal maps are equal, and anything that is not an ImmutableMapHolder,
        // null included, is not.
        return this.map.equals(((ImmutableMapHolder) obj).map);
    }

    @Override
    public final int hashCode() {
        return this.map.hashCode();
    }

    @Override
    public final String toString() {
        return this.map.toString();
    }
}
