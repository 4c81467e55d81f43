/*
 * Passes a ListenableFuture's outcome to a coroutine continuation. Cancellation cancels the
 * continuation, a value resumes it, and an ExecutionException resumes it with the failure. If run
 * before the future completes, get blocks this thread.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

/**
 * WorkManager ~ androidx.work.impl.ToContinuation (package-private): once the future is done,
 * resumes the continuation with its value or its failure, or cancels it. Only kind 0 exists here.
 */
public final class FutureResumeListener implements Runnable {
    public final ListenableFuture future;
    public final CancellableContinuation continuation;
    public final int kind;

    public FutureResumeListener(ListenableFuture future, CancellableContinuation continuation, int kind) {
        this.future = future;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Checked first because get on a cancelled future throws CancellationException, which
        // neither catch below handles.
        if (future.isCancelled()) {
            continuation.cancel(null);
            return;
        }
        boolean interrupted = false;
        try {
            // An interrupt while waiting only retries get; the thread's interrupt flag is set
            // again in finally once a result is had.
            while (true) {
                try {
                    continuation.resumeWith(future.get());
                    return;
                } catch (InterruptedException e) {
                    interrupted = true;
                } catch (ExecutionException e) {
                    // The failure inside the ExecutionException is passed on, or the exception
                    // itself when it has no cause.
                    Throwable cause = e.getCause();
                    continuation.resumeWith(ResultKt.createFailure(cause != null ? cause : e));
                    return;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
