package unnamed

import android.content.Context
import android.net.ConnectivityManager

class NetworkStateTracker(context: Context, taskExecutor: TaskExecutor) :
    BaseNetworkTracker(context, taskExecutor) {
    @JvmField
    val connectivityManager: ConnectivityManager =
        appContext.getSystemService("connectivity") as ConnectivityManager

    /**
     * Read fresh from the ConnectivityManager on every access, never cached.
     */
    override val networkState: NetworkConnectivityState
        get() = NetworkStateReader.readState(connectivityManager)

    @JvmField
    val networkCallback: NetworkCallbackHandler

    init {
        this.networkCallback = NetworkCallbackHandler(this)
    }

    /**
     * Registration failures are caught and only logged, so monitoring can silently stay off.
     */
    override fun startMonitoring() {
        try {
            WorkLogger.get()
            connectivityManager.registerDefaultNetworkCallback(this.networkCallback)
        } catch (e: IllegalArgumentException) {
            WorkLogger.get()
        } catch (e2: SecurityException) {
            WorkLogger.get()
        }
    }

    override fun stopMonitoring() {
        try {
            WorkLogger.get()
            // Unregistering a callback that was never registered throws IllegalArgumentException,
            // which is swallowed here.
            connectivityManager.unregisterNetworkCallback(this.networkCallback)
        } catch (e: IllegalArgumentException) {
            WorkLogger.get()
        } catch (e2: SecurityException) {
            WorkLogger.get()
        }
    }
}
