package unnamed;

/**
 * A step run against the event store's database: datatransport's SQLiteEventStore.Function,
 * which is package-private there.
 */
public interface EventStoreFunction {
    /**
     * Input and result are untyped, so each caller casts them to what it expects.
     */
    Object apply(Object input);
}
