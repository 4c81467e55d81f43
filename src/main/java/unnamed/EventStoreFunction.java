package unnamed;

/**
 * Stands in for datatransport's package-private SQLiteEventStore.Function: a step run against the
 * event store's database.
 */
public interface EventStoreFunction {
    Object apply(Object input);
}
