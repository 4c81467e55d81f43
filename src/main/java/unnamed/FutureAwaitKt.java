package unnamed;

import java.util.concurrent.ExecutionException;

public abstract class FutureAwaitKt {
    public static final int DEFAULT_FLAGS = 0;

    static {
        KotlinSupport.checkNotNullExpressionValue(WorkLogger.tagWithPrefix("WorkerWrapper"), "tagWithPrefix(\"WorkerWrapper\")");
    }

    /**
     * Returns the future's value at once when it is already done; otherwise suspends the
     * continuation until the future's listener resumes it, with a cancellation handler attached.
     */
    public static final Object awaitFuture(
            ObservableFuture future,
            BackgroundWorker completer,
            ContinuationFrame continuation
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
                Throwable cause = e.getCause();
                KotlinSupport.checkNotNull(cause);
                throw cause;
            }
            SuspendableContinuation cancellable = new SuspendableContinuation(1, KotlinSupport.intercepted(continuation));
            cancellable.initCancellability();
            future.addListener(new FutureResumeListener(future, cancellable, 0), SameThreadExecutor.INSTANCE);
            cancellable.invokeOnCancellation(new FutureCancellationHandler(completer, future));
            Object result = cancellable.getResult();
            CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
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
