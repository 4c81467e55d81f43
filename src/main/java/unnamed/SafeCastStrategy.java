package unnamed;

/**
 * Stands for the safe-cast lambda of kotlinx ExecutorCoroutineDispatcher.Key (a synthetic class
 * there).
 */
public final class SafeCastStrategy {
    /**
     * The one shared instance, since the class holds no state.
     */
    public static final SafeCastStrategy INSTANCE = new SafeCastStrategy();
}
