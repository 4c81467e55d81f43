package unnamed;

/** WorkManager ~ androidx.work.impl.ExecutionListener: told when a processor has executed a work. */
public interface TaskObserver {
    void onStateChanged(TaskState id, boolean needsReschedule);
}
