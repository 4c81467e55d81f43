package unnamed

/**
 * Forwards each collected value to the wrapped al through its b method.
 */
class FlowCollectorStep(
    private val channelFlow: al
) {
    suspend fun collect(value: FlowValue) {
        channelFlow.b(value)
    }
}
