/*
 * Adapts a plain Executor into a coroutine dispatcher: blocks run on the executor, and timed
 * resumes use it when it can schedule. If the executor rejects a task, the coroutine context's job
 * is cancelled with a CancellationException whose cause is the rejection. The work then falls back
 * to the IO dispatcher or to the default delay mechanism. Equality and hashing follow the identity
 * of the wrapped executor, and close shuts it down when it is an ExecutorService.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.DefaultExecutorKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class ExecutorDispatcher extends KeyedCloseable implements Dispatcher {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        Method removeOnCancelMethod = ReflectionCache.removeOnCancelMethod;

        // Only a ScheduledThreadPoolExecutor gets the cached reflective method invoked with true.
        // When that method is absent or the call throws, construction still succeeds.
        try {
            ScheduledThreadPoolExecutor coreExecutor;
            if (executor instanceof ScheduledThreadPoolExecutor) {
                coreExecutor = (ScheduledThreadPoolExecutor) executor;
            } else {
                coreExecutor = null;
            }

            if (coreExecutor != null) {
                Method method = ReflectionCache.removeOnCancelMethod;
                if (method != null) {
                    method.invoke(coreExecutor, true);
                }
            }
        } catch (Throwable ignored) {
        }

    }

    @Override
    public void close() {
        ExecutorService coreExecutor;
        if (this.executor instanceof ExecutorService) {
            coreExecutor = (ExecutorService) this.executor;
        } else {
            coreExecutor = null;
        }

        if (coreExecutor != null) {
            // Shuts down the wrapped executor itself, so other code sharing it can no longer
            // submit tasks; executors that are not services are left untouched.
            coreExecutor.shutdown();
        }
    }

    @Override
    public boolean equals(Object other) {
        // Compares executors by reference, so two dispatchers over the same executor are equal.
        // hashCode uses the identity hash to stay consistent with this.
        return other instanceof ExecutorDispatcher && ((ExecutorDispatcher) other).executor == this.executor;
    }

    @Override
    public void dispatch(long delayMillis, CancellableContinuationImpl continuation) {
        ScheduledExecutorService scheduler;
        if (this.executor instanceof ScheduledExecutorService) {
            scheduler = (ScheduledExecutorService) this.executor;
        } else {
            scheduler = null;
        }

        // await stays null when the executor cannot schedule or rejected the task. Both cases fall
        // to the default delay below, so a resume after delayMillis is still scheduled.
        ScheduledFuture await = null;
        if (scheduler != null) {
            Runnable task = new FontDelivery(this, 10, continuation, false);
            CoroutineContext context = continuation.getContext();

            try {
                await = scheduler.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                JobKt.cancel(context, cancellationException);
            }
        }

        if (await != null) {
            // Registers the scheduled future to be disposed when the continuation is cancelled.
            continuation.invokeOnCancellation(new DisposableFuture(await, 0));
        } else {
            DefaultExecutorKt.getDefaultDelay().scheduleResumeAfterDelay(delayMillis, continuation);
        }

    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        try {
            Executor target = this.executor;
            target.execute(block);
        } catch (RejectedExecutionException e) {
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            JobKt.cancel(context, cancellationException);
            // After the job is cancelled the block is still run on the IO dispatcher, so it is not
            // dropped.
            Dispatchers.getIO().dispatch(context, block);
        }

    }

    @Override
    public String toString() {
        return this.executor.toString();
    }
}
