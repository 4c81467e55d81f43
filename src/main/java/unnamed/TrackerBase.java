package unnamed;

/**
 * WorkManager ~ androidx.work.impl.constraints.trackers.ConstraintTracker: the state it hands to
 * its listeners (TaskRunnable kind 2).
 */
public abstract class TrackerBase {
    /**
     * Handed to listeners as it stands; null until something sets it.
     */
    public Object currentState;
}
