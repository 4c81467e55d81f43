/*
 * Implements collect by wrapping the caller's collector in a SafeCollector bound to the current
 * coroutine context, then running the subclass's block on it.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

abstract class FlowCollectAdapter<T> : Flow<T> {
    protected abstract val block: suspend FlowCollector<T>.() -> Unit

    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector<T>(collector, coroutineContext)
        // The finally makes releaseIntercepted run even when the block throws or is cancelled.
        try { safeCollector.block() } finally { safeCollector.releaseIntercepted() }
    }
}
