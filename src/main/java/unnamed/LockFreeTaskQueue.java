package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Lock-free queue over a chain of LockFreeTaskQueueCore segments held in _cur; it starts from one
 * built with 8.
 */
public class LockFreeTaskQueue {
    /**
     * The updater gives compareAndSet on _cur without wrapping it in an AtomicReference.
     */
    public static final AtomicReferenceFieldUpdater curUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeTaskQueue.class, Object.class, "_cur");
    private volatile Object _cur = new LockFreeTaskQueueCore(8, false);

    public final boolean addTask(Runnable runnable) {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = curUpdater;
            // Each pass reads _cur again, since another thread may have moved it to a later
            // segment.
            LockFreeTaskQueueCore cur = (LockFreeTaskQueueCore) atomicReferenceFieldUpdater.get(this);
            // 0 means added and 2 means refused (returns false); 1 moves to the next segment, and
            // other values retry.
            int result = cur.addLast(runnable);
            if (result == 0) {
                return true;
            }
            if (result == 1) {
                // Current segment is full: move on to its successor and retry
                LockFreeTaskQueueCore next = cur.next();
                // Stops once this thread has moved _cur, or another thread already has moved it
                // off the old segment.
                while (!atomicReferenceFieldUpdater.compareAndSet(this, cur, next) && atomicReferenceFieldUpdater.get(this) == cur) {
                }
            } else if (result == 2) {
                return false;
            }
        }
    }

    public final void close() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = curUpdater;
            LockFreeTaskQueueCore cur = (LockFreeTaskQueueCore) atomicReferenceFieldUpdater.get(this);
            // Repeats on each following segment until close() reports true.
            if (cur.close()) {
                return;
            }
            LockFreeTaskQueueCore next = cur.next();
            while (!atomicReferenceFieldUpdater.compareAndSet(this, cur, next) && atomicReferenceFieldUpdater.get(this) == cur) {
            }
        }
    }

    public final int size() {
        LockFreeTaskQueueCore cur = (LockFreeTaskQueueCore) curUpdater.get(this);
        cur.getClass();
        // A single read of the state word gives head and tail from the same moment. The count may
        // be stale by the time it is returned.
        long j = LockFreeTaskQueueCore.stateUpdater.get(cur);
        // Tail index minus head index, both packed into the state word
        return (((int) ((1152921503533105152L & j) >> 30)) - (((int) (1073741823 & j)) & 1073741823)) & 1073741823;
    }

    public final Object removeFirst() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = curUpdater;
            LockFreeTaskQueueCore cur = (LockFreeTaskQueueCore) atomicReferenceFieldUpdater.get(this);
            Object element = cur.removeFirstOrNull();
            // Any other result, null included, is returned; the REMOVE_FROZEN marker moves on to
            // the next segment and retries.
            if (element != LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return element;
            }
            LockFreeTaskQueueCore next = cur.next();
            while (!atomicReferenceFieldUpdater.compareAndSet(this, cur, next) && atomicReferenceFieldUpdater.get(this) == cur) {
            }
        }
    }
}
