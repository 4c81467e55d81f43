/*
 * Lets callers switch the RescheduleReceiver component by invoking an instance with a Boolean,
 * handing the change to the helper imported as ComponentEnabler with the stored context.
 */
package unnamed

import android.content.Context

import androidx.work.impl.background.systemalarm.RescheduleReceiver
import androidx.work.impl.utils.PackageManagerHelper as ComponentEnabler

/** Sets the enabled state of the RescheduleReceiver component. */
internal class RescheduleEnabler(private val appContext: Context) {
    suspend operator fun invoke(enabled: Boolean) {
        ComponentEnabler.setComponentEnabled(appContext, RescheduleReceiver::class.java, enabled)
    }
}
