package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RetryFlow<T>(
    private val source: Upstream<T>,
    private val predicate: suspend FlowCollector<T>.(Throwable, Long) -> Boolean
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        var attempt = 0L
        // Re-collect the upstream for as long as the predicate allows another attempt.
        while (true) {
            // A null result means the upstream completed normally, ending the loop.
            val error = source.collectUpstream(collector) ?: break
            // The attempt count starts at zero and rises by one per failure; a refusal rethrows
            // the latest error.
            if (!predicate.invoke(collector, error, attempt)) throw error
            attempt++
        }
    }
}
