/*
 * Tracks network connectivity for WorkManager by reading the current state from
 * ConnectivityManager and by registering a default-network callback. The callback handler is built
 * with this tracker in init. startTracking registers it and stopTracking unregisters it, and both
 * catch IllegalArgumentException and SecurityException.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import androidx.work.Logger as WorkLogger
import androidx.work.impl.constraints.NetworkState as NetworkConnectivityState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.taskexecutor.TaskExecutor

class NetworkStateTracker(context: Context, taskExecutor: TaskExecutor) :
    ConstraintTracker<NetworkConnectivityState>(context, taskExecutor) {
    @JvmField
    val connectivityManager: ConnectivityManager =
        appContext.getSystemService("connectivity") as ConnectivityManager

    /**
     * Each read queries the connectivity manager anew through NetworkStateReader, because the
     * networkState getter has no backing field.
     */
    override fun readSystemState(): NetworkConnectivityState = networkState

    val networkState: NetworkConnectivityState
        get() = NetworkStateReader.readState(connectivityManager)

    @JvmField
    val networkCallback: NetworkCallbackHandler

    init {
        this.networkCallback = NetworkCallbackHandler(this)
    }

    override fun startTracking() {
        try {
            WorkLogger.get()
            // If registration throws IllegalArgumentException or SecurityException, the exception
            // is caught and tracking proceeds without callbacks.
            connectivityManager.registerDefaultNetworkCallback(this.networkCallback)
        } catch (e: IllegalArgumentException) {
            WorkLogger.get()
        } catch (e2: SecurityException) {
            WorkLogger.get()
        }
    }

    override fun stopTracking() {
        try {
            WorkLogger.get()
            connectivityManager.unregisterNetworkCallback(this.networkCallback)
        } catch (e: IllegalArgumentException) {
            WorkLogger.get()
        } catch (e2: SecurityException) {
            WorkLogger.get()
        }
    }
}
