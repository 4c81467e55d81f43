package unnamed;

public abstract interface KeyedItem extends ContextSet {
    /**
     * Each keyed item exposes a Clock2 key through this accessor.
     */
    public abstract Clock2 getKey();
}
