package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * Stands for the upstream of kotlinx FlowKt.retryWhen: collectUpstream does what its internal
 * catchImpl does (collects into [collector], returns the upstream's exception or null).
 */
class Upstream<T>(private val flow: Flow<T>) {
    suspend fun collectUpstream(collector: FlowCollector<T>): Throwable? {
        var cause: Throwable? = null
        // catch keeps the upstream exception instead of rethrowing it; an exception thrown by
        // collector itself still propagates.
        flow.catch { cause = it }.collect(collector)
        return cause
    }
}
