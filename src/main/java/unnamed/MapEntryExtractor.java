package unnamed;

import com.google.common.base.Function;
import java.util.Map;

import javax.annotation.CheckForNull;

/**
 * A function that transforms {@link java.util.Map.Entry Map.Entry} into its key or value. The
 * constants of this class may be used as function objects.
 *
 */
public enum MapEntryExtractor implements Function {
    KEY {
        @Override
        @CheckForNull
        public Object apply(Object input) {
            // Any input that is not a Map.Entry throws ClassCastException.
            return apply((Map.Entry<?, ?>) input);
        }

        @CheckForNull
        public Object apply(Map.Entry<?, ?> entry) {
            // Returns null when the entry's key or value is null.
            return entry.getKey();
        }
    },
    VALUE {
        @Override
        @CheckForNull
        public Object apply(Object input) {
            return apply((Map.Entry<?, ?>) input);
        }

        @CheckForNull
        public Object apply(Map.Entry<?, ?> entry) {
            return entry.getValue();
        }
    };

    @Override
    public abstract Object apply(Object input);
}
