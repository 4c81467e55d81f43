/*
 * Waits for the monitor's initialTimestamp in milliseconds, then sends a ConstraintsNotMet state
 * with trySend, which does not suspend when the channel cannot accept it.
 */
package unnamed

import androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet as UnmetConstraintState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import unnamed.NetworkRequestConstraintController as NetworkMonitor

class DelayedCallbackSend(
    private val monitor: NetworkMonitor,
    private val producer: ProducerScope<Any>
) {
    suspend fun run() {
        delay(monitor.initialTimestamp)
        val state = UnmetConstraintState(7)
        producer.trySend(state)
    }
}
