package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * WorkManager ~ androidx.work.impl.Processor: stops the work started with a token. Only what
 * HttpRequestHelper's stop runnable (TaskStarter) and TaskRunnable kind 12 (its lock and outer
 * execution listeners) use.
 */
public abstract class TaskProcessor {
    public final Object lock = new Object();
    public final List<TaskObserver> observers = new ArrayList<>();

    public abstract boolean stopWork(WorkSpecId token, int reason);

    public abstract boolean stopForegroundWork(WorkSpecId token, int reason);
}
