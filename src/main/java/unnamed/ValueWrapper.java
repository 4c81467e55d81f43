/*
 * Wraps any value, including null, with value-based equals and hashCode. toString defers to the
 * wrapped value when it is a ChannelResult.Closed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.channels.ChannelResult;

public final class ValueWrapper {

    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;

    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ValueWrapper)) {
            return false;
        }

        return Intrinsics.areEqual(
                value,
                ((ValueWrapper) o).value
        );
    }

    @Override
    public final int hashCode() {
        // Null hashes to 0, which matches equals treating two null values as equal.
        if (value == null) {
            return 0;
        }
        return value.hashCode();
    }

    @Override
    public final String toString() {
        if (value instanceof ChannelResult.Closed) {
            return ((ChannelResult.Closed) this.value).toString();
        }

        return "Value(" + this.value + ")";
    }

    /**
     * Shortcut to ChannelResult.Companion.
     */
    public static final ChannelResult.Companion COMPANION = ChannelResult.Companion;
}
