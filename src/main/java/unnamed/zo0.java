package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Lock-free queue over a chain of bp0 segments held in _cur; it starts from one built with 8.
 */
public class zo0 {
    public static final AtomicReferenceFieldUpdater curUpdater = AtomicReferenceFieldUpdater.newUpdater(zo0.class, Object.class, "_cur");
    private volatile Object _cur = new bp0(8, false);

    public final boolean addTask(Runnable runnable) {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = curUpdater;
            bp0 bp0Var = (bp0) atomicReferenceFieldUpdater.get(this);
            // 0 means added and 2 means refused (returns false); 1 moves to the next segment, and
            // other values retry.
            int iA = bp0Var.a(runnable);
            if (iA == 0) {
                return true;
            }
            if (iA == 1) {
                // Current segment is full: move on to its successor and retry
                bp0 bp0Var2 = bp0Var.c();
                // Stops once this thread has moved _cur, or another thread already has moved it
                // off the old segment.
                while (!atomicReferenceFieldUpdater.compareAndSet(this, bp0Var, bp0Var2) && atomicReferenceFieldUpdater.get(this) == bp0Var) {
                }
            } else if (iA == 2) {
                return false;
            }
        }
    }

    public final void close() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = curUpdater;
            bp0 bp0Var = (bp0) atomicReferenceFieldUpdater.get(this);
            // Repeats on each following segment until b() reports true.
            if (bp0Var.b()) {
                return;
            }
            bp0 bp0VarC = bp0Var.c();
            while (!atomicReferenceFieldUpdater.compareAndSet(this, bp0Var, bp0VarC) && atomicReferenceFieldUpdater.get(this) == bp0Var) {
            }
        }
    }

    public final int size() {
        bp0 bp0Var = (bp0) curUpdater.get(this);
        bp0Var.getClass();
        long j = bp0.f.get(bp0Var);
        // Tail index minus head index, both packed into the state word
        return (((int) ((1152921503533105152L & j) >> 30)) - (((int) (1073741823 & j)) & 1073741823)) & 1073741823;
    }

    public final Object removeFirst() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = curUpdater;
            bp0 bp0Var = (bp0) atomicReferenceFieldUpdater.get(this);
            Object objD = bp0Var.d();
            // Any other result, null included, is returned; the bp0.g marker moves on to the next
            // segment and retries.
            if (objD != bp0.g) {
                return objD;
            }
            bp0 bp0VarC = bp0Var.c();
            while (!atomicReferenceFieldUpdater.compareAndSet(this, bp0Var, bp0VarC) && atomicReferenceFieldUpdater.get(this) == bp0Var) {
            }
        }
    }
}
