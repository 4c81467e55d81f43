/*
 * Wraps one of WorkManager's tracker-backed constraint controllers and forwards every
 * ConstraintController call to it through Kotlin delegation. The constructor used picks the
 * controller once, and it does not change afterwards.
 */
package unnamed

import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.controllers.BatteryChargingController
import androidx.work.impl.constraints.controllers.BatteryNotLowController
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.controllers.NetworkConnectedController
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController
import androidx.work.impl.constraints.controllers.StorageNotLowController
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.ConstraintTracker

/**
 * WorkManager ~ the tracker-backed controllers R8 merged into one class: kind 0
 * BatteryChargingController, 2 NetworkConnectedController, 3 NetworkUnmeteredController, 4
 * StorageNotLowController; the one-argument form is BatteryNotLowController.
 */
class TrackerConstraintController private constructor(controller: ConstraintController) :
    ConstraintController by controller {

    /**
     * The one-argument form always builds a BatteryNotLowController over the given tracker.
     */
    constructor(tracker: BatteryNotLowTracker) : this(BatteryNotLowController(tracker))

    /**
     * The casts are unchecked because generics are erased, so a tracker whose state has another
     * type is not caught here.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(tracker: ConstraintTracker<*>, kind: Int) : this(
        when (kind) {
            // Any kind other than 0, 2 or 3, including 1, falls through to
            // StorageNotLowController.
            0 -> BatteryChargingController(tracker as ConstraintTracker<Boolean>)
            2 -> NetworkConnectedController(tracker as ConstraintTracker<NetworkState>)
            3 -> NetworkUnmeteredController(tracker as ConstraintTracker<NetworkState>)
            else -> StorageNotLowController(tracker as ConstraintTracker<Boolean>)
        }
    )
}
