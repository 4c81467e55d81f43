package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class CombineFlowCollector(
    private val flows: Array<kotlinx.coroutines.flow.Flow<Any?>>,
    private val arrayFactory: () -> Array<Any?>?,
    private val transform: suspend (kotlinx.coroutines.flow.FlowCollector<Any?>, Array<Any?>) -> Unit,
    private val collector: kotlinx.coroutines.flow.FlowCollector<Any?>
) {
    /**
     * Collects all [flows] and passes their latest values to [transform] until every flow has completed.
     */
    suspend fun run(scope: CoroutineScope) {
        val n = flows.size
        if (n == 0) return

        // Store the latest values emitted from each flow
        val values = arrayOfNulls<Any>(n)
        // Fill with the sentinel rather than null, because null is a valid emitted value and must
        // still count as a flow's first value.
        java.util.Arrays.fill(values, FlowSentinels.UNINITIALIZED) // No value received yet

        // A channel for tracking which value, and its index, is being emitted from each flow
        val resultChannel = Channel<IndexedValue<Any?>>(n)

        // Counts collectors still running. The finally block decrements it on completion, failure
        // or cancellation, so the last one to finish closes the channel.
        val nonClosed = AtomicInteger(n)
        // Launch collection from each individual flow as IndexedValue
        repeat(n) { index ->
            scope.launch {
                try {
                    val flow = flows[index]
                    ChunkCollector(index) { resultChannel.send(it) }.let {
                        flow.collect(it)
                    }
                } finally {
                    if (nonClosed.decrementAndGet() == 0) {
                        // Closing makes receiveCatching yield null, which ends the main loop.
                        resultChannel.close()
                    }
                }
            }
        }

        // Epoch in which each index last received a value.
        // A value for an index that was already updated in the current epoch ends the batch.
        val latestHasValuesArray = ByteArray(n)

        // Number of flows that have not emitted a value yet
        var nHasValues = n
        // Byte epoch counter. Increments wrap around instead of growing without bound.
        var i: Byte = 0
        while (true) {
            i++

            // Suspend until the next value; stop once every flow has completed
            var x = resultChannel.receiveCatching().getOrNull() ?: break
            // Drains already buffered values so transform runs once per batch. For example, with
            // buffered a1 (index 0), b1, b2 (index 1): b2 repeats index 1, overwrites b1, and
            // transform sees [a1, b2].
            while (true) {
                // Update the latest values for the index of this emitted IndexedValue
                val (index, value) = x
                if (values[index] === FlowSentinels.UNINITIALIZED) nHasValues--
                values[index] = value

                // Take further values without suspending until an index repeats in this epoch
                if (latestHasValuesArray[index] == i) break
                latestHasValuesArray[index] = i
                // Returns null when the channel is empty or closed, ending the batch.
                x = resultChannel.tryReceive().getOrNull() ?: break
            }

            if (nHasValues == 0) { // Combine latest values only once all flows have emitted at least one
                // Without a copy, transform gets the shared values array, which later batches
                // overwrite.
                val copy = arrayFactory()
                if (copy != null) {
                    values.copyInto(copy, 0, 0, values.size)
                    transform(collector, copy)
                } else {
                    transform(collector, values)
                }
            }
        }
    }
}
