package unnamed;

/**
 * WorkManager ~ androidx.work.impl.utils.SerialExecutorImpl (scheduleNext): what a serial task
 * releases once it has run, so the next queued task may start (TaskRunnable kinds 0 and 19).
 */
public interface Releaser {
    /**
     * Skipping this leaves the next queued task waiting.
     */
    void release();
}
