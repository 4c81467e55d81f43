/*
 * Shows a long "Timed out. Try again." toast on the RecapManager's activity.
 */
package unnamed

import android.widget.Toast

class TimeoutToastCoroutine(private val manager: RecapManager) {
    suspend fun run() {
        Toast.makeText(manager.activity, "Timed out. Try again.", Toast.LENGTH_LONG).show()
    }
}
