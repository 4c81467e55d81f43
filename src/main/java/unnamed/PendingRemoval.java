/*
 * Runnable that, under the registry's lock, takes a work id out of the pending-removal map and, if
 * it was still pending, also removes its listener and posts a WorkCommandTask to that handler's
 * executor. When the id was already gone, the listener map is left untouched.
 */
package unnamed;

import java.util.Objects;

public final class PendingRemoval implements Runnable {

    public final PendingWorkRegistry registry;

    public final WorkSpecId workSpecId;

    public PendingRemoval(PendingWorkRegistry pendingWorkRegistry, WorkSpecId workSpecId) {
        this.registry = pendingWorkRegistry;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        synchronized (this.registry.lock) {
            // A non-null result from remove() means this removal was still pending; a second run
            // for the same id takes the else branch.
            if (this.registry.pendingRemovals.remove(this.workSpecId) != null) {
                ExecutorWorker executorWorker = (ExecutorWorker) this.registry.listeners.remove(this.workSpecId);
                if (executorWorker != null) {
                    WorkSpecId key = this.workSpecId;
                    WorkCommandHandler handler = (WorkCommandHandler) executorWorker;
                    Logger logger = Logger.get();
                    Objects.toString(key);
                    logger.getClass();
                    handler.executor.execute(new WorkCommandTask(handler, 0));
                }
            } else {
                Logger logger = Logger.get();
                Objects.toString(this.workSpecId);
                logger.getClass();
            }
        }
    }
}
