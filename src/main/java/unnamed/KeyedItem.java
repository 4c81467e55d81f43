package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract interface KeyedItem extends CoroutineContext.Element {
    /**
     * Each keyed item exposes its context key through this accessor.
     */
    public abstract CoroutineContext.Key getKey();
}
