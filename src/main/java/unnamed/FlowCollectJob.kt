/*
 * Collects the host's source flow, cast to FlowHolder, into dest.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class FlowCollectJob(private val vm: FlowHost) {
    suspend fun collectInto(dest: FlowCollector<Any?>) { (vm as FlowHolder).source.collect(dest) }
}
