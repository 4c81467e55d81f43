package unnamed;

/** WorkManager ~ WorkConstraintsTrackerKt's private DefaultNetworkRequestTimeoutMs. */
public final class ConstraintDefaults {
    /**
     * In milliseconds, so 1000 is one second.
     */
    public static final long defaultTimestamp = 1000L;
}
