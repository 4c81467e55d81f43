package unnamed;

/** WorkManager ~ androidx.work.impl.model.WorkGenerationalId: the work a processor has executed. */
public class TaskState {
}
