/*
 * Function object for awaitClose that unregisters the given callback from the monitor's
 * ConnectivityManager when the producer closes.
 */
package unnamed

import unnamed.NetworkRequestConstraintController as NetworkMonitor

class UnregisterNetworkCallback(
    private val monitor: NetworkMonitor,
    private val networkCallback: NetworkCallbackImpl
) : () -> Unit {
    override fun invoke() {
        monitor.connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
