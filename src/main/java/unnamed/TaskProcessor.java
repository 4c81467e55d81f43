package unnamed;

/**
 * WorkManager ~ androidx.work.impl.Processor: stops the work started with a token. Only what
 * HttpRequestHelper's stop runnable (TaskStarter) calls.
 */
public abstract class TaskProcessor {
    public abstract boolean stopWork(WorkSpecId token, int reason);

    public abstract boolean stopForegroundWork(WorkSpecId token, int reason);
}
