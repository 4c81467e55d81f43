/*
 * Resumes a stored continuation as a runnable task. run() unwraps the vy delegate from
 * getDelegate(), calls takeState() once, and resumes the delegate with a cancellation failure, the
 * exceptional result or the successful result, in that order of preference. Subclasses supply the
 * delegate, the state and the cancellation hook, and may override how state maps to a result. Any
 * throwable escaping that sequence goes to handleFatalException, which wraps it and passes it,
 * with the delegate's context, to c5.q.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

abstract class DispatchedCoroutineTask(
    @JvmField
    var resumeMode: Int
) : ip1(0L, qp1.g) {
    abstract fun getDelegate(): Continuation<Any?>
    abstract fun takeState(): Any?
    abstract fun cancelInternal(state: Any?, cause: CancellationException?)

    @Suppress("UNCHECKED_CAST")
    open fun <T> getSuccessfulResult(state: Any?): T = state as T

    open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? ep)?.a

    final override fun run() {
        val taskContext = h

        try {
            @Suppress("UNCHECKED_CAST")
            val continuation = getDelegate() as vy<Any?>
            val delegate = continuation.k
            val countOrElement = continuation.m
            val continuationContext = delegate.context

            // The value returned here is kept so the finally block can hand it back to oq1.a,
            // unless a non-null undispatchedCompletion reports false from M().
            val oldValue = oq1.c(continuationContext, countOrElement)
            val undispatchedCompletion = if (oldValue !== oq1.a) {
                o61.A(delegate, continuationContext, oldValue)
            } else {
                null
            }

            try {
                val context = delegate.context
                // State is taken once, before branching, so the cancellation path and the normal
                // resume both see the same value.
                val state = takeState()
                val exceptionalResult = getExceptionalResult(state)
                // Only cancellable resume modes look at the job of the continuation.
                val job =
                    if (exceptionalResult == null && (resumeMode == 1 || resumeMode == 2)) {
                        context[k00.j]
                    } else {
                        null
                    }

                var handled = false

                // An inactive job wins over the stored result: cancelInternal gets the state and
                // the job's exception, the continuation resumes with that failure, and handled
                // blocks a second resume below.
                if (job != null && !job.isActive) {
                    val cancellationException = (job as pi0).s()
                    cancelInternal(state, cancellationException)
                    handled = true
                    delegate.resumeWith(Result.failure(cancellationException))
                }

                if (!handled) {
                    if (exceptionalResult != null) {
                        delegate.resumeWith(Result.failure(exceptionalResult))
                    } else {
                        delegate.resumeWith(Result.success(getSuccessfulResult<Any?>(state)))
                    }
                }
            } finally {
                if (undispatchedCompletion == null || undispatchedCompletion.M()) {
                    oq1.a(continuationContext, oldValue)
                }
            }
        } catch (error: Throwable) {
            val result: Result<Unit> = try {
                taskContext.javaClass
                Result.success(Unit)
            } catch (runFinalizeError: Throwable) {
                Result.failure(runFinalizeError)
            }
            handleFatalException(error, result.exceptionOrNull())
            return
        }

        val result: Result<Unit> = try {
            taskContext.javaClass
            Result.success(Unit)
        } catch (error: Throwable) {
            Result.failure(error)
        }
        handleFatalException(null, result.exceptionOrNull())
    }

    /**
     * Returns without action when both arguments are null. When both are set, o61.b is called with
     * both, and the first one is the one that gets wrapped.
     */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) return

        if (exception != null && finallyException != null) {
            o61.b(exception, finallyException)
        }

        // Cannot be null here, because the early return above rules out both being null.
        val finalException = exception ?: finallyException
        val message = "Fatal exception in coroutines machinery for $this. " +
            "Please read KDoc to 'handleFatalException' method and report this incident to maintainers"
        val providedException = qt(message, finalException!!)
        c5.q(getDelegate().context, providedException)
    }
}
