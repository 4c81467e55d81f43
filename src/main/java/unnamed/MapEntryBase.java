/*
 * Gives Map.Entry subclasses value semantics from getKey and getValue: null-safe equality against
 * any Map.Entry, the Map.Entry hash formula, and key=value text. setValue always throws, so
 * entries are read-only.
 */
package unnamed;

import com.google.common.base.Objects;
import java.util.Map;

import javax.annotation.CheckForNull;

public abstract class MapEntryBase implements Map.Entry {

    public MapEntryBase() {}

    @Override
    public boolean equals(@CheckForNull Object o) {
        if (o instanceof Map.Entry) {
            Map.Entry that = (Map.Entry) o;
            return Objects.equal(this.getKey(), that.getKey())
                && Objects.equal(this.getValue(), that.getValue());
        }
        return false;
    }

    @Override
    public int hashCode() {
        Object k = getKey();
        Object v = getValue();
        // Null parts hash as 0, so key "a" with a null value hashes to "a".hashCode().
        return ((k == null) ? 0 : k.hashCode()) ^ ((v == null) ? 0 : v.hashCode());
    }

    @Override
    public Object setValue(Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }

    public MapEntryBase(int i) {}
}
