package unnamed;

/**
 * WorkManager ~ DependencyDao_Impl's insertion adapter (an anonymous EntityInsertionAdapter of
 * Dependency rows) bound to its database. Only what HttpRequestHelper uses.
 */
public final class WorkerRegistry {
    public final Database database;
    public final int kind;

    /**
     * Stores both values as given, with no null or range check on either.
     */
    public WorkerRegistry(Database database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
