/*
 * Shows a short toast telling the user that no video is available.
 */
package unnamed

import android.widget.Toast

suspend fun NoVideoToastAction(recapManager: RecapManager) {
    Toast.makeText(recapManager.activity, "No video available", Toast.LENGTH_SHORT).show()
}
