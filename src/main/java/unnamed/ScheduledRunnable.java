/*
 * A task carrying a deadline that, when run, passes its owner to the dispatcher; heapIndex starts
 * at -1, and toString appends the dispatcher.
 */
package unnamed;

public final class ScheduledRunnable extends ScheduledTaskBase {

    public final TaskOwner owner;

    public final Dispatcher dispatcher;

    public ScheduledRunnable(TaskOwner taskOwner, long deadline, Dispatcher taskDispatcher) {
        this.owner = taskOwner;
        this.deadline = deadline;
        this.heapIndex = -1;
        this.dispatcher = taskDispatcher;
    }

    @Override
    public final void run() {
        this.dispatcher.dispatch(this.owner);
    }

    @Override
    public final String toString() {
        return super.toString() + this.dispatcher;
    }
}
