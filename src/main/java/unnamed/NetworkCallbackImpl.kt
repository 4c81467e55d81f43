package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.work.impl.constraints.ConstraintsState
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope

/**
 * WorkManager ~ NetworkRequestConstraintController.track's network callback: the first network
 * event cancels the timeout job, then met (capabilities changed) or not met (lost) is sent.
 */
class NetworkCallbackImpl(
    private val job: Job,
    private val producer: ProducerScope<ConstraintsState>
) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        // The timeout job is cancelled first, so the network event decides the result, not the
        // timeout.
        job.cancel(null)
        producer.trySend(ConstraintsState.ConstraintsMet)
    }

    override fun onLost(network: Network) {
        job.cancel(null)
        // trySend never suspends. If the channel is already closed, the failed result is ignored.
        producer.trySend(ConstraintsState.ConstraintsNotMet(7))
    }
}
