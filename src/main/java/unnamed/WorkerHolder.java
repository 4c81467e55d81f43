package unnamed;

/**
 * WorkManager ~ androidx.work.impl.background.greedy.TimeLimiter: holds the launcher that stops a
 * work once its time is up (TaskRunnable kind 18).
 */
public abstract class WorkerHolder {
    /**
     * Typed as Object, so readers must cast it, and a wrong kind fails only at runtime.
     */
    public Object client;
}
