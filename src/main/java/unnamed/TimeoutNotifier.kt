/*
 * Shows a long toast on the recap activity asking the user to try again.
 */
package unnamed

import android.widget.Toast

class TimeoutNotifier(private val recap: RecapManager) {
    fun notifyTimeout() {
        Toast.makeText(recap.activity, "Timed out. Try again.", Toast.LENGTH_LONG).show()
    }
}
