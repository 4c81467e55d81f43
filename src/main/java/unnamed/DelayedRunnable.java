/*
 * Runs the wrapped Runnable for a DelayedTask that holds a time and a queue. Its finally step
 * reads the queue after the task ends or throws. toString lists the task's class, identity hash,
 * time and queue.
 */
package unnamed;

public final class DelayedRunnable extends DelayedTask {
    public final Runnable task;

    public DelayedRunnable(Runnable task, long time, TaskQueue queue) {
        super(time, queue);
        this.task = task;
    }

    public final void run() {
        try {
            this.task.run();
        } finally {
            TaskQueue queue = this.queue;
            queue.getClass();
        }
    }

    public final String toString() {
        Runnable runnable = this.task;
        return "Task[" + runnable.getClass().getSimpleName() +
                "@" + HashUtils.identityHash(runnable) +
                ", " + this.time + ", " + this.queue + "]";
    }
}
