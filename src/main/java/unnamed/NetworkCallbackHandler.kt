/*
 * Replaces the tracker's state with a freshly read one on each callback.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/** WorkManager ~ NetworkStateTracker24's default-network callback: keeps the tracker's state current. */
class NetworkCallbackHandler(private val tracker: NetworkStateTracker) : ConnectivityManager.NetworkCallback() {
    /**
     * Reads the state from the capabilities the callback passes in.
     */
    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        tracker.state = NetworkStateReader.readState(capabilities)
    }

    override fun onLost(network: Network) {
        // No capabilities come with a loss, so the state is read from the connectivity manager's
        // active network.
        tracker.state = NetworkStateReader.readState(tracker.connectivityManager)
    }
}
