package unnamed;

import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Cancellation handlers holding a future. Kind 0: kotlinx CancelFutureOnCancel (package-private
 * there), cancelling the scheduled future without interrupting it.
 */
public final class DisposableFuture implements Function1<Throwable, Unit> {
    public final Future future;
    public final int kind;

    public DisposableFuture(Future future, int kind) {
        this.future = future;
        this.kind = kind;
    }

    /**
     * kind is not read here.
     */
    @Override
    public Unit invoke(Throwable cause) {
        // false: a task that has not started never runs, but one already running is not
        // interrupted.
        future.cancel(false);
        return Unit.INSTANCE;
    }
}
