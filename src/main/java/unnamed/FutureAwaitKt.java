/*
 * Suspends a Kotlin coroutine on a Guava ListenableFuture. awaitFuture checks isDone first and, if
 * the future is done, reads the value at once, unwrapping an ExecutionException to its cause.
 * Otherwise it builds a cancellable continuation. FutureResumeListener resumes that continuation
 * when the future completes, and FutureCancellationHandler acts on the worker and the future if
 * the coroutine is cancelled. Every throwable leaves through sneakyThrow, so checked exceptions
 * escape without being declared.
 */
package unnamed;

import androidx.work.DirectExecutor;
import androidx.work.ListenableWorker;
import androidx.work.Logger;
import com.google.common.util.concurrent.ListenableFuture;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuationImpl;

import java.util.concurrent.ExecutionException;

public abstract class FutureAwaitKt {
    public static final int DEFAULT_FLAGS = 0;

    static {
        Intrinsics.checkNotNullExpressionValue(Logger.tagWithPrefix("WorkerWrapper"), "tagWithPrefix(\"WorkerWrapper\")");
    }

    /**
     * Returns the future's value at once when it is already done; otherwise suspends the
     * continuation until the future's listener resumes it, with a cancellation handler attached.
     */
    public static final Object awaitFuture(
            ListenableFuture future,
            ListenableWorker completer,
            Continuation continuation
    ) {
        try {
            try {
                boolean done = future.isDone();
                int interrupted = 0;
                if (done) {
                    // Retry get() on interruption and restore the interrupt flag afterwards
                    while (true) {
                        Object value;
                        try {
                            value = future.get();
                        } catch (InterruptedException e) {
                            // get() on a done future returns without blocking, so an interrupt is
                            // only noted and the call is retried. The flag is restored before
                            // returning or throwing, so the caller still sees it.
                            interrupted = 1;
                            continue;
                        } catch (Throwable e) {
                            if (interrupted != 0) {
                                Thread.currentThread().interrupt();
                            }
                            throw e;
                        }
                        if (interrupted != 0) {
                            Thread.currentThread().interrupt();
                        }
                        return value;
                    }
                }
            } catch (ExecutionException e) {
                // Rethrows the failure the future completed with rather than its wrapper; a
                // missing cause fails checkNotNull.
                Throwable cause = e.getCause();
                Intrinsics.checkNotNull(cause);
                throw cause;
            }
            CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
            cancellable.initCancellability();
            // The direct executor runs the listener on whichever thread completes the future; if
            // the future finished after the isDone check, the listener runs at once.
            future.addListener(new FutureResumeListener(future, cancellable, 0), DirectExecutor.INSTANCE);
            cancellable.invokeOnCancellation(new FutureCancellationHandler(completer, future));
            // Yields the resumed value if the listener has already run, otherwise the suspension
            // marker that tells the caller to wait.
            Object result = cancellable.getResult();
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
