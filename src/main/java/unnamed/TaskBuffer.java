package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class TaskBuffer {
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

    public final QueuedTask offer(QueuedTask delayedTask) {
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = producerIndexUpdater;

        if (atomicIntegerFieldUpdater.get(this) - consumerIndexUpdater.get(this) == 127) {
            return (delayedTask);
        }
        if (delayedTask.context.mode == 1) {
            blockingTasksUpdater.incrementAndGet(this);
        }
        int i = atomicIntegerFieldUpdater.get(this) & 127;
        while (true) {
            AtomicReferenceArray atomicReferenceArray = this.buffer;
            if (atomicReferenceArray.get(i) == null) {
                atomicReferenceArray.lazySet(i, delayedTask);

                atomicIntegerFieldUpdater.incrementAndGet(this);

                return null;
            }
            Thread.yield();
        }
    }

    public final QueuedTask poll() {
        while (true) {
            AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = consumerIndexUpdater;

            int i = atomicIntegerFieldUpdater.get(this);

            if (i - producerIndexUpdater.get(this) == 0) {
                return (null);
            }
            int i8 = i & 127;
            if (atomicIntegerFieldUpdater.compareAndSet(this, i, i + 1)) {
                QueuedTask delayedTask = (QueuedTask) this.buffer.getAndSet(i8, null);
                if (delayedTask == null) {
                    continue;
                } else {
                    if (delayedTask.context.mode == 1) {
                        blockingTasksUpdater.decrementAndGet(this);
                    }
                    return (delayedTask);
                }
            }
        }
    }

    public final QueuedTask removeAt(int index, boolean blocking) {
        int i = index & 127;
        AtomicReferenceArray atomicReferenceArray = this.buffer;
        QueuedTask delayedTask = (QueuedTask) atomicReferenceArray.get(i);
        if (delayedTask != null && (delayedTask.context.mode == 1) == blocking) {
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
