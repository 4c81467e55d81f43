package unnamed;

import androidx.work.ListenableWorker;
import androidx.work.impl.WorkerStoppedException;
import com.google.common.util.concurrent.ListenableFuture;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * WorkManager ~ awaitWithin's invokeOnCancellation lambda (WorkerWrapper.kt): a stop of the work
 * stops the worker with its reason, then the future is cancelled without interrupting it.
 */
public final class FutureCancellationHandler implements Function1<Throwable, Unit> {
    public final ListenableWorker worker;
    public final ListenableFuture future;

    public FutureCancellationHandler(ListenableWorker worker, ListenableFuture future) {
        this.worker = worker;
        this.future = future;
    }

    @Override
    public final Unit invoke(Throwable cause) {
        // Only a worker stop carries a reason; other causes skip stop() and just cancel the
        // future.
        if (cause instanceof WorkerStoppedException) {
            worker.stop(((WorkerStoppedException) cause).getReason());
        }
        // false: the future is cancelled without interrupting its thread, and only after the
        // worker got its stop reason.
        future.cancel(false);
        return Unit.INSTANCE;
    }
}
