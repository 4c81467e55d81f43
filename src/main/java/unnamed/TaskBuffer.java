/*
 * Fixed ring of 128 task slots shared between threads and addressed by two ever-growing counters,
 * each masked to a slot with & 127. offer writes at the producer counter and then advances it.
 * poll claims the consumer counter by compare-and-set and empties that slot. removeAt clears a
 * chosen slot directly and leaves a null that poll later skips. A separate counter tracks buffered
 * tasks with taskContext set.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlinx.coroutines.scheduling.Task;

public final class TaskBuffer {
    /**
     * These updaters look up their fields by name and need them volatile, so renaming a field or
     * dropping volatile makes class initialization fail.
     */
    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(
        TaskBuffer.class, Object.class, "lastScheduledTask");
    public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(
        TaskBuffer.class, "producerIndex");
    public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(
        TaskBuffer.class, "consumerIndex");
    public static final AtomicIntegerFieldUpdater blockingTasksUpdater = AtomicIntegerFieldUpdater.newUpdater(
        TaskBuffer.class, "blockingTasksInBuffer");
    private volatile int blockingTasksInBuffer;
    private volatile int consumerIndex;
    private volatile Object lastScheduledTask;
    private volatile int producerIndex;
    public final AtomicReferenceArray buffer = new AtomicReferenceArray(128);

    public final Task offer(Task delayedTask) {
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = producerIndexUpdater;

        // At most 127 tasks are held: with producer 200 and consumer 73 the gap is 127, so the
        // task is handed back unqueued and the caller still owns it.
        if (atomicIntegerFieldUpdater.get(this) - consumerIndexUpdater.get(this) == 127) {
            return (delayedTask);
        }
        if (delayedTask.taskContext) {
            blockingTasksUpdater.incrementAndGet(this);
        }
        int i = atomicIntegerFieldUpdater.get(this) & 127;
        while (true) {
            AtomicReferenceArray atomicReferenceArray = this.buffer;
            // If the slot has not been emptied yet, the loop yields and checks again. A null
            // return tells the caller the task was accepted.
            if (atomicReferenceArray.get(i) == null) {
                atomicReferenceArray.lazySet(i, delayedTask);

                atomicIntegerFieldUpdater.incrementAndGet(this);

                return null;
            }
            Thread.yield();
        }
    }

    public final Task poll() {
        while (true) {
            AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = consumerIndexUpdater;

            int i = atomicIntegerFieldUpdater.get(this);

            if (i - producerIndexUpdater.get(this) == 0) {
                return (null);
            }
            int i8 = i & 127;
            // A failed compare-and-set means another thread took this index, so the loop rereads.
            // A null slot after claiming means removeAt already took that task.
            if (atomicIntegerFieldUpdater.compareAndSet(this, i, i + 1)) {
                Task delayedTask = (Task) this.buffer.getAndSet(i8, null);
                if (delayedTask == null) {
                    continue;
                } else {
                    if (delayedTask.taskContext) {
                        blockingTasksUpdater.decrementAndGet(this);
                    }
                    return (delayedTask);
                }
            }
        }
    }

    public final Task removeAt(int index, boolean blocking) {
        // Index 130 maps to slot 2, because 130 & 127 is 2.
        int i = index & 127;
        AtomicReferenceArray atomicReferenceArray = this.buffer;
        Task delayedTask = (Task) atomicReferenceArray.get(i);
        // Only a task whose taskContext matches the requested kind is removed, and the loop
        // retries only while the slot still holds that same task.
        if (delayedTask != null && delayedTask.taskContext == blocking) {
            do {
                if (atomicReferenceArray.compareAndSet(i, delayedTask, null)) {
                    if (blocking) {
                        blockingTasksUpdater.decrementAndGet(this);
                    }
                    return delayedTask;
                }
            } while (atomicReferenceArray.get(i) == delayedTask);
        }
        return null;
    }
}
