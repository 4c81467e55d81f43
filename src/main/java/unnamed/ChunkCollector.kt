package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

class ChunkCollector(
    private val index: Int,
    private val emitIndexed: suspend (IndexedValue<FileChunker.Chunk>) -> Unit
) : FlowCollector<FileChunker.Chunk> {
    /**
     * Tags every chunk with this collector's fixed index.
     */
    override suspend fun emit(value: FileChunker.Chunk) {
        emitIndexed(IndexedValue(index, value))
        // Suspends briefly after each chunk so other coroutines can run and cancellation is
        // noticed.
        yield()
    }
}
