/*
 * Forwards each value straight to the wrapped collector and suspends until emit returns.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class DownstreamCollector(private val downstream: FlowCollector<Any?>) {
    suspend fun emitValue(value: Any?) {
        downstream.emit(value)
    }
}
