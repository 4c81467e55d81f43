package unnamed;

/**
 * Stands for the private static of Guava's AbstractFuture that Cancellation and ErrorState read:
 * whether cancellations carry a cause (system property guava.concurrent.generate_cancellation_cause).
 */
public final class FutureBase {
    /**
     * Read once at class load, so later property changes have no effect; a missing property means
     * false.
     */
    public static final boolean GENERATE_CANCELLATION_CAUSES =
            Boolean.parseBoolean(System.getProperty("guava.concurrent.generate_cancellation_cause", "false"));

    private FutureBase() {
    }
}
