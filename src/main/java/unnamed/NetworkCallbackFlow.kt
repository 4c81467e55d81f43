/*
 * Registers a network callback for the constraints' required network request and holds the
 * producer open until it closes, when awaitClose unregisters the callback. A launched
 * DelayedCallbackSend job is handed to NetworkCallbackImpl together with the producer.
 */
package unnamed

import androidx.work.Constraints as NetworkConstraints
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import unnamed.NetworkRequestConstraintController as NetworkMonitor

class NetworkCallbackFlow(
    private val constraints: NetworkConstraints,
    private val monitor: NetworkMonitor
) {
    suspend fun run(producerScope: ProducerScope<Any>) {
        // With no required network request there is nothing to watch, so the channel closes at
        // once and no callback is registered.
        val request = constraints.requiredNetworkRequest ?: run {
            producerScope.close()
            return
        }

        // Reports unmet constraints if no network callback arrives in time
        val job = producerScope.launch {
            DelayedCallbackSend(monitor, producerScope).run()
        }

        val callback = NetworkCallbackImpl(job, producerScope)
        monitor.connectivityManager.registerNetworkCallback(request, callback)

        producerScope.awaitClose(UnregisterNetworkCallback(monitor, callback))
    }
}
