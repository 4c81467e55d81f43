package unnamed;

/**
 * WorkManager ~ androidx.work.impl.utils.StopWorkRunnable: stops one token's work on the task
 * executor, in the foreground or not.
 */
public final class TaskStarter implements Runnable {
    public final TaskProcessor processor;
    public final WorkSpecId token;
    public final boolean stopInForeground;
    public final int reason;

    public TaskStarter(TaskProcessor processor, WorkSpecId token, boolean stopInForeground, int reason) {
        this.processor = processor;
        this.token = token;
        this.stopInForeground = stopInForeground;
        this.reason = reason;
    }

    @Override
    public void run() {
        if (stopInForeground) {
            processor.stopForegroundWork(token, reason);
        } else {
            processor.stopWork(token, reason);
        }
    }
}
