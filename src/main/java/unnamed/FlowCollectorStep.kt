package unnamed

import kotlinx.coroutines.channels.ProducerScope

/**
 * Forwards each collected value to the wrapped producer scope through send.
 */
class FlowCollectorStep(
    private val channelFlow: ProducerScope<Any?>
) {
    suspend fun collect(value: Any?) {
        channelFlow.send(value)
    }
}
