package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Item transforms for joinToString, chosen by kind. 1: a filter-graph stream label in brackets,
 * "b0" gives "[b0]".
 */
public final class ItemTransform implements Function1 {
    public final int kind;

    public ItemTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object item) {
        // Every kind takes the default, so the item must be a String or the cast throws.
        switch (this.kind) {
            default:
                return "[" + ((String) item) + "]";
        }
    }
}
