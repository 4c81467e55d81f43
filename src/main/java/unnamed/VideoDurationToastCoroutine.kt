/*
 * Shows a long toast comparing the detected video duration with the recap manager's maximum, both
 * in seconds.
 */
package unnamed

import android.widget.Toast

class VideoDurationToastCoroutine(private val recap: RecapManager, private val durationSec: Long) {
    suspend fun run() {
        Toast.makeText(recap.activity, "Video too long! Max ${recap.maxVideoDurationSec}s (${durationSec}s detected)", Toast.LENGTH_LONG).show()
    }
}
