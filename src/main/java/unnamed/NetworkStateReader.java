package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.NetworkStateTrackerKt;

/**
 * WorkManager ~ the activeNetworkState extensions of NetworkStateTracker.kt (Kotlin-internal, so
 * handed on from Java): the network state of the active network or of given capabilities.
 */
public final class NetworkStateReader {
    /**
     * Queries the network that is active now. Used when no capabilities came with the event.
     */
    public static NetworkState readState(ConnectivityManager connectivityManager) {
        return NetworkStateTrackerKt.getActiveNetworkState(connectivityManager);
    }

    /**
     * Reads capabilities a callback already delivered, without querying the connectivity manager
     * again.
     */
    public static NetworkState readState(NetworkCapabilities capabilities) {
        return NetworkStateTrackerKt.getActiveNetworkState(capabilities);
    }
}
