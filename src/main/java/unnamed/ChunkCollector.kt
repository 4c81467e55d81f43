/*
 * Tags each emitted value with a fixed index for emitIndexed, then yields so other coroutines run
 * between items.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

class ChunkCollector(
    private val index: Int,
    private val emitIndexed: suspend (IndexedValue<Any?>) -> Unit
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        emitIndexed(IndexedValue(index, value))
        yield()
    }
}
