/*
 * Builds the ordered list of WorkManager constraint controllers from one set of trackers. Battery,
 * storage and network controllers are always created, while the network-request controller is
 * created only on API 28 and later. The array is typed nullable for that one optional entry.
 */
package unnamed

import android.net.ConnectivityManager
import android.os.Build
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.controllers.NetworkMeteredController as MeteredNetworkController
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController as NotRoamingController
import androidx.work.impl.constraints.trackers.Trackers
import unnamed.NetworkRequestConstraintController as NetworkMonitor

class ConstraintControllers(trackers: Trackers) {
    val controllers: ArrayList<ConstraintController>

    init {
        val batteryChargingCtrl = TrackerConstraintController(trackers.batteryChargingTracker, 0)
        val batteryNotLowCtrl = TrackerConstraintController(trackers.batteryNotLowTracker)
        val storageNotLowCtrl = TrackerConstraintController(trackers.storageNotLowTracker, 4)
        val tracker = trackers.networkStateTracker

        // The connected, unmetered, not-roaming and metered controllers all read the same network
        // state tracker instance.
        val connectedCtrl = TrackerConstraintController(tracker, 2)
        val unmeteredCtrl = TrackerConstraintController(tracker, 3)
        val notRoamingCtrl = NotRoamingController(tracker)
        val meteredCtrl = MeteredNetworkController(tracker)

        // Below API 28 this entry is null, which is why the array holds nullable controllers and
        // is passed through ArrayUtils.filterNotNull.
        val proxyCtrl: NetworkMonitor? = if (Build.VERSION.SDK_INT >= 28) {
            val connectivityManager =
                trackers.context.getSystemService("connectivity") as ConnectivityManager
            NetworkMonitor(connectivityManager)
        } else {
            null
        }

        controllers = ArrayUtils.filterNotNull(
            arrayOf<ConstraintController?>(
                batteryChargingCtrl,
                batteryNotLowCtrl,
                storageNotLowCtrl,
                connectedCtrl,
                unmeteredCtrl,
                notRoamingCtrl,
                meteredCtrl,
                proxyCtrl
            )
        )
    }
}
