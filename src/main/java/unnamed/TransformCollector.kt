/*
 * Wraps a flow collector so each value first runs a suspending side effect, then goes downstream
 * unchanged.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

private class TransformCollector<T>(
    private val downstream: FlowCollector<T>,
    private val transform: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        transform(value)
        downstream.emit(value)
    }
}
